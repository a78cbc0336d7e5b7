package com.belsalio.sdk.core.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.belsalio.sdk.core.base.MediaInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class MediaHandlerTest {

    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    @Test
    public void appSkipOpensTheInstalledAppWithExtrasFromApkInfo() {
        MediaInfo info = new MediaInfo();
        info.setPkgname(activity.getPackageName());
        info.setAction("com.hg.video.action.AD");
        info.setMid("m9");
        // The "?" value in the apkinfo JSON is expected to be replaced by the mid, so the intent's
        // intentMid extra is "m9" while fromApp keeps "hg".
        info.setApkinfo("{\"intentMid\":\"?\",\"fromApp\":\"hg\"}");
        // An application context starts the activity, so the intent must carry
        // FLAG_ACTIVITY_NEW_TASK, which the last assertion checks.
        new MediaHandler().handlerMediaInfoSkip("test", activity.getApplicationContext(), info, "3");
        Intent intent = shadowOf(activity.getApplication()).getNextStartedActivity();
        assertEquals("com.hg.video.action.AD", intent.getAction());
        assertEquals("m9", intent.getStringExtra("intentMid"));
        assertEquals("hg", intent.getStringExtra("fromApp"));
        assertTrue((intent.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }

    @Test
    public void webSkipLoadsThePageWithAScheme() {
        MediaInfo info = new MediaInfo();
        info.setUrl("ad.example/page");
        // The page is shown in a dialog, so this call gets the activity rather than the
        // application context.
        new MediaHandler().handlerMediaInfoSkip("test", activity, info, "2");
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The WebView is expected as the first child of the dialog's content view.
        WebView web = (WebView) ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("http://ad.example/page", shadowOf(web).getLastLoadedUrl());
    }
}
