package com.mirono.android.client.UpAndAu.downloader;

import java.net.InetAddress;
import java.net.URL;
import java.util.ArrayList;

/** The download URL first, then the same URL at each address its host resolves to (backups). */
public class DoDownLoadUrl {

	public ArrayList<String> prepareDownLoadUrl(String url) throws Exception {
		ArrayList<String> list = new ArrayList<String>();
		list.add(url);
		String host = new URL(url).getHost();
		for (InetAddress address : InetAddress.getAllByName(host)) {
			String alt = url.replaceFirst("//" + java.util.regex.Pattern.quote(host), "//" + address.getHostAddress());
			if (!list.contains(alt)) {
				list.add(alt);
			}
		}
		return list;
	}
}
