package com.vo.sdk.base;

import android.content.Context;

import com.cylalor.tv.common.ap.IProxy;
import com.cylalor.tv.common.utils.LogUtil;
import com.cylalor.tv.common.utils.NetUtil;
import com.vo.sdk.Config;

import java.io.File;

/**
 * The local play proxy named in mirono.properties (proxyfilename, proxyport, proxyexitport): copied from the
 * assets into its private dir, started, running when it answers on 127.0.0.1:&lt;proxyport&gt;.
 */
public class ConfigProxy implements IProxy {

	private Process process;

	@Override
	public boolean startProxy(Context context) {
		String name = Config.GetInstance().getPROXY_FILE_NAME();
		String dir = getDir(context);
		String path = dir + "/" + name;
		if (!ConfigAuth.copyAsset(context, name, path)) {
			LogUtil.d("ConfigProxy-->startProxy-->no proxy " + name);
			return false;
		}
		new File(path).setExecutable(true);
		try {
			process = Runtime.getRuntime().exec(new String[] { path }, null, new File(dir));
		} catch (Exception e) {
			LogUtil.d("ConfigProxy-->startProxy-->" + e.getMessage());
			return false;
		}
		return ConfigAuth.waitPort(process, getProxyPort());
	}

	@Override
	public void exitProxy() {
		NetUtil.doGet("http://127.0.0.1:" + Config.GetInstance().getPROXY_EXIT_PORT() + "/exit", 1, 3, 3);
		if (process != null) {
			process.destroy();
			process = null;
		}
	}

	@Override
	public void deleteProxyFiles(Context context) {
		new File(getDir(context), Config.GetInstance().getPROXY_FILE_NAME()).delete();
	}

	@Override
	public String getProxyPort() {
		return Config.GetInstance().getPROXY_PORT();
	}

	private String getDir(Context context) {
		return context.getDir("proxy", Context.MODE_PRIVATE).getAbsolutePath();
	}
}
