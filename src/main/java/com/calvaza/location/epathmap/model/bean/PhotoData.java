/*
 * A mutable holder for one navigation photo: its image URL, building id, comment and two ids. The
 * fields are set and read through plain accessors with no checks, so unset fields stay null.
 */
package com.calvaza.location.epathmap.model.bean;

/**
 * A navigation photo of a building.
 */
public class PhotoData {

    private String url;
    private String buildingId;
    private String comment;
    private String objectId;
    /**
     * Kept apart from objectId; nothing here relates the two, so both must be set separately.
     */
    private String selfId;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getBuildingId() {
        return buildingId;
    }

    public void setBuildingId(String buildingId) {
        this.buildingId = buildingId;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public String getObjectId() {
        return objectId;
    }

    public void setObjectId(String objectId) {
        this.objectId = objectId;
    }

    public String getSelfId() {
        return selfId;
    }

    public void setSelfId(String selfId) {
        this.selfId = selfId;
    }
}
