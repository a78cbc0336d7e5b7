/*
 * Stand-in for iFlytek's SpeechRecognizer (com.iflytek.cloud; the speech engine and its cloud are not rebuilt). There
 * is no audio here: a session recognises the text handed to recognise(..) beforehand. startListening reports the begin
 * of speech; stopListening the end, then that text as one final dictation result ({"ws":[{"cw":[{"w":..}]}]}), or an
 * error when nothing was given. Callbacks come on the main thread, as the engine's do.
 */
package com.iflytek.cloud;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;

public class SpeechRecognizer {

    public static final int ERROR_NO_MATCH = 10118;

    private static final LinkedList<String> SPOKEN = new LinkedList<String>();

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Map<String, String> params = new HashMap<String, String>();
    private RecognizerListener listener;

    private SpeechRecognizer() {
    }

    public static SpeechRecognizer createRecognizer(Context context, final InitListener initListener) {
        SpeechRecognizer recognizer = new SpeechRecognizer();
        if (initListener != null) {
            recognizer.handler.post(new Runnable() {
                @Override
                public void run() {
                    initListener.onInit(0);
                }
            });
        }
        return recognizer;
    }

    /** What the next session hears. */
    public static synchronized void recognise(String text) {
        SPOKEN.add(text);
    }

    private static synchronized String nextSpoken() {
        return SPOKEN.poll();
    }

    /** Sets a parameter; a null value clears it, and PARAMS with null clears them all. */
    public boolean setParameter(String key, String value) {
        if (SpeechConstant.PARAMS.equals(key) && value == null) {
            params.clear();
        } else if (value == null) {
            params.remove(key);
        } else {
            params.put(key, value);
        }
        return true;
    }

    public String getParameter(String key) {
        return params.get(key);
    }

    public int startListening(final RecognizerListener listener) {
        this.listener = listener;
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onBeginOfSpeech();
            }
        });
        return 0;
    }

    public void stopListening() {
        final RecognizerListener l = listener;
        listener = null;
        if (l == null) {
            return;
        }
        final String text = nextSpoken();
        handler.post(new Runnable() {
            @Override
            public void run() {
                l.onEndOfSpeech();
                if (text == null) {
                    l.onError(new SpeechError(ERROR_NO_MATCH, "您好像没有说话哦"));
                } else {
                    l.onResult(new RecognizerResult(dictation(text)), true);
                }
            }
        });
    }

    private static String dictation(String text) {
        try {
            JSONObject word = new JSONObject().put("w", text);
            JSONObject ws = new JSONObject().put("cw", new JSONArray().put(word));
            return new JSONObject().put("ws", new JSONArray().put(ws)).put("ls", true).toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }
}
