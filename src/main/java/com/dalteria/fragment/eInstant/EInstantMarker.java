/*
 * Holds one map point's display data: id, localized title, station names in three variants plus
 * one for the current language, details, remark, icon resource id and coordinates. Coordinates are
 * stored as Double but can also be given as strings, which are parsed with Double.parseDouble. A
 * parse failure is printed and leaves the coordinate as it was. clone gives a shallow
 * field-by-field copy.
 */
package com.dalteria.fragment.eInstant;

public class EInstantMarker implements Cloneable{

	private String einstant_id;
	private String title;
	private int einstant_icon;
	private String station;
	private String station_en;
	private String station_tc;
	private String station_sc;
	private String details;
	private String remark;
	private Double latitude;
	private Double longitude;
	
	/**
	 * Fields are assigned in order, so a bad or null latitude string throws before longitude is
	 * set. All text fields are kept, but both coordinates stay null: "abc" for latitude leaves
	 * latitude and longitude null.
	 */
	public EInstantMarker(String einstant_id, String title, int einstant_icon,
			String station, String station_en, String station_tc, String station_sc, String details,
			String remark, String latitude, String longitude) {
		super();
		try{
			this.einstant_id = einstant_id;
			this.title = title;
			this.einstant_icon = einstant_icon;
			this.station = station;
			this.station_en = station_en;
			this.station_tc = station_tc;
			this.station_sc = station_sc;
			this.details = details;
			this.remark = remark;
			this.latitude = Double.parseDouble(latitude);
			this.longitude = Double.parseDouble(longitude);
		}catch (Exception e){
			e.printStackTrace();
		}
	}
	
	/**
	 * Stores the Double coordinates as given, including null; nothing in the body can throw.
	 */
	public EInstantMarker(String einstant_id, String title, int einstant_icon,
			String station, String station_en, String station_tc, String station_sc, String details,
			String remark, Double latitude, Double longitude) {
		super();
		try{
			this.einstant_id = einstant_id;
			this.title = title;
			this.einstant_icon = einstant_icon;
			this.station = station;
			this.station_en = station_en;
			this.station_tc = station_tc;
			this.station_sc = station_sc;
			this.details = details;
			this.remark = remark;
			this.latitude = latitude;
			this.longitude = longitude;
		}catch (Exception e){
			e.printStackTrace();
		}
	}

	public String getEInstantID() {
		return einstant_id;
	}

	public void setEInstantID(String einstant_id) {
		this.einstant_id = einstant_id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}
	
	public int getEInstantIcon() {
		return einstant_icon;
	}

	public void setEInstantIcon(int einstant_icon) {
		this.einstant_icon = einstant_icon;
	}
	
	public String getStation() {
		return station;
	}

	public void setStation(String station) {
		this.station = station;
	}

	public String getStationEN() {
		return station_en;
	}

	public void setStationEN(String station_en) {
		this.station_en = station_en;
	}

	public String getStationTC() {
		return station_tc;
	}

	public void setStationTC(String station_tc) {
		this.station_tc = station_tc;
	}

	public String getStationSC() {
		return station_sc;
	}

	public void setStationSC(String station_sc) {
		this.station_sc = station_sc;
	}

	public String getDetails() {
		return details;
	}

	public void setDetails(String details) {
		this.details = details;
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
	 * On a string that does not parse, such as "", the previous latitude is kept.
	 */
	public void setLatitude(String latitude) {
		try{
			this.latitude = Double.parseDouble(latitude);
		}catch (Exception e){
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
	 * On a string that does not parse, the previous longitude is kept.
	 */
	public void setLongitude(String longitude) {
		try{
			this.longitude = Double.parseDouble(longitude);
		}catch (Exception e){
			e.printStackTrace();
		}
	}
	
	@Override
	public EInstantMarker clone() throws CloneNotSupportedException { 
		return (EInstantMarker) super.clone(); 
	} 
}
