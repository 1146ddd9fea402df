/*
 * A value object for one place, built with its name, floor and coordinates and optionally an order
 * and icon; the other descriptive fields and the view flags are set later. It travels between
 * screens as a Parcelable, so writeToParcel and the Parcel constructor must handle the same fields
 * in the same order, and the four booleans ride together in one array. compareTo ranks places by
 * order alone, so sorting a list puts lower order values first.
 */
package com.calvaza.location.epathmap.model.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A place that can be shown and navigated to: a region of the map or a POI of the server.
 * Sorted by order.
 */
public class LocationRegionData implements Parcelable, Comparable<LocationRegionData> {

    private String name;
    private String floorName;
    private String buildingName;
    private String type;
    private String subtype;
    private String objectId;
    private double longitude;
    private double latitude;
    private int order;
    private String iconUrl;
    /**
     * A scratch value with no rules on what it holds; it is written to the parcel, so it survives
     * passing between screens.
     */
    private double distanceTemp;
    /**
     * These four view flags start false and are written and read as one boolean array, in this
     * field order.
     */
    private boolean first;
    private boolean sameFloor;
    private boolean selected;
    private boolean active;

    /**
     * Name, floor and coordinates have no setters, so they are fixed once the object is built;
     * with this constructor order stays 0 and iconUrl stays null.
     */
    public LocationRegionData(String name, String floorName, double longitude, double latitude) {
        this.name = name;
        this.floorName = floorName;
        this.longitude = longitude;
        this.latitude = latitude;
    }

    public LocationRegionData(String name, String floorName, double longitude, double latitude, int order, String iconUrl) {
        this(name, floorName, longitude, latitude);
        this.order = order;
        this.iconUrl = iconUrl;
    }

    /**
     * Reads each field in exactly the order writeToParcel writes it; adding, removing or moving a
     * field on one side without the other shifts every later value.
     */
    protected LocationRegionData(Parcel in) {
        name = in.readString();
        floorName = in.readString();
        buildingName = in.readString();
        type = in.readString();
        subtype = in.readString();
        objectId = in.readString();
        longitude = in.readDouble();
        latitude = in.readDouble();
        order = in.readInt();
        iconUrl = in.readString();
        distanceTemp = in.readDouble();
        // Sized to the four flags that writeToParcel packs; readBooleanArray needs an array of the
        // same length that was written.
        boolean[] flags = new boolean[4];
        in.readBooleanArray(flags);
        first = flags[0];
        sameFloor = flags[1];
        selected = flags[2];
        active = flags[3];
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(floorName);
        dest.writeString(buildingName);
        dest.writeString(type);
        dest.writeString(subtype);
        dest.writeString(objectId);
        dest.writeDouble(longitude);
        dest.writeDouble(latitude);
        dest.writeInt(order);
        dest.writeString(iconUrl);
        dest.writeDouble(distanceTemp);
        dest.writeBooleanArray(new boolean[]{first, sameFloor, selected, active});
    }

    @Override
    public int describeContents() {
        // None of the written fields is a file descriptor, so no special contents are reported.
        return 0;
    }

    public static final Creator<LocationRegionData> CREATOR = new Creator<LocationRegionData>() {
        @Override
        public LocationRegionData createFromParcel(Parcel in) {
            return new LocationRegionData(in);
        }

        @Override
        public LocationRegionData[] newArray(int size) {
            return new LocationRegionData[size];
        }
    };

    @Override
    public int compareTo(LocationRegionData o) {
        // Compares order only, so two places with equal order compare as equal even when their
        // names differ. Integer.compare avoids the overflow a subtraction could give, for example
        // order -2 against Integer.MAX_VALUE.
        return Integer.compare(order, o.order);
    }

    public String getName() {
        return name;
    }

    public String getFloorName() {
        return floorName;
    }

    public String getBuildingName() {
        return buildingName;
    }

    public void setBuildingName(String buildingName) {
        this.buildingName = buildingName;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getSubtype() {
        return subtype;
    }

    public void setSubtype(String subtype) {
        this.subtype = subtype;
    }

    public String getObjectId() {
        return objectId;
    }

    public void setObjectId(String objectId) {
        this.objectId = objectId;
    }

    public double getLongitude() {
        return longitude;
    }

    public double getLatitude() {
        return latitude;
    }

    public int getOrder() {
        return order;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public double getDistanceTemp() {
        return distanceTemp;
    }

    public void setDistanceTemp(double distanceTemp) {
        this.distanceTemp = distanceTemp;
    }

    public boolean isFirst() {
        return first;
    }

    public void setFirst(boolean first) {
        this.first = first;
    }

    public boolean isSameFloor() {
        return sameFloor;
    }

    public void setSameFloor(boolean sameFloor) {
        this.sameFloor = sameFloor;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public boolean isActive() {
        return active;
    }

    public void setActive(boolean active) {
        this.active = active;
    }
}
