/*
 * A plain holder for one LSR file entry. It keeps a building id, a display name, an update time
 * and the Parse file handle. Setters fill these values and getters read them back, with no checks
 * and no derived values.
 */
package com.calvaza.location.epathmap.model.bean;

import com.parse.ParseFile;

import java.util.Date;

/**
 * An LSR file of a building, as the list shows it.
 */
public class AndroidLSRData {

    private String buildingId;
    private String name;
    private Date updateAt;
    private ParseFile file;

    public String getBuildingId() {
        return buildingId;
    }

    public void setBuildingId(String buildingId) {
        this.buildingId = buildingId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Date getUpdateAt() {
        return updateAt;
    }

    public void setUpdateAt(Date updateAt) {
        this.updateAt = updateAt;
    }

    public ParseFile getFile() {
        return file;
    }

    public void setFile(ParseFile file) {
        this.file = file;
    }
}
