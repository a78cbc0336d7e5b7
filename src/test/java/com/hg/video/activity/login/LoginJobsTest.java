package com.hg.video.activity.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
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

/** Account screen, QR login, feedback code and the user id fetched at start, against the sign-in stand-in. */
@RunWith(RobolectricTestRunner.class)
public class LoginJobsTest {

    /**
     * Logins are recorded against this serial, and the screens are expected to find them under the
     * same value.
     */
    private static final String DEVICE = android.os.Build.SERIAL;

    @Before
    public void setUp() throws Exception {
        // Each test starts logged out: UID is static and would otherwise carry over from the
        // previous test.
        StandIns.start();
        PayStandIn.reset();
        HttpConfig.Login.UID = null;
    }

    @Test
    public void accountScreenOffersLoginUntilTheUserScansThenLogsOut() throws Exception {
        final LoginActivity screen = Robolectric.buildActivity(LoginActivity.class).setup().get();
        final Button button = (Button) screen.findViewById(R.id.login_out_btn);
        final TextView name = (TextView) screen.findViewById(R.id.nickname_txt);
        // The login state arrives asynchronously, so the test waits for the layout before reading
        // the button.
        Until.shown("login offer", () -> screen.findViewById(R.id.user_layout).getVisibility() == View.VISIBLE);
        assertEquals("登陆", button.getText().toString());
        assertEquals("", name.getText().toString());
        // While logged out, the button opens the QR login screen.
        button.performClick();
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(LoginQRActivity.class.getName(), next.getComponent().getClassName());

        // The login happens on the server side; the screen must pick it up without any input.
        PayStandIn.logIn(DEVICE, "u42", "小明", "https://" + PayStandIn.HOST + "/qr.png?text=avatar");
        Until.shown("nickname", () -> "小明".equals(name.getText().toString()));
        assertEquals("退出登录", button.getText().toString());
        assertEquals("u42", HttpConfig.Login.UID);

        // Once logged in, the same button logs out and clears UID.
        button.performClick();
        Until.shown("logged out", () -> HttpConfig.Login.UID == null && "登陆".equals(button.getText().toString()));
    }

    @Test
    public void qrLoginShowsTheCodeAndClosesOnceLoggedIn() throws Exception {
        final LoginQRActivity screen = Robolectric.buildActivity(LoginQRActivity.class).setup().get();
        Until.shown("QR code", () -> screen.findViewById(R.id.qr_layout).getVisibility() == View.VISIBLE
                && ((ImageView) screen.findViewById(R.id.qr_code_icon)).getDrawable() != null);
        // The progress bar is hidden once the code shows.
        assertEquals(View.GONE, screen.findViewById(R.id.progressBar).getVisibility());
        PayStandIn.logIn(DEVICE, "u7", "小红", "https://" + PayStandIn.HOST + "/qr.png?text=avatar");
        Until.shown("closed", screen::isFinishing);
    }

    @Test
    public void feedbackShowsTheCodeForTheCityOfTheAddress() throws Exception {
        final FeedbackActivity screen = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        Until.shown("feedback QR", () -> ((ImageView) screen.findViewById(R.id.qr_code_icon)).getDrawable() != null);
    }

    @Test
    public void userIdIsFetchedAtStartOnlyWhenLoggedIn() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // onHandleIntent is called directly so the work runs synchronously on the test thread.
        RequestUIDService service = Robolectric.buildIntentService(RequestUIDService.class).create().get();
        service.onHandleIntent(new Intent(app, RequestUIDService.class));
        // Nobody has logged in for this serial, so no user id is stored.
        assertNull(HttpConfig.Login.UID);
        PayStandIn.logIn(DEVICE, "u9", "小刚", "x");
        service.onHandleIntent(new Intent(app, RequestUIDService.class));
        assertNotNull(HttpConfig.Login.UID);
        assertEquals("u9", HttpConfig.Login.UID);
    }
}
