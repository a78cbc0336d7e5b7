package com.belsalio.sdk.core.base;

/** Registration of the ad SDK: the report URL template and the ad interface URL. */
public class AdRegister extends BaseItem {

    public String defaultreporturl;
    public String defaultadinf;
    public String template;
}
