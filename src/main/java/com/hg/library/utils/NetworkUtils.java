/*
 * Checks connectivity and measures download speed. NetSpeed.startProcess streams a test file on a
 * background thread while a Timer samples the device-wide received-byte counter once a second.
 * Each delta is posted through a Handler to the CallBack. The timer field is the shared stop
 * signal: stopCalculation nulls it, which also ends the read loop, and the timer stops itself
 * after seven samples.
 */
package com.hg.library.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.TrafficStats;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.hg.library.http.HttpAgent;

import java.io.IOException;
import java.io.InputStream;
import java.util.Timer;
import java.util.TimerTask;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.Request;
import okhttp3.Response;

public class NetworkUtils {


    /**
     * 判断网络是否连接
     *
     * @param context context
     * @return boolean
     */
    public static boolean isNetworkConnected(Context context) {
        ConnectivityManager cm =
                (ConnectivityManager) context
                        .getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo ni = cm.getActiveNetworkInfo();

        // A network that is only connecting counts as not connected, because its state must be
        // CONNECTED.
        return ni != null && ni.isConnectedOrConnecting() && ni.getState() == NetworkInfo.State.CONNECTED;
    }


    public final static class NetSpeed {
        private static final String TAG = "NetSpeed";
        private String TEST_URL = "http://resource.vendor.example/box/v1.2.0.1/update.zip";
        private Timer timer;
        private float rx;
        private float tempR;
        private Context mContext;
        private CallBack mCallBack;
        /**
         * Number of samples taken so far; it is written from the timer thread.
         */
        int time;

        /**
         * A no-argument Handler binds to the Looper of the thread that creates NetSpeed, so that
         * thread needs a Looper. Callbacks then run on it.
         */
        private Handler mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                float r = (float) msg.obj;
                tempR = r;
                // a is the bytes in one one-second sample, b divides that by 1024 and c divides by
                // 1024 again; for example, 2,097,152 gives 2048 and 2. code is 0 for samples and 1
                // after a download error.
                if (mCallBack != null)
                    mCallBack.onNetworkSpeed(tempR, tempR / 1024, tempR / 1024 / 1024, msg.what);
            }

        };

        public NetSpeed(Context mContext, CallBack callBack) {
            this.mContext = mContext;
            this.mCallBack = callBack;
        }


        public void startCalculation() {
            // The baseline counter makes the first sample report only the bytes received since
            // start.
            rx = TrafficStats.getTotalRxBytes();
            time = 0;
            timer = new Timer();
            // The first sample comes after one second, then one every second.
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    Message message = new Message();
                    message.obj = getRxBytes();
                    Log.e(TAG, "schedule: size=" + message.obj);
                    mHandler.sendMessage(message);
                    time += 1;
                    // After seven samples, about seven seconds, the timer cancels itself.
                    if (time == 7) {
                        stopCalculation();
                    }
                }
            }, 1000, 1000);
        }

        public void stopCalculation() {
            if (timer != null)
                timer.cancel();
            timer = null;
        }

        private float getRxBytes() {
            // A zero baseline is reset here, so that sample reports 0 rather than the whole
            // counter.
            if (rx == 0) {
                rx = TrafficStats.getTotalRxBytes();
            }
            float r = TrafficStats.getTotalRxBytes();
            float r1 = r - rx;
            rx = r;
            // A negative delta, as when the counter resets, is clamped to 0.
            if (r1 < 0) {
                r1 = 0;
            }
            return r1;
        }


        private int getAppUid() {
            // Stays -1 if the package lookup fails.
            int uid = -1;
            try {
                ApplicationInfo info = mContext.getPackageManager().getApplicationInfo(mContext.getPackageName(), 0);
                uid = info.uid;
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
            return uid;
        }

        public void startProcess() {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    Request request = new Request.Builder().url(TEST_URL).build();
                    try {
                        Response response = HttpAgent.getOkHttpClient().newCall(request).execute();
                        InputStream inputStream = response.body().byteStream();
                        // On a failed response the timer stays null, so the loop below exits after
                        // at most one read and no sample is sent.
                        if (response.isSuccessful()){
                            startCalculation();
                        }else {
                            stopCalculation();
                        }
                        byte[] bytes = new byte[2048];
                        // keep downloading while the speed timer is running
                        while (inputStream.read(bytes)!=-1 && timer != null){

                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                        // The error path reports a speed of 0 with code 1 before stopping.
                        Message message = new Message();
                        message.what = 1;
                        message.obj = 0f;
                        mHandler.sendMessage(message);
                        stopCalculation();
                    }
                }
            }).start();
        }

        /**
         * Parses text for numbers before " bytes" and before " ms", and the last match of each
         * wins. Text containing "packets transmitted" or "unknown host" returns -1. If both
         * numbers are found, it returns bytes per second, e.g. 64 bytes in 12.5 ms gives 64 / 12.5
         * * 1000 = 5120. Otherwise it returns -2.
         */
        private float bytesForms(String result) {
            float b = -1;
            float ms = -1;
            System.out.println(result);
            Pattern pattern = Pattern.compile("\\d+(?=\\sbytes)");
            Matcher matcher = pattern.matcher(result);
            while (matcher.find()) {
                b = Float.valueOf(matcher.group());
                System.out.println("b=" + b);
            }
            pattern = Pattern.compile("[\\d.]+(?=\\sms)");
            matcher = pattern.matcher(result);
            while (matcher.find()) {
                ms = Float.valueOf(matcher.group());
                System.out.println("ms=" + ms);
            }
            if (Pattern.compile("packets transmitted").matcher(result).find()) {
                return -1f;
            } else if (Pattern.compile("unknown host").matcher(result).find()) {
                return -1f;
            } else if (b != -1 && ms != -1) {
                return b / ms * 1000;
            } else {
                return -2f;
            }
        }

        public interface CallBack {
            void onNetworkSpeed(float a, float b, float c, int code);
        }

    }

}
