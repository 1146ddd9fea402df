/*
 * A Parse record of a point of interest, read through getters named by key. The numeric getters
 * give 0 for missing fields, so a missing order or coordinate reads as zero.
 */
package com.calvaza.location.epathmap.model.parse;

import com.parse.ParseClassName;
import com.parse.ParseObject;

/**
 * A point of interest of a mapping project.
 */
@ParseClassName("POI")
public class POI extends ParseObject {

    public String getName() {
        return getString("name");
    }

    public String getFloorName() {
        return getString("floorName");
    }

    public double getLongitude() {
        return getDouble("longitude");
    }

    public double getLatitude() {
        return getDouble("latitude");
    }

    public int getOrder() {
        return getInt("order");
    }

    public String getIconUrl() {
        return getString("iconUrl");
    }

    /**
     * Returns the genre pointer; unless the query included it, its fields may not be fetched yet.
     */
    public ParseObject getGenre() {
        return getParseObject("genre");
    }
}
