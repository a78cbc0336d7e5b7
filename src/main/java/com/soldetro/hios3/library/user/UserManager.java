package com.soldetro.hios3.library.user;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.ObjectStreamClass;

/**
 * 用户登录信息管理
 */
public class UserManager {

    /**
     * Authority used to build the content URI that getLoginInfo queries.
     */
    private static final String URI = "com.hj.login";
    private static final String TAG = "UserManager";
    private Context mContext;
    private UserSQLiteOpenHelper userSQLiteOpenHelper;

    public UserManager(Context context) {
        mContext = context;
        userSQLiteOpenHelper = new UserSQLiteOpenHelper(context);
    }

    /**
     * save login info
     *
     * @param userName userName
     * @param headIcon headIcon
     * @param uid uid
     */
    public void saveLoginInfo(String userName, String headIcon, String uid) {

        UserInfo userInfo = new UserInfo();
        userInfo.userName = userName;
        userInfo.headIcon = headIcon;
        userInfo.uid = uid;
        saveObj(userInfo);

    }

    /**
     * save user info into the local database
     */
    public void saveObj(UserInfo userInfo) {
        SQLiteDatabase database = userSQLiteOpenHelper.getWritableDatabase();

        // Looks up row 0 only to choose between insert and update. Because every save uses _id 0,
        // a new save replaces the previous user rather than adding a row.
        Cursor cursor = database.query("user_tb",
                null,
                "_id like ?",
                new String[]{
                        "0"
                },
                null, null, null);

        // The fixed key of the single stored user row.
        int userId = 0;

        ContentValues contentValues = new ContentValues();
        contentValues.put("_id", userId);
        byte[] userInfoByte = toByteArray(userInfo);
        // When serialization fails, toByteArray returns null and nothing is written.
        if (userInfoByte != null) {
            contentValues.put("user_info", userInfoByte);
            // An empty cursor means no row 0 exists yet, so the row is inserted; otherwise the
            // existing row is overwritten.
            if (!cursor.moveToFirst()) {
                database.insert("user_tb", null, contentValues);
            } else {
                database.update("user_tb", contentValues, "_id like ?", new String[]{
                        "0"
                });
            }

            cursor.close();
        }

    }


    /**
     * get login info
     */
    public UserInfo getLoginInfo() {
        ContentResolver resolver = mContext.getContentResolver();
        Cursor cursor = resolver.query(Uri.parse("content://" + URI + "/"), null, null, null, null, null);
        // 读取第一行的用户信息
        if (cursor != null && cursor.moveToFirst()) {
            byte[] userInfoBytes = cursor.getBlob(cursor.getColumnIndex("user_info"));
            ByteArrayInputStream stream = new ByteArrayInputStream(userInfoBytes);
            try {
                // Overriding resolveClass rejects any stream whose class name is not UserInfo,
                // raising InvalidClassException before an instance is created; the catch below
                // then turns that into an empty result.
                ObjectInputStream objectInputStream = new ObjectInputStream(stream) {
                    @Override
                    protected Class<?> resolveClass(ObjectStreamClass desc) throws IOException, ClassNotFoundException {
                        if (!UserInfo.class.getName().equals(desc.getName())) {
                            throw new InvalidClassException(desc.getName(), "Unexpected class");
                        }
                        return super.resolveClass(desc);
                    }
                };
                Object o = objectInputStream.readObject();
                // A serialized null is mapped to an empty UserInfo, so callers never receive null.
                if (o == null) {
                    return new UserInfo();
                }
                return (UserInfo) o;
            } catch (Exception e) {
                // Any read or deserialization failure falls through to the empty UserInfo below.
                e.printStackTrace();
            }
        }
        // Also returned for a null cursor or no rows; its isEmpty() is true, which callers can use
        // to detect "no login".
        return new UserInfo();
    }


    /**
     * Returns the serialized bytes, or null if the write throws IOException.
     */
    private byte[] toByteArray(Object obj) {
        // 创建一个内容是字节数组的Stream
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        byte[] bytes = null;
        try {
            // 把stream传递给objectOutputStream
            ObjectOutputStream objectOutputStream = new ObjectOutputStream(byteArrayOutputStream);
            // 把对象写入到objectOutputStream中
            objectOutputStream.writeObject(obj);
            // 刷新objectOutputStream的缓冲区
            objectOutputStream.flush();

            // 把byteArrayOutputStream转换成字节数组
            bytes = byteArrayOutputStream.toByteArray();

            // Closing happens after the bytes are copied out, so the returned array is already
            // complete.
            objectOutputStream.close();
            byteArrayOutputStream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return bytes;
    }


}
