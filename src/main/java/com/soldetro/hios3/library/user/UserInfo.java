/*
 * Serializable holder for a user's name, head icon and uid, which UserManager stores as a single
 * serialized blob.
 */
package com.soldetro.hios3.library.user;

import android.text.TextUtils;

import java.io.Serializable;

/**
 * 用户信息
 */
public class UserInfo implements Serializable {
    /**
     * A fixed id keeps stored blobs readable across class edits; changing it makes existing saved
     * records fail to deserialize.
     */
    private static final long serialVersionUID = -7060210544600464481L;
    /**
     * Shared instance with all fields null, for which isEmpty returns true.
     */
    public static final UserInfo NULL = new UserInfo();

    public String userName;

    public String headIcon;

    public String uid;

    @Override
    public String toString() {
        return "UserInfo{" +
                "userName='" + userName + '\'' +
                ", headIcon='" + headIcon + '\'' +
                ", uid='" + uid + '\'' +
                '}';
    }


    /**
     * uid is not checked. The result is true if either the name or the icon is null or "".
     */
    public boolean isEmpty() {
        return TextUtils.isEmpty(userName)  || TextUtils.isEmpty(headIcon);
    }
}
