/*
 * A Parse subclass for AndroidLSR records whose getters read the name and file fields by key. Each
 * getter gives null when its field is absent.
 */
package com.calvaza.location.epathmap.model.parse;

import com.parse.ParseClassName;
import com.parse.ParseFile;
import com.parse.ParseObject;

/**
 * An LSR file of a building.
 */
@ParseClassName("AndroidLSR")
public class AndroidLSR extends ParseObject {

    public String getName() {
        return getString("name");
    }

    public ParseFile getFileObject() {
        return getParseFile("file");
    }
}
