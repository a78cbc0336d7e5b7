/*
 * Serializable top-level ad response: status text plus the ad positions, whose list starts empty
 * rather than null.
 */
package com.belsalio.sdk.core.base;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class AdInfo implements Serializable {

    private static final long serialVersionUID = 2431894123798666168L;
    
    public String status;
    public String resultDesc;
    public String version;
    public String cdnType;
    public List<AdPos> adPostions = new ArrayList<AdPos>();

}
