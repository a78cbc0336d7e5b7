/*
 * Stateless Android helpers: a colored rounded frame drawable, a raw resource decoded to a bitmap,
 * the app's version name and code, URL syntax checks, and seconds shown as a clock string.
 */
package com.belsalio.sdk.core.Utils.v30;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.RectF;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;

import java.net.MalformedURLException;
import java.net.URL;

public final class Utils {

    /**
     * Every corner gets the same radius, both on the outer edge and on the hole. The inset rect
     * moves the hole in on each side, so inset 4 gives a filled frame 4 px thick. Color.parseColor
     * throws IllegalArgumentException on a color string it does not recognize.
     */
    public static ShapeDrawable createRoundedRectDrawable(String colorRGB, float radius, float inset) {
        float[] radii = { radius, radius, radius, radius, radius, radius, radius, radius };
        float[] newRadii = { radius, radius, radius, radius, radius, radius, radius, radius };
        RectF inRect = new RectF(inset, inset, inset, inset);
        RoundRectShape roundRectShape = new RoundRectShape(radii, inRect, newRadii);
        ShapeDrawable shapeDrawable = new ShapeDrawable(roundRectShape);
        shapeDrawable.getPaint().setColor(Color.parseColor(colorRGB));
        return shapeDrawable;
    }

    /**
     * Reads the raw resource bytes and decodes them as ARGB_8888; decodeStream returns null when
     * the bytes are not a decodable image.
     */
    public static Bitmap drawableToBitamp(Context context, int vectorDrawableId) {
        Bitmap bitmap = null;
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inPreferredConfig = Bitmap.Config.ARGB_8888;
        options.inPurgeable = true;
        options.inInputShareable = true;
        bitmap = BitmapFactory.decodeStream(context.getResources().openRawResource(vectorDrawableId), null, options);
        return bitmap;
    }

    /**
     * Looks up the calling app's own package; on NameNotFoundException it prints the trace and
     * returns the empty string.
     */
    public static String getVersionName(Context context) {
        String versionName = "";
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            versionName = info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionName;
    }

    /**
     * A fixed build label compiled into the class, unrelated to the values the package manager
     * reports.
     */
    public static String getInternalVersionName() {
        return "3.0.1-2016-0907-123341-release";
    }

    /**
     * Same lookup as getVersionName, but returns 0 when it fails.
     */
    public static int getVersionCode(Context context) {
        int versionCode = 0;
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            versionCode = info.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionCode;
    }

    /**
     * Only checks that java.net.URL can parse the string, which needs a protocol with a known
     * handler; nothing is fetched.
     */
    public static boolean isValidUrl(String url) {
        boolean isValid = false;
        try {
            URL tempUrl = new URL(url);
            isValid = true;
        } catch (MalformedURLException e) {
            isValid = false;
        }
        return isValid;
    }

    /**
     * Splits the count into hours, minutes and seconds and pads each to two digits, so 3725 gives
     * 01:02:05. Hours are not wrapped at 24, so 90000 gives 25:00:00.
     */
    public static String secondToString(long second) {
        int s = (int) (second % 60);
        int m = (int) (second / 60 % 60);
        int h = (int) (second / 60 / 60);
        String sh, sm, ss;
        sh = h < 10 ? "0" + h : h + "";
        sm = m < 10 ? "0" + m : m + "";
        ss = s < 10 ? "0" + s : s + "";

        return sh + ":" + sm + ":" + ss;
    }

}
