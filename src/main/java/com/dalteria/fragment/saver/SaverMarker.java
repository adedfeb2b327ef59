/*
 * Holds one saver entry as mutable data: an id, a title, an icon int, a name and a details text
 * (each with a base form and three per-language variants), station, price and remark strings, and
 * a coordinate pair. The two constructors differ only in how the coordinates arrive: as text that
 * is parsed, or as Double values stored as given. Latitude and longitude also have string setters
 * that parse and keep the old value on failure. clone copies every field, and all of them are
 * String, int or Double, which are immutable, so calling setters on a copy leaves the original
 * unchanged.
 */
package com.dalteria.fragment.saver;

/**
 * Implementing Cloneable is what lets super.clone() in clone() copy the object instead of throwing
 * CloneNotSupportedException.
 */
public class SaverMarker implements Cloneable{
	private String saver_id;
	private String title;
	private int saver_icon;
	private String saver_name;
	private String saver_name_en;
	private String saver_name_tc;
	private String saver_name_sc;
	private String saver_details;
	private String saver_details_en;
	private String saver_details_tc;
	private String saver_details_sc;
	private String stations;
	private String price;
	private String remark;
	/**
	 * Boxed Double so a coordinate can stay null, which is what happens when the string
	 * constructor cannot parse it.
	 */
	private Double latitude;
	private Double longitude;
	
	/**
	 * Every non-coordinate field is assigned before any parsing, so a bad coordinate still leaves
	 * a usable object with those fields filled in.
	 */
	public SaverMarker(String saver_id,
			String title,
			int saver_icon,
			String saver_name, 
			String saver_name_en,
			String saver_name_tc,
			String saver_name_sc,
			String saver_details,
			String saver_details_en,
			String saver_details_tc,
			String saver_details_sc,
			String stations,
			String price,
			String remark,
			String latitude,
			String longitude){
		try {
			this.saver_id = saver_id;
			this.title = title;
			this.saver_icon = saver_icon;
			this.saver_name = saver_name;
			this.saver_name_en = saver_name_en;
			this.saver_name_tc = saver_name_tc;
			this.saver_name_sc = saver_name_sc;
			this.saver_details = saver_details;
			this.saver_details_en = saver_details_en;
			this.saver_details_tc = saver_details_tc;
			this.saver_details_sc = saver_details_sc;
			this.stations = stations;
			this.price = price;
			this.remark = remark;
			// A null or non-numeric string throws here, and the catch leaves the remaining
			// coordinates null; for example "22.3" and "abc" give latitude 22.3 and longitude
			// null, while a bad latitude leaves both null.
			this.latitude = Double.parseDouble(latitude);
			this.longitude = Double.parseDouble(longitude);
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public SaverMarker(String saver_id,
			String title,
			int saver_icon,
			String saver_name, 
			String saver_name_en,
			String saver_name_tc,
			String saver_name_sc,
			String saver_details,
			String saver_details_en,
			String saver_details_tc,
			String saver_details_sc,
			String stations,
			String price,
			String remark,
			Double latitude,
			Double longitude){
		try {
			this.saver_id = saver_id;
			this.title = title;
			this.saver_icon = saver_icon;
			this.saver_name = saver_name;
			this.saver_name_en = saver_name_en;
			this.saver_name_tc = saver_name_tc;
			this.saver_name_sc = saver_name_sc;
			this.saver_details = saver_details;
			this.saver_details_en = saver_details_en;
			this.saver_details_tc = saver_details_tc;
			this.saver_details_sc = saver_details_sc;
			this.stations = stations;
			this.price = price;
			this.remark = remark;
			// Stored as passed, so null coordinates stay null with no parsing.
			this.latitude = latitude;
			this.longitude = longitude;
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public String getSaverID() {
		return saver_id;
	}
	public void setSaverID(String saverID) {
		this.saver_id = saverID;
	}
	
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	
	public int getSaverIcon() {
		return saver_icon;
	}
	public void setSaverIcon(int saver_icon) {
		this.saver_icon = saver_icon;
	}
	
	public String getSaverName() {
		return saver_name;
	}
	public void setSaverName(String saver_name) {
		this.saver_name = saver_name;
	}
	
	public String getSaverNameEN() {
		return saver_name_en;
	}
	public void setSaverNameEN(String saver_name_en) {
		this.saver_name_en = saver_name_en;
	}
	
	public String getSaverNameTC() {
		return saver_name_tc;
	}
	public void setSaverNameTC(String saver_name_tc) {
		this.saver_name_tc = saver_name_tc;
	}
	
	public String getSaverNameSC() {
		return saver_name_sc;
	}
	public void setSaverNameSC(String saver_name_sc) {
		this.saver_name_sc = saver_name_sc;
	}
	
	public String getSaverDetails() {
		return saver_details;
	}
	public void setSaverDetails(String saver_details) {
		this.saver_details = saver_details;
	}
	
	public String getSaverDetailsEN() {
		return saver_details_en;
	}
	public void setSaverDetailsEN(String saver_details_en) {
		this.saver_details_en = saver_details_en;
	}
	
	public String getSaverDetailsTC() {
		return saver_details_tc;
	}
	public void setSaverDetailsTC(String saver_details_tc) {
		this.saver_details_tc = saver_details_tc;
	}
	
	public String getSaverDetailsSC() {
		return saver_details_sc;
	}
	public void setSaverDetailsSC(String saver_details_sc) {
		this.saver_details_sc = saver_details_sc;
	}
	
	public String getStations() {
		return stations;
	}
	public void setStations(String stations) {
		this.stations = stations;
	}
	
	public String getPrice() {
		return price;
	}
	public void setPrice(String price) {
		this.price = price;
	}
	
	public String getRemark() {
		return remark;
	}
	public void setRemark(String remark) {
		this.remark = remark;
	}
	
	public Double getLatitude() {
		return latitude;
	}
	public void setLatitude(Double latitude) {
		this.latitude = latitude;
	}
	/**
	 * On null or non-numeric text the stack trace is printed and the previous latitude is kept.
	 */
	public void setLatitude(String latitude) {
		try {
			this.latitude = Double.parseDouble(latitude);
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public Double getLongitude() {
		return longitude;
	}
	public void setLongitude(Double longitude) {
		this.longitude = longitude;
	}
	/**
	 * On null or non-numeric text the stack trace is printed and the previous longitude is kept.
	 */
	public void setLongitude(String longitude) {
		try {
			this.longitude = Double.parseDouble(longitude);
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}

    @Override
    public SaverMarker clone() throws CloneNotSupportedException {
        return (SaverMarker)super.clone();
    }
	
}
