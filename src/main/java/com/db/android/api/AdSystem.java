/*
 * Holds one process-wide object that keeps the application context and runs AdSystemBootstrap when
 * it is first created. init then hands the publisher id and app secret to DalsariaAdManager, with
 * an empty string as the last argument. The static setters take values but their bodies are empty.
 */
package com.db.android.api;

import android.annotation.SuppressLint;
import android.content.Context;

import com.dalsaria.euthenia.manager.DalsariaAdManager;

@Deprecated
@SuppressLint("NewApi")
public final class AdSystem {

    @SuppressLint("StaticFieldLeak")
    private static volatile AdSystem instance;
    private Context context;

    private AdSystem(Context context) {
        // Keeps the application context rather than the one passed in, so a passed Activity is not
        // held by the static instance.
        this.context = context.getApplicationContext();
        AdSystemBootstrap.run();


    }

    public static AdSystem getInstance(Context context) {
        // The volatile field and the second check under the lock let only one caller build the
        // instance; context arguments on later calls are ignored.
        if (instance == null) {
            synchronized (AdSystem.class) {
                if (instance == null) {
                    instance = new AdSystem(context);
                }
            }
        }
        return instance;
    }


    public void init(String publisherId, String appSecret) {
        DalsariaAdManager.init(context, publisherId, appSecret, "");
    }

    public static void setBackgroundTransparent(boolean _isTransparent) {
    }

    public static void setClearFoucus(boolean _isClearFoucus) {
    }

    public static void setBlocKeyEvent(boolean _isBlockKeyEvent) {
    }



    public static void setLogState(boolean _isLog) {
    }


    public static void setTimeout(int time) {
    }
}
