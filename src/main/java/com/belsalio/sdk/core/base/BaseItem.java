/*
 * Plain holder of a status and a result description, with no link to the similar fields in AdInfo.
 */
package com.belsalio.sdk.core.base;

public class BaseItem {

    public String status;
    public String resultdesc;
}
