package com.cylalor.tv.model.channel;

import com.cylalor.tv.common.utils.LogUtil;
import com.cylalor.tv.model.cache.CacheManager;
import com.vo.sdk.Config;

/** The live programme guide, read from the server that the setting "b2bprogramurl" names. */
public class ProgramManager {
	private static ProgramManager instance = new ProgramManager();

	private ProgramManager() {
	}

	public static ProgramManager GetInstance() {
		return instance;
	}

	public TodayProgramInfo getTodayProgramInfo(ProgramType type) {
		TodayProgramInfo info = CacheManager.GetInstance().getTodayProgramInfo();
		if (info != null) {
			return info;
		}
		TodayProgramInfoParser parser = new TodayProgramInfoParser();
		try {
			parser.setUrl(getProgramUrl());
			info = parser.getInfo();
			CacheManager.GetInstance().setTodayProgramInfo(info);
		} catch (Exception e) {
			LogUtil.d("getTodayProgramInfo--->" + e);
		}
		return info;
	}

	public ChannelProgramInfo getChannelProgramInfo(String channelId) {
		String url = getProgramUrl();
		url += (url.contains("?") ? "&" : "?") + "channelid=" + channelId;
		ChannelProgramInfoParser parser = new ChannelProgramInfoParser();
		try {
			parser.setUrl(url);
			return parser.getChannelProgramInfo();
		} catch (Exception e) {
			LogUtil.d("getChannelProgramInfo--->" + e);
			return null;
		}
	}

	private String getProgramUrl() {
		return Config.GetInstance().getB2bProgramUrl();
	}

	public enum ProgramType {
		ALL
	}
}
