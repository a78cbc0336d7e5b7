package com.mirono.android.client.UpAndAu.model.parser;

import com.mirono.android.client.UpAndAu.constants.DataConstants;
import com.mirono.android.client.UpAndAu.model.DataResult;
import com.mirono.android.client.UpAndAu.model.LocalProxyInfo;
import com.mirono.android.client.UpAndAu.model.ReportInfo;
import com.mirono.android.client.UpAndAu.model.UpdateInfo;

import java.io.InputStream;
import java.util.List;
import java.util.Map;

/** Entry of the upgrade module's data: parses the servers' answers and builds the report messages. */
public class MironoData {
	private static MironoData instance = new MironoData();

	private MironoData() {
	}

	public static MironoData getInstance() {
		return instance;
	}

	public UpdateInfo parseUpdateInfo(String url) {
		return new UpdateInfoParser().ParseUrl(url);
	}

	public LocalProxyInfo parserLocalProxyInfo(String url) {
		return new LocalProxyInfoParser().ParseUrl(url);
	}

	public DataResult ParseDataResult(InputStream in) {
		return in == null ? null : new DataResultParser().ParseInputStreamByPull(in);
	}

	public String generateBodyContentInfo(String root, String rootAttr, String code, String content) {
		return "<" + root + " " + rootAttr + "=\"" + esc(code) + "\">" + esc(content) + "</" + root + ">";
	}

	public String generateUpgradeReportInfo(List<ReportInfo> reports) {
		return generate(reports, null);
	}

	public String generateClientHehaviorInfo(List<ReportInfo> reports, Map<String, String> bodyMap) {
		return generate(reports, bodyMap);
	}

	private String generate(List<ReportInfo> reports, Map<String, String> bodyMap) {
		StringBuilder sb = new StringBuilder();
		sb.append('<').append(DataConstants.MSG_ROOT_ARRAY).append(" count=\"").append(reports.size()).append("\">");
		for (ReportInfo r : reports) {
			sb.append('<').append(DataConstants.MSG_ROOT);
			attr(sb, DataConstants.MSG_TYPE, r.getType());
			attr(sb, DataConstants.MSG_VALUE, r.getValue());
			attr(sb, DataConstants.MSG_APPID, r.getAppId());
			attr(sb, DataConstants.MSG_APPNAME, r.getAppName());
			attr(sb, DataConstants.MSG_APPVERSION, r.getAppVersion());
			attr(sb, DataConstants.MSG_NEWAPPVERSION, r.getNewAppVersion());
			attr(sb, DataConstants.MSG_OEMID, r.getOemid());
			attr(sb, DataConstants.MSG_UID, r.getUid());
			attr(sb, DataConstants.MSG_HID, r.getHid());
			attr(sb, "packagename", r.getPackageName());
			attr(sb, DataConstants.MSG_RESULTCODE, r.getResultCode());
			sb.append("><").append(DataConstants.MSG_BODY).append('>');
			sb.append(r.getBodyContent() == null ? "" : r.getBodyContent());
			if (bodyMap != null) {
				sb.append('<').append(DataConstants.MSG_CONTENT);
				for (Map.Entry<String, String> e : bodyMap.entrySet()) {
					attr(sb, e.getKey(), e.getValue());
				}
				sb.append("/>");
			}
			sb.append("</").append(DataConstants.MSG_BODY).append("></").append(DataConstants.MSG_ROOT).append('>');
		}
		return sb.append("</").append(DataConstants.MSG_ROOT_ARRAY).append('>').toString();
	}

	private static void attr(StringBuilder sb, String name, String value) {
		sb.append(' ').append(name).append("=\"").append(esc(value)).append('"');
	}

	private static String esc(String s) {
		return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}
}
