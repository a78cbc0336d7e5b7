/*
 * Stand-in for the VR content API (http://api.vrsdk.example/v1, NetData through com.sellario.net): serves the
 * catalogue in data/vrsdk/ (channels, videosets, play URLs), pages channel lists, matches search keys, picks related
 * videosets of the same channel, and checks the token the client sends: md5(platform + "-" + yyyyMMddHH, GMT+8).
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.math.BigInteger;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;
import java.util.TimeZone;

public class VrSdkStandIn extends StandIn {

    @Override
    public String host() {
        return "api.vrsdk.example";
    }

    @Override
    public int port() {
        return 80;
    }

    @Override
    public void handle(HttpExchange ex) throws IOException {
        Map<String, String> params = params(ex);
        String path = ex.getRequestURI().getPath();
        if (!path.startsWith("/v1/")) {
            send(ex, 404, "text/plain", "not found");
            return;
        }
        String[] p = path.substring(4).split("/");
        for (int i = 0; i < p.length; i++) p[i] = URLDecoder.decode(p[i], "UTF-8");
        JsonElement data;
        if (!token(params.get("platform")).equals(params.get("token"))) {
            answer(ex, "token error", null);
            return;
        }
        JsonArray sets = load("videosets.json").getAsJsonArray();
        String route = p[0] + "/" + (p.length > 1 ? p[1] : "");
        if (route.equals("channel/list")) {
            data = load("channels.json");
        } else if (route.equals("channel/videosets") && p.length == 5) {
            data = page(select(sets, "channel", p[2], null), Integer.parseInt(p[3]), Integer.parseInt(p[4]));
        } else if (route.equals("videoset/detail") && p.length == 3) {
            data = find(sets, p[2]);
        } else if (route.equals("videoset/play") && p.length == 3) {
            data = load("videos.json").getAsJsonObject().get(p[2]);
        } else if (route.equals("recommend/relation") && p.length == 3) {
            JsonObject set = find(sets, p[2]);
            data = set == null ? null : select(sets, "channel", set.get("channel").getAsString(), p[2]);
        } else if (route.equals("recommend/roll")) {
            data = select(sets, "roll", "true", null);
        } else if (p[0].equals("search") && p.length == 3) {
            JsonArray found = new JsonArray();
            for (JsonElement e : sets) {
                JsonObject o = e.getAsJsonObject();
                if (o.get("name").getAsString().contains(p[1]) || o.get("actors").getAsString().contains(p[1])) found.add(o);
            }
            data = page(found, Integer.parseInt(p[2]), 10);
        } else {
            send(ex, 404, "text/plain", "not found");
            return;
        }
        answer(ex, data == null ? "not found" : "success", data);
    }

    private static void answer(HttpExchange ex, String message, JsonElement data) throws IOException {
        JsonObject out = new JsonObject();
        out.addProperty("message", message);
        if (data != null) out.add("data", data);
        send(ex, 200, "application/json", out.toString());
    }

    static String token(String platform) {
        SimpleDateFormat hour = new SimpleDateFormat("yyyyMMddHH");
        hour.setTimeZone(TimeZone.getTimeZone("GMT+8"));
        try {
            byte[] md5 = MessageDigest.getInstance("MD5")
                    .digest((platform + "-" + hour.format(new Date())).getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new BigInteger(1, md5));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static JsonElement load(String name) throws IOException {
        return new JsonParser().parse(readData("vrsdk/" + name));
    }

    private static JsonObject find(JsonArray sets, String id) {
        for (JsonElement e : sets) {
            if (e.getAsJsonObject().get("id").getAsString().equals(id)) return e.getAsJsonObject();
        }
        return null;
    }

    /** The videosets whose field has that value, leaving out the one with id `except`. */
    private static JsonArray select(JsonArray sets, String field, String value, String except) {
        JsonArray out = new JsonArray();
        for (JsonElement e : sets) {
            JsonObject o = e.getAsJsonObject();
            if (o.get(field).getAsString().equals(value) && !o.get("id").getAsString().equals(except)) out.add(o);
        }
        return out;
    }

    /** Page `page` (from 1) of `size` items. */
    private static JsonArray page(JsonArray all, int page, int size) {
        JsonArray out = new JsonArray();
        for (int i = (page - 1) * size; i >= 0 && i < all.size() && i < page * size; i++) out.add(all.get(i));
        return out;
    }
}
