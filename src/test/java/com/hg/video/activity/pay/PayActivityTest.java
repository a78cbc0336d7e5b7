package com.hg.video.activity.pay;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.hg.video.R;
import com.hg.video.Until;
import com.hg.video.config.HttpConfig;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.PayStandIn;
import standin.StandIns;

/** Pay per view: the pay code stays up while the film is unpaid; once paid, the success view and RESULT_OK. */
@RunWith(RobolectricTestRunner.class)
public class PayActivityTest {

    @Before
    public void setUp() throws Exception {
        // Each test starts with no payments and no login; UID is static.
        StandIns.start();
        PayStandIn.reset();
        HttpConfig.Login.UID = null;
    }

    private PayActivity open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PayActivity.class)
                .putExtra("movieName", "流浪地球").putExtra("price", 5.0f).putExtra("mid", "1001");
        return Robolectric.buildActivity(PayActivity.class, intent).setup().get();
    }

    @Test
    public void unpaidFilmKeepsThePayCodeAndLeavesWithoutResult() throws Exception {
        final PayActivity screen = open();
        assertEquals("电影：流浪地球", ((TextView) screen.findViewById(R.id.title_txt)).getText().toString());
        assertEquals("价格：5.0", ((TextView) screen.findViewById(R.id.price_txt)).getText().toString());
        Until.shown("pay QR", () -> ((ImageView) screen.findViewById(R.id.qr_code_icon)).getDrawable() != null);
        // A real pause lets background payment checks return, then idling runs whatever they
        // posted; the film is still unpaid.
        Thread.sleep(600);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(View.GONE, screen.findViewById(R.id.success_layout).getVisibility());
        screen.finish();
        // Finishing without a set result leaves RESULT_CANCELED.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(screen).getResultCode());
    }

    @Test
    public void paidFilmShowsSuccessAndReturnsOk() throws Exception {
        final PayActivity screen = open();
        // Login and payment both happen on the server side; the screen must notice them by itself.
        PayStandIn.logIn(android.os.Build.SERIAL, "u1", "小明", "x");
        PayStandIn.markPaid("u1", "1001");
        Until.shown("success", () -> screen.findViewById(R.id.success_layout).getVisibility() == View.VISIBLE);
        // The user id is learned along the way.
        assertEquals("u1", HttpConfig.Login.UID);
        screen.findViewById(R.id.go_play_btn).performClick();
        // RESULT_OK is set when the user goes on to play.
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
    }
}
