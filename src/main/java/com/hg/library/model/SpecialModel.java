/*
 * Serializable holder of a film entry's name, description, image address and two identifiers.
 */
package com.hg.library.model;

import java.io.Serializable;

public class SpecialModel implements Serializable {

    public String filmName;
    public String description;
    public String imgUrl;

    public String mid;
    public String mType;
}
