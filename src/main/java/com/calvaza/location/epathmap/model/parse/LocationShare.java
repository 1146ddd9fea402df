package com.calvaza.location.epathmap.model.parse;

import com.parse.ParseClassName;
import com.parse.ParseObject;

/**
 * One member's record in a location-share group.
 */
@ParseClassName("LocationShare")
public class LocationShare extends ParseObject {

    public String getGroupId() {
        return getString("groupId");
    }
}
