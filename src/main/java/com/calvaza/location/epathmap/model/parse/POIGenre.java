package com.calvaza.location.epathmap.model.parse;

import com.parse.ParseClassName;
import com.parse.ParseObject;

/**
 * A genre of POIs; shown as an icon, a tag or a hot genre.
 */
@ParseClassName("POIGenre")
public class POIGenre extends ParseObject {

    public String getName() {
        return getString("name");
    }

    public String getType() {
        return getString("type");
    }

    public String getSubtype() {
        return getString("subtype");
    }

    public String getIconUrl() {
        return getString("iconUrl");
    }

    public int getOrder() {
        return getInt("order");
    }

    /**
     * True when the genre's places are the map's own regions rather than POIs of the server.
     */
    public boolean useMap() {
        return getBoolean("useMap");
    }
}
