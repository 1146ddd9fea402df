/*
 * A tag genre with its list of places, filled through setters and passed between screens as a
 * Parcelable. The Parcel constructor and writeToParcel mirror each other field for field, and the
 * nested places go through LocationRegionData's own parcel format. compareTo ranks tags by order
 * alone.
 */
package com.calvaza.location.epathmap.model.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * A genre shown as a tag with its places. Sorted by order.
 */
public class LocationRegionTagData implements Parcelable, Comparable<LocationRegionTagData> {

    private String name;
    private String type;
    private boolean useMap;
    private int order;
    private String iconUrl;
    private List<LocationRegionData> locationRegionDatas;

    public LocationRegionTagData() {
    }

    protected LocationRegionTagData(Parcel in) {
        name = in.readString();
        type = in.readString();
        // The boolean travels as one byte, 1 for true and 0 for false; any non-zero byte reads
        // back as true.
        useMap = in.readByte() != 0;
        order = in.readInt();
        iconUrl = in.readString();
        // Rebuilt with LocationRegionData.CREATOR, so each nested place must parcel in the format
        // that class writes.
        locationRegionDatas = in.createTypedArrayList(LocationRegionData.CREATOR);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(type);
        dest.writeByte((byte) (useMap ? 1 : 0));
        dest.writeInt(order);
        dest.writeString(iconUrl);
        // A null list is written as a null marker, which createTypedArrayList reads back as null
        // rather than as an empty list.
        dest.writeTypedList(locationRegionDatas);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<LocationRegionTagData> CREATOR = new Creator<LocationRegionTagData>() {
        @Override
        public LocationRegionTagData createFromParcel(Parcel in) {
            return new LocationRegionTagData(in);
        }

        @Override
        public LocationRegionTagData[] newArray(int size) {
            return new LocationRegionTagData[size];
        }
    };

    @Override
    public int compareTo(LocationRegionTagData o) {
        // Equal orders compare as equal, so tags that tie keep whatever order a stable sort leaves
        // them in.
        return Integer.compare(order, o.order);
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public boolean isUseMap() {
        return useMap;
    }

    public void setUseMap(boolean useMap) {
        this.useMap = useMap;
    }

    public int getOrder() {
        return order;
    }

    public void setOrder(int order) {
        this.order = order;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public List<LocationRegionData> getLocationRegionDatas() {
        return locationRegionDatas;
    }

    /**
     * Kept as an ArrayList, which the screens hand on with putParcelableArrayListExtra.
     */
    public void setLocationRegionDatas(List<LocationRegionData> locationRegionDatas) {
        // Copies the given list, so later changes to the caller's list do not reach this tag; a
        // null argument throws NullPointerException from the ArrayList constructor.
        this.locationRegionDatas = new ArrayList<>(locationRegionDatas);
    }
}
