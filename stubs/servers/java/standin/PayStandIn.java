/*
 * Stand-in for the app's pay and account server (https://pay.videoservice.example/app/..., HttpConfig.Pay): sign-in
 * and billing are not rebuilt. Sign-in answers "not logged in" (code 10002) until a test's own call logs a user in on
 * a device (logIn); logout ends it. Billing: film prices come from data/pay/prices.tsv (mid, price); a film with a
 * price stays unpaid (getPayMovieStatus 10002, getPayMovieInfo 10003 with the price) until a test's own call marks it
 * paid (markPaid). Login and pay codes are QR images of the URL a phone would open. App updates: the releases in
 * data/pay/releases.tsv (channel, versionCode, apk file under data/pay/), newest first match, plus any a test publishes.
 */
package standin;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.net.URLEncoder;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class PayStandIn extends StandIn {

    public static final String HOST = "pay.videoservice.example";

    private static final Map<String, String[]> USERS = new HashMap<>();
    private static final Set<String> PAID = new HashSet<>();
    private static final Map<String, Object[]> PUBLISHED = new HashMap<>();

    /** A test's own call: the user scans the login code on device appId. */
    public static synchronized void logIn(String appId, String uid, String nickname, String headImgUrl) {
        USERS.put(appId, new String[]{uid, nickname, headImgUrl});
    }

    /** A test's own call: uid pays film mid. */
    public static synchronized void markPaid(String uid, String mid) {
        PAID.add(uid + "/" + mid);
    }

    /** A test's own call: a new release on a channel. */
    public static synchronized void publish(String channel, int versionCode, byte[] apk) {
        PUBLISHED.put(channel, new Object[]{versionCode, apk});
    }

    /** Back to the start: nobody logged in, nothing paid, only the data files' releases. */
    public static synchronized void reset() {
        USERS.clear();
        PAID.clear();
        PUBLISHED.clear();
    }

    @Override
    public String host() {
        return HOST;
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
        String json;
        synchronized (PayStandIn.class) {
            switch (path) {
                case "/app/getLoginInfo.php": {
                    String[] u = USERS.get(q.get("appId"));
                    json = u == null ? code(10002)
                            : "{\"code\":10000,\"data\":{\"uid\":\"" + u[0] + "\",\"nickname\":\"" + u[1]
                            + "\",\"headimgurl\":\"" + u[2] + "\"}}";
                    break;
                }
                case "/app/getLoginCode.php":
                    json = qrAnswer("https://" + HOST + "/wx/login?appId=" + q.get("appId"));
                    break;
                case "/app/loginOut.php":
                    json = USERS.remove(q.get("appId")) == null ? code(10002) : code(10000);
                    break;
                case "/app/getMoviePayCode.php": {
                    String who = q.containsKey("uid") ? "uid=" + q.get("uid") : "appId=" + q.get("appId");
                    json = price(q.get("mid")) == null ? code(10002)
                            : qrAnswer("https://" + HOST + "/wx/pay?mid=" + q.get("mid") + "&" + who);
                    break;
                }
                case "/app/getPayMovieStatus.php":
                    json = PAID.contains(q.get("uid") + "/" + q.get("mid")) ? code(10000) : code(10002);
                    break;
                case "/app/getPayMovieInfo.php": {
                    String price = price(q.get("mid"));
                    json = price == null || PAID.contains(q.get("uid") + "/" + q.get("mid")) ? code(10002)
                            : "{\"code\":10003,\"data\":{\"price\":\"" + price + "\"}}";
                    break;
                }
                case "/app/getAppUpdate.php": {
                    Object[] r = release(q.get("channelValue"));
                    int current = Integer.parseInt(q.get("versionCode"));
                    json = r == null || (Integer) r[0] <= current ? code(10002)
                            : "{\"code\":10000,\"data\":{\"versionCode\":" + r[0] + ",\"url\":\"https://" + HOST
                            + "/apk/" + q.get("channelValue") + "\"}}";
                    break;
                }
                case "/qr.png":
                    try {
                        send(ex, 200, "image/png", Qr.png(q.get("text"), 300));
                    } catch (Exception e) {
                        throw new IOException(e);
                    }
                    return;
                default:
                    if (path.startsWith("/apk/")) {
                        Object[] r = release(path.substring(5));
                        if (r != null) {
                            send(ex, 200, "application/vnd.android.package-archive", (byte[]) r[1]);
                            return;
                        }
                    }
                    send(ex, 404, "text/plain", "not found: " + path);
                    return;
            }
        }
        send(ex, 200, "application/json", json);
    }

    static String code(int code) {
        return "{\"code\":" + code + "}";
    }

    String qrAnswer(String text) throws IOException {
        return "{\"code\":10000,\"data\":\"https://" + host() + "/qr.png?text=" + URLEncoder.encode(text, "UTF-8") + "\"}";
    }

    /** The film's price from data/pay/prices.tsv, null when it is free or unknown. */
    private static String price(String mid) throws IOException {
        for (String line : readData("pay/prices.tsv").split("\n")) {
            String[] f = line.trim().split("\t");
            if (f.length == 2 && f[0].equals(mid) && Float.parseFloat(f[1]) > 0) return f[1];
        }
        return null;
    }

    /** The newest release of a channel: {versionCode, apk bytes}. */
    private static Object[] release(String channel) throws IOException {
        Object[] best = PUBLISHED.get(channel);
        for (String line : readData("pay/releases.tsv").split("\n")) {
            String[] f = line.trim().split("\t");
            if (f.length == 3 && f[0].equals(channel)
                    && (best == null || Integer.parseInt(f[1]) > (Integer) best[0])) {
                best = new Object[]{Integer.parseInt(f[1]), Files.readAllBytes(data("pay/" + f[2]).toPath())};
            }
        }
        return best;
    }
}
