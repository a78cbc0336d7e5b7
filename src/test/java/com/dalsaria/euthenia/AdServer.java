package com.dalsaria.euthenia;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.dalsaria.euthenia.manager.DalsariaAdManager;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/** The ad server stand-in as the tests drive it, and waiting for the SDK's background work. */
public final class AdServer {

    public static final String PUBLISHER = "hgvideo";
    public static final String SECRET = "hg-euthenia-secret";

    private static final OkHttpClient HTTP = new OkHttpClient();

    private AdServer() {
    }

    /** Starts the stand-ins and clears the ad server's log and settings. */
    public static void reset() throws Exception {
        standin.StandIns.start();
        control("reset");
    }

    /** A test's own setting of the stand-in: switch, suspicious, config. */
    public static void control(String pathAndQuery) throws Exception {
        try (Response r = HTTP.newCall(new Request.Builder()
                .url("https://gold.euthenia.example/standin/" + pathAndQuery).build()).execute()) {
            r.body().string();
        }
    }

    /** The requests the stand-in received at a path, oldest first (their form or query fields). */
    public static List<JsonObject> received(String path) throws Exception {
        List<JsonObject> list = new ArrayList<>();
        try (Response r = HTTP.newCall(new Request.Builder()
                .url("https://gold.euthenia.example/standin/log").build()).execute()) {
            JsonArray log = JsonParser.parseString(r.body().string()).getAsJsonArray();
            for (JsonElement e : log) {
                if (e.getAsJsonObject().get("path").getAsString().equals(path)) {
                    list.add(e.getAsJsonObject().getAsJsonObject("params"));
                }
            }
        }
        return list;
    }

    private static String log() throws Exception {
        try (Response r = HTTP.newCall(new Request.Builder()
                .url("https://gold.euthenia.example/standin/log").build()).execute()) {
            return r.body().string();
        }
    }

    /** Inits the SDK as the app does and waits until the ad config is stored. */
    public static void sync(Application app) throws Exception {
        DalsariaAdManager.init(app, PUBLISHER, SECRET, "");
        DalsariaAdManager.getInstance().awaitConfigStored(10000);
    }

    /** Runs the main looper until the condition holds (10 s at most). */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.nanoTime() + 10_000_000_000L;
        while (System.nanoTime() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            Thread.sleep(20);
        }
        fail("condition not met in 10 s; the ad server received " + log());
    }
}
