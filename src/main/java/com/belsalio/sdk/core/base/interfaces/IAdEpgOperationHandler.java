package com.belsalio.sdk.core.base.interfaces;

import android.content.Context;

/**
 * EPG主界面广告
 */
public interface IAdEpgOperationHandler {

    /**
     * onShowEpgAd
     * @param channelList The channel's list ad content
     * @param currentContentId The current playing ID of program
     * @param currentChannelId The current selected ID of channel
     * @param paidStatus 1: The user has paid on the program; Others: The opposite
     */
    public void onShowEpgAd(String channelList, String currentContentId, String currentChannelId, String paidStatus);

    public void onActivityCreate(Context context);

    public void onActivityStart();

    public void onActivityPause();

    public void onActivityDestroy();

    public void onActivityStop();
}
