/*
 * Static helpers that serialize objects into app-private files, read a stream into text and write
 * an error log to external storage. Object files are named by the MD5 hex of the caller's name, so
 * any string works as a name. A failed read or write deletes that file, so the next attempt starts
 * from nothing.
 */
package com.hg.library.utils;

import android.content.Context;

import cn.sellario.hotcastsdk.network.Md5Hasher;
import android.os.Environment;

import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * io工具类
 */
public class IoUtils {
    private IoUtils(){}

    public static boolean writeObjectToFile(Context context,String fileName, Object obj){
        boolean flag = false;
        try {
            // MODE_PRIVATE replaces any earlier file of the same name instead of appending to it.
            FileOutputStream fileOutputStream = context.openFileOutput(Md5Hasher.md5Hex(fileName),Context.MODE_PRIVATE);
            ObjectOutputStream outputStream = new ObjectOutputStream(fileOutputStream);
            outputStream.writeObject(obj);
            outputStream.close();
            fileOutputStream.flush();
            flag = true;
        } catch (Exception e) {
            // Any failure, including an object that is not serializable, removes the partly
            // written file and returns false.
            context.deleteFile(Md5Hasher.md5Hex(fileName));
            e.printStackTrace();
        }
        return flag;
    }

    public static <T> T readObjectFromFile(Context context,String fileName) {
        Object temp = null;
        try {
            // A missing file also throws here, so the delete below runs and null is returned.
            FileInputStream in = context.openFileInput(Md5Hasher.md5Hex(fileName));
            ObjectInputStream objIn = new ObjectInputStream(in);
            temp = objIn.readObject();
            objIn.close();
            in.close();
        } catch (Exception e) {
            // Any failure, including a corrupt file or one whose class no longer matches, deletes
            // the file and returns null.
            context.deleteFile(Md5Hasher.md5Hex(fileName));
            e.printStackTrace();
        }
        return (T)temp;
    }

    public static String toString(InputStream inputStream){
        return toString(inputStream,false);
    }

    public static String toString(InputStream inputStream,boolean format){
        StringBuffer buffer = null;
        String str = "";
        if (format){
            str = "\n";
        }
        try {
            BufferedReader br = new BufferedReader(new InputStreamReader(inputStream));
            String temp = null;
            buffer=new StringBuffer();
            // readLine drops line endings, so "a\nb" yields "ab" without format and "a\nb\n" with
            // it; a newline is added after the last line too. Decoding uses the platform default
            // charset.
            while ((temp = br.readLine()) != null){
                buffer.append(temp+str);
            }
            br.close();
            inputStream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return buffer.toString();
    }

    /**
     * 由于此库需外部权限，谨慎使用
     */
    public static void writeErrorReports(Context context,String reports){
        // Writing here needs external storage permission, and mkdir creates only this one folder.
        String path = Environment.getExternalStorageDirectory().getPath()+"/errorLog";
        File f=new File(path);
        if (!f.exists()){
            f.mkdir();
        }
        File file = new File(path,context.getApplicationInfo().loadLabel(context.getPackageManager())+".log");
        SimpleDateFormat sdf=new SimpleDateFormat("yy-MM-dd hh:mm:ss");
        String formatDate = sdf.format(new Date());
        reports = formatDate+"\n"+reports;
        try {
            file.createNewFile();
            // Without append mode each call overwrites the file, so it holds only the latest
            // report, headed by its timestamp.
            BufferedOutputStream out = new BufferedOutputStream(new FileOutputStream(file));
            out.write(reports.getBytes());
            out.flush();
            out.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
