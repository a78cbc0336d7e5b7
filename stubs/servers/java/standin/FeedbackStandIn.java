/*
 * Stand-in for the feedback service (https://pay.video-service.example/app/getFeedbackCode.php, FeedbackActivity):
 * answers a QR code of the feedback page for the device, app version and city the app sends, drawn by /qr.png.
 */
package standin;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.util.Map;

public class FeedbackStandIn extends StandIn {

    @Override
    public String host() {
        return "pay.video-service.example";
    }

    @Override
    public int port() {
        return 443;
    }

    @Override
    public boolean https() {
        return true;
    }

    @Override
    public void handle(HttpExchange ex) throws IOException {
        Map<String, String> q = params(ex);
        String path = ex.getRequestURI().getPath();
        if (path.equals("/app/getFeedbackCode.php") && q.containsKey("device")) {
            String page = "https://" + host() + "/feedback?device=" + q.get("device") + "&version=" + q.get("version")
                    + "&city=" + q.get("city");
            send(ex, 200, "application/json", "{\"code\":10000,\"data\":\"https://" + host() + "/qr.png?text="
                    + java.net.URLEncoder.encode(page, "UTF-8") + "\"}");
        } else if (path.equals("/qr.png")) {
            try {
                send(ex, 200, "image/png", Qr.png(q.get("text"), 300));
            } catch (Exception e) {
                throw new IOException(e);
            }
        } else {
            send(ex, 200, "application/json", "{\"code\":10001,\"data\":\"\"}");
        }
    }
}
