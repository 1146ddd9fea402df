/*
 * A mutable holder for one genre entry shown as an icon, copied in field by field through setters
 * and read back through getters. Nothing is checked: unset strings stay null, order stays 0 and
 * useMap stays false.
 */
package com.calvaza.location.epathmap.model.bean;

/**
 * A genre shown as an icon or a hot tag.
 */
public class LocationRegionIconData {

    private String objectId;
    private String name;
    private String type;
    private String subtype;
    private String iconUrl;
    private int order;
    /**
     * When true, the genre test expects the places to come from the local map regions by type and
     * subtype; when false, it expects them from the server by objectId.
     */
    private boolean useMap;

    public String getObjectId() {
        return objectId;
    }

    public void setObjectId(String objectId) {
        this.objectId = objectId;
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

    public String getSubtype() {
        return subtype;
    }

    public void setSubtype(String subtype) {
        this.subtype = subtype;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public int getOrder() {
        return order;
    }

    public void setOrder(int order) {
        this.order = order;
    }

    public boolean isUseMap() {
        return useMap;
    }

    public void setUseMap(boolean useMap) {
        this.useMap = useMap;
    }
}
