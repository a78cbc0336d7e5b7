/*
 * Single callback fired when the startup ad has ended.
 */
package com.belsalio.sdk.core.base.interfaces;

public interface IAdStartupListener {

    public void onAdEnd();
}
