package com.vo.sdk.base;

import android.content.Context;

import com.cylalor.tv.common.ap.IAuth;
import com.cylalor.tv.common.utils.DeviceUtil;
import com.cylalor.tv.common.utils.LogUtil;
import com.vo.sdk.Config;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.Socket;

/**
 * Starts the terminal auth daemon named in mirono.properties (authfilename, authport): copies it and its two
 * config files from the assets into the private auth dir, starts it and reports success only when it answers on
 * 127.0.0.1:&lt;authport&gt;.
 */
public class ConfigAuth implements IAuth {

	private static final int WAIT_MS = 5000;
	private Process process;

	@Override
	public boolean startAuth(Context context, String imei) {
		String dir = getDir(context);
		copyAsset(context, v_getAuthConfName(), dir + "/" + v_getAuthConfName());
		copyAsset(context, v_getAuthConfRtName(), dir + "/" + v_getAuthConfRtName());
		String path = dir + "/" + v_getAuthFileName();
		if (!new File(path).exists()) {
			boolean copied = DeviceUtil.getSDKVersionNumber() >= 21
					&& copyAsset(context, v_getAuthFileName() + "_50", path);
			if (!copied && !copyAsset(context, v_getAuthFileName(), path)) {
				LogUtil.d("ConfigAuth-->startAuth-->no daemon " + v_getAuthFileName());
				return false;
			}
		}
		new File(path).setExecutable(true);
		return start(path, dir, getAuthPort());
	}

	/** Runs the binary and waits until it answers on its port; false when it ends first or never answers. */
	protected boolean start(String path, String dir, String port) {
		try {
			process = Runtime.getRuntime().exec(new String[] { path }, null, new File(dir));
		} catch (Exception e) {
			LogUtil.d("ConfigAuth-->start-->" + e.getMessage());
			return false;
		}
		return waitPort(process, port);
	}

	static boolean waitPort(Process process, String port) {
		long end = System.currentTimeMillis() + WAIT_MS;
		while (System.currentTimeMillis() < end) {
			try {
				Socket s = new Socket();
				s.connect(new InetSocketAddress("127.0.0.1", Integer.parseInt(port)), 500);
				s.close();
				return true;
			} catch (Exception e) {
				try {
					process.exitValue();
					return false; // the daemon has ended
				} catch (IllegalThreadStateException running) {
					try {
						Thread.sleep(200);
					} catch (InterruptedException ie) {
						return false;
					}
				}
			}
		}
		return false;
	}

	static boolean copyAsset(Context context, String name, String path) {
		if (new File(path).exists()) {
			return true;
		}
		try {
			InputStream in = context.getAssets().open(name);
			FileOutputStream out = new FileOutputStream(path + "_tmp");
			byte[] buffer = new byte[8192];
			int count;
			while ((count = in.read(buffer)) > 0) {
				out.write(buffer, 0, count);
			}
			out.close();
			in.close();
			return new File(path + "_tmp").renameTo(new File(path));
		} catch (Exception e) {
			return false;
		}
	}

	@Override
	public String getAuthPort() {
		return Config.GetInstance().getAUTH_PORT();
	}

	@Override
	public void exitAuth() {
		if (process != null) {
			process.destroy();
			process = null;
		}
	}

	@Override
	public void deleteAuthFiles(Context context) {
		String dir = getDir(context);
		new File(dir, v_getAuthFileName()).delete();
		new File(dir, v_getAuthConfName()).delete();
		new File(dir, v_getAuthConfRtName()).delete();
	}

	public String v_getAuthConfName() {
		return "auth.conf";
	}

	public String v_getAuthConfRtName() {
		return "auth_rt.conf";
	}

	public String v_getAuthFileName() {
		return Config.GetInstance().getAUTH_FILE_NAME();
	}

	public String getDir(Context context) {
		return context.getDir("auth", Context.MODE_PRIVATE).getAbsolutePath();
	}
}
