package com.calvaza.location.epathmap.model.parse;

import com.parse.ParseClassName;
import com.parse.ParseObject;

/**
 * Keywords that mean the same; its Array field "synonym" holds them.
 */
@ParseClassName("Synonym")
public class Synonym extends ParseObject {
}
