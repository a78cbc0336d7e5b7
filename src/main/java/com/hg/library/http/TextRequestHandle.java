/*
 * Reads a response body as text and hands it, or an error message, to overridable onSuccess and
 * onFailure methods by posting to a Handler, so subclasses get results on the thread that created
 * the handle.
 */
package com.hg.library.http;

import android.os.Handler;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Response;

public class TextRequestHandle extends RequestHandle {
    /**
     * The no-argument Handler binds to the creating thread's Looper, so this object must be built
     * on a thread that has one, such as the main thread.
     */
    private Handler handler = new Handler();

    @Override
    public void onSuccess(final Call call, Response response) {
        try {
            final String content = response.body().string();
            handler.post(new Run(0, call, content));
        } catch (final IOException e) {
            handler.post(new Run(1, call, e.getMessage()));
            e.printStackTrace();
        }
    }


    class Run implements Runnable {

        public Run(int type, Call call, String content) {
            this.type = type;
            this.call = call;
            this.content = content;
        }

        private int type;
        private Call call;
        private String content;

        @Override
        public void run() {
            // Type 0 delivers content as the body text; any other type treats content as an error
            // message.
            if (type == 0) {
                onSuccess(call, content);
            } else {
                onFailure(call, content);
            }
        }
    }

    @Override
    public void onFailure(String error, Call call, IOException e) {
        handler.post(new Run(1, call, e.getMessage()));
    }

    /**
     * 子类重写该方法
     */
    public void onSuccess(Call call, String content) {
        //子类重写该方法
    }

    public void onFailure(Call call, String error) {
        //子类重写该方法
    }
}
