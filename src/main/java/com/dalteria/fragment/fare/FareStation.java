/*
 * Describes one station as it is used in a fare lookup: an id, a station name with three more name
 * fields, a fare id, a saver id list and a saver flag kept as a String. Each field has a getter
 * and a setter. clone gives a copy whose fields can be replaced without touching the original.
 */
package com.dalteria.fragment.fare;

public class FareStation implements Cloneable {

    private String station_id;
    private String station;
    private String station_en;
    private String station_tc;
    private String station_sc;
    private String fare_id;
    /**
     * Held as a plain Object, so its concrete type is set by whoever builds the station, and
     * readers must check it.
     */
    private Object saver_id_list;
    private String isCitySaver;
    
    public FareStation(String station_id, String station, String station_en, String station_tc, String station_sc,
                       String fare_id, Object saver_id_list, String isCitySaver)
    {
        try
        {
            this.station_id = station_id;
            this.station = station;
            this.station_en = station_en;
            this.station_tc = station_tc;
            this.station_sc = station_sc;
            this.fare_id = fare_id;
            this.saver_id_list = saver_id_list;
            this.isCitySaver = isCitySaver;
        }
        catch(Exception ex)
        {
            ex.printStackTrace();
        }
    }
    
    public String getStationID()
    {
        return station_id;
    }
    public void setStationID(String s)
    {
        station_id = s;
    }
    
    public String getStation()
    {
        return station;
    }
    public void setStation(String s)
    {
        station = s;
    }
    
    public String getStationEN()
    {
        return station_en;
    }
    public void setStationEN(String s)
    {
        station_en = s;
    }
    
    public String getStationTC()
    {
        return station_tc;
    }
    public void setStationTC(String s)
    {
        station_tc = s;
    }
    
    public String getStationSC()
    {
        return station_sc;
    }
    public void setStationSC(String s)
    {
        station_sc = s;
    }
    
    public String getFareID()
    {
        return fare_id;
    }
    public void setFareID(String s)
    {
    	fare_id = s;
    }
    
    public Object getSaverIDList()
    {
        return saver_id_list;
    }
    public void setSaverIDList(Object s)
    {
        saver_id_list = s;
    }
    
    public String getIsCitySaver()
    {
        return isCitySaver;
    }
    public void setIsCitySaver(String s)
    {
        isCitySaver = s;
    }

    @Override
    public FareStation clone() throws CloneNotSupportedException {
        FareStation cloned = (FareStation)super.clone();
        return cloned;
    }
}
