/*
 * Prepares local files and starts a native auth process that reports a port. startAuth copies
 * three assets (config, runtime config and auth file) into getDir(context), each only if its
 * target file is missing. It then obtains an IMEI, cached in the "IMEI" shared preferences, and
 * calls MironoGLib.executeAutoPort with the auth file path and "IMEI:<id>". The returned port is
 * stored and exposed as a string by getAuthPort. A positive value counts as success.
 */
package com.vo.sdk.vr;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.cylalor.tv.common.utils.DeviceUtil;
import com.cylalor.tv.common.utils.LogUtil;
import com.vo.sdk.base.ConfigAuth;
import com.vooleglib.MironoGLib;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class VRAuth extends ConfigAuth {

    /**
     * getAuthPort returns 18080 until startAuth runs. After startAuth it returns whatever
     * executeAutoPort returned, even a non-positive value.
     */
    private int mPort = 18080;

    @Override
    public boolean startAuth(Context context,String imei) {
        LogUtil.d("VRAuth-->startAuth-->start");
        String modulename = v_getAuthConfName();
            // File names come from ConfigAuth's v_ methods, and the same name is used for the
            // asset and the target file.
            String configFilePath = getDir(context) + "/" + modulename;
            File configFile = new File(configFilePath);
            if (!configFile.exists()) {
                LogUtil.d("VRAuth-->startAuth-->copy config file");
                try {
                    InputStream mInput = context.getAssets().open(modulename);
                    byte[] buffer = new byte[8192];
                    FileOutputStream fileOutputStream = new FileOutputStream(configFilePath + "_tmp");
                    int count = 0;
                    // Copies in 8192-byte chunks until read returns -1 at end of stream.
                    while ((count = mInput.read(buffer)) > 0) {
                        fileOutputStream.write(buffer, 0, count);
                    }
                    File file = new File(configFilePath + "_tmp");
                    File newFile = new File(configFilePath);
                    // The target name appears only after the whole copy loop finishes. An
                    // IOException during the copy therefore leaves only the "_tmp" file, and the
                    // next call copies again because the target is still missing.
                    file.renameTo(newFile);
                    fileOutputStream.close();
                    mInput.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }

            }

        modulename = v_getAuthConfRtName();
            String configrtFilePath = getDir(context) + "/" + modulename;
            File configrtFile = new File(configrtFilePath);
            if (!configrtFile.exists()) {
                LogUtil.d("VRAuth-->startAuth-->copy rtconfig file");
                try {
                    InputStream mInput = context.getAssets().open(modulename);
                    byte[] buffer = new byte[8192];
                    FileOutputStream fileOutputStream = new FileOutputStream(configrtFilePath + "_tmp");
                    int count = 0;
                    while ((count = mInput.read(buffer)) > 0) {
                        fileOutputStream.write(buffer, 0, count);
                    }
                    File file = new File(configrtFilePath + "_tmp");
                    File newFile = new File(configrtFilePath);
                    file.renameTo(newFile);
                    fileOutputStream.close();
                    mInput.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        String path = getDir(context) + "/" + v_getAuthFileName();
        File f = new File(path);
        if (!f.exists()) {
            LogUtil.d("VRAuth-->startAuth-->copy auth file");
            try {
                InputStream mInput = null;
                int sdkVersion = DeviceUtil.getSDKVersionNumber();
                // API 21+ prefers the "_50" asset, falling back to the plain one
                if(sdkVersion>=21){
                    try {
                        mInput = context.getAssets().open(v_getAuthFileName() + "_50");
                    } catch (Exception e) {
                        // Any exception while opening the "_50" asset falls back to the plain auth
                        // file name.
                        mInput = context.getAssets().open(v_getAuthFileName());
                    }
                }else{
                    mInput = context.getAssets().open(v_getAuthFileName());
                }
                byte[] buffer = new byte[8192];
                FileOutputStream fileOutputStream = new FileOutputStream(path + "_tmp");
                int count = 0;
                while ((count = mInput.read(buffer)) > 0) {
                    fileOutputStream.write(buffer, 0, count);
                }
                File file = new File(path + "_tmp");
                File newFile = new File(path);
                file.renameTo(newFile);
                fileOutputStream.close();
                mInput.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // imeiStr stays null when nothing is cached and DeviceUtil returns an empty IMEI. In that
        // case, null is passed to executeAutoPort.
        String imeiStr = null;
        SharedPreferences mySharedPreferences = context.getSharedPreferences("IMEI", Context.MODE_PRIVATE);
        String imeid = mySharedPreferences.getString("imei", "");
        if(TextUtils.isEmpty(imeid)){
            imeid = DeviceUtil.getIMEI(context);
            LogUtil.d("VRAuth getIMEI-->" + imeid);
            if(!TextUtils.isEmpty(imeid)){
                SharedPreferences.Editor editor = mySharedPreferences.edit();
                editor.putString("imei",imeid);
                // The IMEI is cached only when non-empty, so later calls skip DeviceUtil.
                editor.commit();
                imeiStr = "IMEI:" + imeid;
            }

        }else{
            imeiStr = "IMEI:" + imeid;
        }
        LogUtil.d("MironoGLib execute start auth before");
        mPort = MironoGLib.executeAutoPort(path, imeiStr);
        LogUtil.d("MironoGLib execute start auth after:" + mPort);
        // Success means a positive port; zero or negative means failure.
        if(mPort>0){
            return true;
        }else{
            return false;
        }
    }

    @Override
    public String getAuthPort() {
        return String.valueOf(mPort);
    }
}
