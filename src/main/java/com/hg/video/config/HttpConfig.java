/*
 * Builds the service endpoint strings by joining a base address with paths. The constants are
 * computed once, when each class is initialized, so the values appended to GET_UID and to the
 * three login URLs are fixed at that moment. Pay builds per-request URLs through static methods
 * that splice their arguments in without encoding. Login.UID is a mutable static slot that is
 * given no value here.
 */
package com.hg.video.config;

import android.os.Build;

import com.hg.library.config.SystemProperty;

public class HttpConfig {

    public static final String BASE_URL = "https://api.videoservice.example/";

    public static final String GET_ROCORD = BASE_URL + "Record/getRecordList/";
    public static final String GET_UID = BASE_URL + "User/getUid/" + SystemProperty.SN;
    public static final String SAVE_RECORD = BASE_URL + "Record/saveMovieRecord";
    public static final String DELETE_RECORD = BASE_URL + "record/delMovie/";


    public static final String GET_VIDEO_DATA_MORE = "https://data.videoservice.example/Search/Data/getResultList";
    public static final String GET_VIDEO_RECOMMAND = "https://data.videoservice.example/search/Data/getRecommendList";

    /**
     * 登陆用户信息
     */
    public static class Login {
        /**
         * 用户id
         */
        public static String UID;
    }

    public static class Pay {

        /**
         * Hides the outer BASE_URL inside Pay, so every Pay URL below uses this host instead.
         */
        private static final String BASE_URL = "https://pay.videoservice.example/";
        public static final int REQUEST_OK = 10000;

        public static final String LOGIN_QR_CODE = BASE_URL + "app/getLoginCode.php?appId=" + Build.SERIAL;
        public static final String LOGIN_INFO = BASE_URL + "app/getLoginInfo.php?appId=" + Build.SERIAL;
        public static final String LOGIN_OUT = BASE_URL + "app/loginOut.php?appId=" + Build.SERIAL;

        public static final String PAY_MOVIE_STATUS(String uid, String mid) {
            return BASE_URL + "app/getPayMovieStatus.php?uid=" + uid + "&mid=" + mid;
        }

        public static final String PAY_MOVIE_INFO(String uid, String mid) {
            return BASE_URL + "app/getPayMovieInfo.php?uid=" + uid + "&mid=" + mid;
        }

        public static final String PAY_QR_CODE(String idList, String mid) {
            // mid goes first and idList is appended raw after '&', so idList must already be
            // key=value pairs; for example, idList "a=1&b=2" with mid "7" gives the query
            // mid=7&a=1&b=2.
            return BASE_URL + "app/getMoviePayCode.php?mid=" + mid + "&" + idList;
        }

        /**
         * 获取app升级信息接口
         */
        public static final String APP_UPDATE(int versionCode) {
            // Only versionCode varies; the channel parameter is a fixed literal.
            return BASE_URL + "app/getAppUpdate.php?channelValue=sha_fa&versionCode=" + versionCode;
        }
    }
}
