/*
 * Stand-in for the renamed xUtils 2 HTTP client (com.sellario.net, outside library, no registry serves it):
 * only what NetData calls. Hands the request on to okhttp 3.14.9 and calls back on the main thread.
 */
package com.sellario.net;

import android.os.Handler;
import android.os.Looper;

import com.sellario.net.exception.HttpException;
import com.sellario.net.http.RequestParams;
import com.sellario.net.http.ResponseInfo;
import com.sellario.net.http.callback.RequestCallBack;
import com.sellario.net.http.client.HttpRequest;

import java.io.IOException;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class HttpUtils {

    private static final OkHttpClient CLIENT = new OkHttpClient();
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public HttpUtils() {
    }

    /**
     * Returns the okhttp Call, where xUtils 2 returns an HttpHandler; cancel a request through
     * this Call.
     */
    public Call send(HttpRequest.HttpMethod method, String url, RequestParams params, final RequestCallBack callBack) {
        Request.Builder builder = new Request.Builder();
        if (method == HttpRequest.HttpMethod.POST) {
            FormBody.Builder form = new FormBody.Builder();
            if (params != null) {
                for (Map.Entry<String, String> e : params.getBodyParameters()) {
                    form.add(e.getKey(), e.getValue());
                }
            }
            builder.url(url).post(form.build());
        } else {
            HttpUrl.Builder u = HttpUrl.get(url).newBuilder();
            if (params != null) {
                for (Map.Entry<String, String> e : params.getBodyParameters()) {
                    u.addQueryParameter(e.getKey(), e.getValue());
                }
            }
            builder.url(u.build());
        }
        Call call = CLIENT.newCall(builder.build());
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                post(callBack, null, new HttpException(e), e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try {
                    String body = response.body().string();
                    if (response.isSuccessful()) {
                        post(callBack, body, null, null);
                    } else {
                        post(callBack, null, new HttpException(response.code(), response.message()), response.message());
                    }
                } catch (IOException e) {
                    post(callBack, null, new HttpException(e), e.getMessage());
                } finally {
                    response.close();
                }
            }
        });
        return call;
    }

    @SuppressWarnings("unchecked")
    private static void post(final RequestCallBack callBack, final String body, final HttpException error, final String msg) {
        if (callBack == null) return;
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                if (error == null) {
                    ResponseInfo<String> info = new ResponseInfo<String>();
                    info.result = body;
                    callBack.onSuccess(info);
                } else {
                    callBack.onFailure(error, msg);
                }
            }
        });
    }
}
