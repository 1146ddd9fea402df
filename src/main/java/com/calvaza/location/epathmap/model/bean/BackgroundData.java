/*
 * A mutable holder for one stay in the history list, filled through setters and read through
 * getters with no checks, so any field may be null or zero until it is set. Nothing here ties the
 * fields together: durationTime is stored as given rather than derived from enterAt and leaveAt,
 * and lastOne changes only through setLastOne.
 */
package com.calvaza.location.epathmap.model.bean;

import java.util.ArrayList;
import java.util.Date;

/**
 * A stay in a location region, as the background history shows it. lastOne marks the last entry
 * of its day.
 */
public class BackgroundData {

    private String locationRegion;
    /**
     * Kept alongside the single locationRegion; the setter stores the list reference itself, so
     * later changes to that list show through the getter.
     */
    private ArrayList<String> locationRegions;
    private String floorName;
    private Date enterAt;
    private Date leaveAt;
    private String lonLat;
    /**
     * A plain long with no unit stated here; it stays 0 when never set.
     */
    private long durationTime;
    private String userDescription;
    private String phoneNumber;
    /**
     * Defaults to false, so an entry counts as the last of its day only after setLastOne(true).
     */
    private boolean lastOne;

    public String getLocationRegion() {
        return locationRegion;
    }

    public void setLocationRegion(String locationRegion) {
        this.locationRegion = locationRegion;
    }

    public ArrayList<String> getLocationRegions() {
        return locationRegions;
    }

    public void setLocationRegions(ArrayList<String> locationRegions) {
        this.locationRegions = locationRegions;
    }

    public String getFloorName() {
        return floorName;
    }

    public void setFloorName(String floorName) {
        this.floorName = floorName;
    }

    public Date getEnterAt() {
        return enterAt;
    }

    public void setEnterAt(Date enterAt) {
        this.enterAt = enterAt;
    }

    public Date getLeaveAt() {
        return leaveAt;
    }

    public void setLeaveAt(Date leaveAt) {
        this.leaveAt = leaveAt;
    }

    public String getLonLat() {
        return lonLat;
    }

    public void setLonLat(String lonLat) {
        this.lonLat = lonLat;
    }

    public long getDurationTime() {
        return durationTime;
    }

    public void setDurationTime(long durationTime) {
        this.durationTime = durationTime;
    }

    public String getUserDescription() {
        return userDescription;
    }

    public void setUserDescription(String userDescription) {
        this.userDescription = userDescription;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public boolean isLastOne() {
        return lastOne;
    }

    public void setLastOne(boolean lastOne) {
        this.lastOne = lastOne;
    }
}
