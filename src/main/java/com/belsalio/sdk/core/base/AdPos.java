/*
 * One serializable ad slot: timing and report fields kept as raw strings, and a media list that
 * stays null until assigned.
 */
package com.belsalio.sdk.core.base;

import java.io.Serializable;
import java.util.List;

public class AdPos implements Serializable {

    private static final long serialVersionUID = 8202166613851556371L;
    
    public int indexId;
    public String id;
    public String startTime;
    public String allLength;
    public String version;
    public String reportUrl;
    public String adInterface;
    public List<MediaInfo> mediaInfoList;

}
