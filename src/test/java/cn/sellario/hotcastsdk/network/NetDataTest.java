package cn.sellario.hotcastsdk.network;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import cn.sellario.hotcastsdk.network.hotcastvedio.SellaRio;

import com.sellario.net.exception.HttpException;
import com.sellario.net.http.ResponseInfo;
import com.sellario.net.http.callback.RequestCallBack;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The VR content SDK against the VR API stand-in: signed requests, answers on the main thread. */
@RunWith(RobolectricTestRunner.class)
public class NetDataTest {

    static JSONObject await(final Object[] box) throws Exception {
        for (int i = 0; i < 500 && box[0] == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return new JSONObject((String) box[0]);
    }

    static RequestCallBack into(final Object[] box) {
        return new RequestCallBack() {
            @Override
            public void onSuccess(ResponseInfo info) {
                box[0] = info.result;
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                box[0] = "{\"message\":\"failure\"}";
            }
        };
    }

    @Test
    public void pagesChannelVideosetsAndGivesPlayUrls() throws Exception {
        standin.StandIns.start();
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        SellaRio.createSDK("haijing", app);

        Object[] channels = new Object[1], page2 = new Object[1], play = new Object[1];
        NetData.getChannels(into(channels));
        NetData.getVideosets("1", "2/10", into(page2));
        NetData.getPlayerURL("1002", into(play));

        assertEquals(3, await(channels).getJSONArray("data").length());
        JSONObject second = await(page2);
        assertEquals("success", second.getString("message"));
        assertEquals(2, second.getJSONArray("data").length());
        assertEquals("海底隧道", second.getJSONArray("data").getJSONObject(0).getString("name"));
        assertEquals("http://media.vrsdk.example/1002/hd.mp4", await(play).getJSONObject("data").getString("hd_url"));
    }
}
