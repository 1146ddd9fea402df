/*
 * A Parse subclass for NavigationPhoto records; each getter reads one string field by key. A
 * getter gives null when its field is missing or holds another type.
 */
package com.calvaza.location.epathmap.model.parse;

import com.parse.ParseClassName;
import com.parse.ParseObject;

@ParseClassName("NavigationPhoto")
public class NavigationPhoto extends ParseObject {

    public String getUrl() {
        return getString("url");
    }

    public String getBuildingId() {
        return getString("buildingId");
    }

    public String getComment() {
        return getString("comment");
    }

    public String getSelfId() {
        return getString("selfId");
    }
}
