/*
 * Stand-in for the euthenia ad server (gold.euthenia.example, https): serves the ad SDK's switch and ad config from
 * data files in stubs/servers/data/euthenia/, the material and icon files beside them, and records what the SDK
 * reports: monitor hits, display results (checked against the advalidate signature), clicks, device registrations,
 * error, position and database status reports. A test's own call to /standin/set may turn the SDK off, switch the
 * config file or mark the client suspicious; /standin/log lists what was received, /standin/reset clears it.
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class EutheniaStandIn extends StandIn {

    private final List<JsonObject> log = new ArrayList<>();
    private int switchStatus;
    private int suspicious;
    private String config = "config.json";

    @Override
    public String host() {
        return "gold.euthenia.example";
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
        String path = ex.getRequestURI().getPath();
        Map<String, String> params = params(ex);
        if (path.startsWith("/standin/")) {
            control(ex, path, params);
            return;
        }
        if (path.startsWith("/material/") || path.startsWith("/icon/")) {
            synchronized (this) {
                log.add(entry(path, params));
            }
            File file = data("euthenia/material/" + new File(path).getName());
            if (file.isFile()) {
                send(ex, 200, "application/octet-stream", Files.readAllBytes(file.toPath()));
            } else {
                send(ex, 404, "text/plain", "no such file");
            }
            return;
        }
        JsonObject entry = entry(path, params);
        JsonObject answer = new JsonObject();
        answer.addProperty("code", 200);
        answer.addProperty("msg", "");
        synchronized (this) {
            switch (path) {
                case "/sdk/switch":
                    answer.addProperty("status", switchStatus);
                    answer.addProperty("nexttime", System.currentTimeMillis() + 3600_000L);
                    break;
                case "/ad/config":
                    log.add(entry);
                    send(ex, 200, "application/json", readData("euthenia/" + config));
                    return;
                case "/ad/transmitResult":
                    if (!signed(params.get("advalidate"))) {
                        answer.addProperty("code", 403);
                        answer.addProperty("msg", "bad advalidate");
                        break;
                    }
                    answer.addProperty("isSuspicious", suspicious);
                    answer.add("deleteids", publisher().get("deleteids"));
                    break;
                case "/ad/doClick":
                    answer.addProperty("isSuspicious", suspicious);
                    break;
                default:
                    if (path.startsWith("/monitor/")) {
                        log.add(entry);
                        send(ex, 200, "text/plain", new byte[0]);
                        return;
                    }
                    if (!path.equals("/device/register") && !path.equals("/postActivity")
                            && !path.equals("/ad/position") && !path.equals("/sdk/dbStatus")) {
                        send(ex, 404, "text/plain", "unknown path " + path);
                        return;
                    }
            }
            log.add(entry);
        }
        send(ex, 200, "application/json", answer.toString());
    }

    private static JsonObject entry(String path, Map<String, String> params) {
        JsonObject entry = new JsonObject();
        entry.addProperty("path", path);
        JsonObject fields = new JsonObject();
        for (Map.Entry<String, String> e : params.entrySet()) {
            fields.addProperty(e.getKey(), e.getValue());
        }
        entry.add("params", fields);
        return entry;
    }

    private synchronized void control(HttpExchange ex, String path, Map<String, String> params) throws IOException {
        if (path.equals("/standin/reset")) {
            log.clear();
            switchStatus = 0;
            suspicious = 0;
            config = "config.json";
        } else if (path.equals("/standin/set")) {
            if (params.containsKey("switch")) switchStatus = Integer.parseInt(params.get("switch"));
            if (params.containsKey("suspicious")) suspicious = Integer.parseInt(params.get("suspicious"));
            if (params.containsKey("config")) config = new File(params.get("config")).getName();
        } else if (path.equals("/standin/log")) {
            JsonArray array = new JsonArray();
            for (JsonObject entry : log) {
                array.add(entry);
            }
            send(ex, 200, "application/json", array.toString());
            return;
        }
        send(ex, 200, "application/json", "{}");
    }

    /** advalidate = lowercase hex MD5(adkey + app secret), for the ad key of a config this server hands out. */
    private boolean signed(String advalidate) throws IOException {
        String secret = publisher().get("appsecret").getAsString();
        for (String name : new String[]{"config.json", "config-gif.json"}) {
            JsonElement key = JsonParser.parseString(readData("euthenia/" + name)).getAsJsonObject().get("adkey");
            if (key != null && md5(key.getAsString() + secret).equals(advalidate)) {
                return true;
            }
        }
        return false;
    }

    private static JsonObject publisher() throws IOException {
        return JsonParser.parseString(readData("euthenia/publisher.json")).getAsJsonObject();
    }

    private static String md5(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
