/*
 * Holds the user's current fare search choices in one shared object reached through getInstance: a
 * fare type, a station selection value, and the name, id, colour and saver id list of both the
 * origin and the destination station. Pages read and write it through plain getters and setters.
 * The main menu calls reset before opening the fare section, so each new search starts empty.
 */
package com.dalteria.fragment.fare;

public class FareSearchObject {

    /**
     * Created lazily by getInstance and shared by every caller, so a value set on one page is seen
     * by the others until reset is called.
     */
    public static FareSearchObject instance;
    private int selectedFareType;

    private int selectedStataion;
    private String selectedStationFrom;
    private String selectedStationFromId;
    private String selectedStationFromColor;
    /**
     * Typed as Object and set to an empty String by reset, so a reader must check its runtime type
     * before casting it to a list.
     */
    private Object selectedStationFromSaverIdList;
    private String selectedStationTo;
    private String selectedStationToId;
    private String selectedStationToColor;
    private Object selectedStationToSaverIdList;

    public static FareSearchObject getInstance()
    {
        // The first call builds the object and runs reset, so every String field starts as ""
        // rather than null.
        if (instance == null)
        {
            instance = new FareSearchObject();
            instance.reset();
        }
        return instance;
    }

    /**
     * Restores all ten fields: the two ints to 0 and every other field, including both Object
     * saver id lists, to an empty String.
     */
    public void reset()
    {
        selectedFareType = 0;
        selectedStataion = 0;
        selectedStationFrom = "";
        selectedStationFromId = "";
        selectedStationFromColor = "";
        selectedStationFromSaverIdList = "";
        selectedStationTo = "";
        selectedStationToId = "";
        selectedStationToColor = "";
        selectedStationToSaverIdList = "";
    }

    public void setSelectedFareType(int type)
    {
        selectedFareType = type;
    }
    public int getSelectedFareType()
    {
        return selectedFareType;
    }

    public void setSelectedStataion(int type)
    {
        selectedStataion = type;
    }
    public int getSelectedStataion()
    {
        return selectedStataion;
    }

    public void setSelectedStationFrom(String s)
    {
        selectedStationFrom = s;
    }
    public String getSelectedStationFrom()
    {
        return selectedStationFrom;
    }

    public void setSelectedStationFromId(String s)
    {
        selectedStationFromId = s;
    }
    public String getSelectedStationFromId()
    {
        return selectedStationFromId;
    }

    public void setSelectedStationFromColor(String s)
    {
        selectedStationFromColor = s;
    }
    public String getSelectedStationFromColor()
    {
        return selectedStationFromColor;
    }

    public void setSelectedStationFromSaverIdList(Object o)
    {
        selectedStationFromSaverIdList = o;
    }
    public Object getSelectedStationFromSaverIdList()
    {
        return selectedStationFromSaverIdList;
    }

    public void setSelectedStationTo(String s)
    {
        selectedStationTo = s;
    }
    public String getSelectedStationTo()
    {
        return selectedStationTo;
    }

    public void setSelectedStationToId(String s)
    {
        selectedStationToId = s;
    }
    public String getSelectedStationToId()
    {
        return selectedStationToId;
    }

    public void setSelectedStationToColor(String s)
    {
        selectedStationToColor = s;
    }
    public String getSelectedStationToColor()
    {
        return selectedStationToColor;
    }

    public void setSelectedStationToSaverIdList(Object o)
    {
        selectedStationToSaverIdList = o;
    }
    public Object getSelectedStationToSaverIdList()
    {
        return selectedStationToSaverIdList;
    }
}
