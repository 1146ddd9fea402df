/*
 * A read-only view over a Background record on the Parse server. Each getter fetches one field by
 * its key, so the key strings must match the server's columns exactly. Missing string, list and
 * date fields come back as null.
 */
package com.calvaza.location.epathmap.model.parse;

import com.parse.ParseClassName;
import com.parse.ParseObject;

import java.util.Date;
import java.util.List;

/**
 * A stay of a device in a location region of a project.
 */
@ParseClassName("Background")
public class Background extends ParseObject {

    public String getLocationRegion() {
        return getString("locationRegion");
    }

    public List<String> getLocationRegions() {
        return getList("locationRegions");
    }

    public String getFloorName() {
        return getString("floorName");
    }

    public Date getEnterAt() {
        return getDate("enterAt");
    }

    public Date getLeaveAt() {
        return getDate("leaveAt");
    }

    public String getLonLat() {
        return getString("lonLat");
    }

    /**
     * getLong gives 0 when the field is absent, so a missing duration cannot be told apart from a
     * zero one.
     */
    public long getDurationTime() {
        return getLong("durationTime");
    }

    public String getUserDescription() {
        return getString("userDescription");
    }

    public String getPhoneNumber() {
        return getString("phoneNumber");
    }
}
