package com.calvaza.location.epathmap.model.bean;

import java.util.ArrayList;

/**
 * Holds the location regions of the host's map. They are null until the host hands them in.
 */
public class DataHolder {

    private static final DataHolder INSTANCE = new DataHolder();

    private ArrayList<LocationRegionData> locationRegions;

    private DataHolder() {
    }

    public static DataHolder getInstance() {
        return INSTANCE;
    }

    public ArrayList<LocationRegionData> getLocationRegions() {
        return locationRegions;
    }

    public void setLocationRegions(ArrayList<LocationRegionData> locationRegions) {
        this.locationRegions = locationRegions;
    }
}
