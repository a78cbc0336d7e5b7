/*
 * Constants for querying the com.soldetro.user content provider: its URI and the head_img_url, sn
 * and nick_name field names.
 */
package com.hg.library.config;

public class SoldetroUser {
    public static final String CONTENT_URI = "content://com.soldetro.user";
    public static final String HEAD_IMG_URL = "head_img_url";
    public static final String SN = "sn";
    public static final String NICK_NAME = "nick_name";
}
