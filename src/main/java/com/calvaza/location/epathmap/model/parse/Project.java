package com.calvaza.location.epathmap.model.parse;

import com.parse.ParseClassName;
import com.parse.ParseObject;
import com.parse.ParseRelation;

/**
 * A mapping project; the other classes point to it through their "project" field.
 */
@ParseClassName("MappingProject")
public class Project extends ParseObject {

    public ParseRelation<POIGenre> getGenres() {
        return getRelation("genre");
    }
}
