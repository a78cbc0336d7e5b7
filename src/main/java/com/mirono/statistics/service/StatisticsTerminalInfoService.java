package com.mirono.statistics.service;

import android.content.Context;
import android.util.Xml;

import com.cylalor.tv.common.utils.NetUtil;
import com.google.gson.Gson;
import com.mirono.android.client.UpAndAu.model.LocalProxyInfo;
import com.mirono.android.client.UpAndAu.model.parser.MironoData;
import com.mirono.statistics.config.Config;
import com.mirono.statistics.parse.PageMessageParse;
import com.mirono.statistics.reback.StatisticsTerminalInfoBack;
import com.mirono.statistics.report.ReportBaseInfo;
import com.mirono.statistics.terminalinfo.AppReportInfo;
import com.mirono.statistics.util.StringPrint;

import java.io.StringReader;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;

/** Reports the terminal (auth user, proxy, app) to the statistics server named by the URL list. */
public class StatisticsTerminalInfoService {
	private static StatisticsTerminalInfoService instance = new StatisticsTerminalInfoService();
	private String basicUrl;
	private ReportBaseInfo baseInfo;
	private Map<String, String> user = new HashMap<String, String>();
	private LocalProxyInfo proxyInfo;

	private StatisticsTerminalInfoService() {
	}

	public static StatisticsTerminalInfoService getInstance() {
		return instance;
	}

	public void initBasicData(final String basicUrl, final String appId, final String appVersion,
			final String omSource, final Context context, final StatisticsTerminalInfoBack back,
			AppReportInfo info) {
		new Thread() {
			@Override
			public void run() {
				readTerminal();
				ReportBaseInfo base = new ReportBaseInfo();
				base.appId = appId;
				base.appVersion = appVersion;
				base.omSource = omSource;
				base.packageName = context.getPackageName();
				base.oemid = user.get("oemid");
				base.hid = user.get("hid");
				base.uid = user.get("uid");
				synchronized (StatisticsTerminalInfoService.this) {
					StatisticsTerminalInfoService.this.basicUrl = basicUrl;
					baseInfo = base;
				}
				Map<String, Object> terminal = baseMap(base);
				terminal.put("omSource", omSource);
				terminal.put("agentVersion", proxyInfo == null ? null : proxyInfo.getVersion());
				terminal.put("agentCompile", proxyInfo == null ? null : proxyInfo.getBuildVersion());
				back.reBack(send("TerminalInfoReport", "TerminalInfo", "terminal", terminal));
			}
		}.start();
	}

	public void transferAppinfoReportMessage(String upgradeVersion, String terminaLogVersion, String agentLibs,
			String sdkModuleVersion, String apkStartType, StatisticsTerminalInfoBack back) {
		ReportBaseInfo base;
		synchronized (this) {
			base = baseInfo;
		}
		if (base == null) {
			back.reBack("");
			return;
		}
		readTerminal();
		AppReportInfo info = new AppReportInfo();
		info.setInfo(base);
		info.setUpgradeVersion(upgradeVersion);
		info.setTerminaLogVersion(terminaLogVersion);
		info.setAgentLibs(agentLibs);
		info.setSdkModuleVersion(sdkModuleVersion);
		info.setApkStartType(apkStartType);
		info.setMironoAgent(proxyInfo == null ? null : proxyInfo.getVersion());
		info.setAgentCompile(proxyInfo == null ? null : proxyInfo.getBuildVersion());
		info.setIsAuth("0".equals(user.get("status")) ? "1" : "0");
		Map<String, Object> app = baseMap(base);
		app.put("upgradeVersion", info.getUpgradeVersion());
		app.put("terminaLogVersion", info.getTerminaLogVersion());
		app.put("agentLibs", info.getAgentLibs());
		app.put("sdkModuleVersion", info.getSdkModuleVersion());
		app.put("apkStartType", info.getApkStartType());
		app.put("mironoAgent", info.getMironoAgent());
		app.put("agentCompile", info.getAgentCompile());
		app.put("isAuth", info.getIsAuth());
		back.reBack(send("AppInfoReport", "AppInfo", "app", app));
	}

	private Map<String, Object> baseMap(ReportBaseInfo base) {
		Map<String, Object> map = new LinkedHashMap<String, Object>();
		map.put("appId", base.appId);
		map.put("appVersion", base.appVersion);
		map.put("packageName", base.packageName);
		map.put("oemid", base.oemid);
		map.put("hid", base.hid);
		map.put("uid", base.uid);
		return map;
	}

	private String send(String action, String type, String name, Map<String, Object> body) {
		ReportBaseInfo base = baseInfo;
		String url = basicUrl + "?oemid=" + base.oemid + "&hid=" + base.hid + "&uid=" + base.uid + "&packagename="
				+ base.packageName + "&appversion=" + base.appVersion + "&appid=" + base.appId + "&version="
				+ Config.version + "&action=" + action + "&stamp=" + System.currentTimeMillis();
		Map<String, Object> json = new LinkedHashMap<String, Object>();
		json.put("type", type);
		json.put("name", name);
		json.put(name, body);
		try {
			return new PageMessageParse().parseNokeep(url, new Gson().toJson(json));
		} catch (Exception e) {
			StringPrint.print("terminal report failed " + e);
			return "";
		}
	}

	/** Reads the auth daemon's user and the proxy's versions. */
	private void readTerminal() {
		StringBuffer sb = new StringBuffer();
		Map<String, String> values = new HashMap<String, String>();
		if (NetUtil.connectServer(Config.auth, sb, 1, 5)) {
			try {
				XmlPullParser xpp = Xml.newPullParser();
				xpp.setInput(new StringReader(sb.toString()));
				for (int e = xpp.getEventType(); e != XmlPullParser.END_DOCUMENT; e = xpp.next()) {
					if (e == XmlPullParser.START_TAG && xpp.getDepth() == 2) {
						values.put(xpp.getName().toLowerCase(), xpp.nextText());
					}
				}
			} catch (Exception e) {
				StringPrint.print("terminal user unreadable " + e);
			}
		}
		user = values;
		proxyInfo = MironoData.getInstance().parserLocalProxyInfo(Config.daili);
	}
}
