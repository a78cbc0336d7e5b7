package com.mirono.android.client.UpAndAu.model.parser;

import com.mirono.android.client.UpAndAu.constants.DataConstants;
import com.mirono.android.client.UpAndAu.model.AboutInfo;
import com.mirono.android.client.UpAndAu.model.DataResult;
import com.mirono.android.client.UpAndAu.model.HelpInfo;
import com.mirono.android.client.UpAndAu.model.Option;

import java.util.HashMap;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;

/** Reads the attributes of the upgrade server's common elements at the parser's current tag. */
public class CommonParser {

	public DataResult parseDataResultByPull(XmlPullParser parser) {
		DataResult dr = new DataResult();
		dr.resultCode = parser.getAttributeValue(null, DataConstants.MSG_RESULTCODE);
		return dr;
	}

	public AboutInfo parseAboutAttrsByPull(XmlPullParser parser) {
		AboutInfo info = new AboutInfo();
		info.type = parser.getAttributeValue(null, DataConstants.MSG_TYPE);
		return info;
	}

	public HelpInfo parseHelpAttrsByPull(XmlPullParser parser) {
		HelpInfo info = new HelpInfo();
		info.type = parser.getAttributeValue(null, DataConstants.MSG_TYPE);
		return info;
	}

	public Option parseOptionByPull(XmlPullParser parser) {
		Option option = new Option();
		option.code = parser.getAttributeValue(null, DataConstants.MSG_OPTIONCODE);
		return option;
	}

	public Map<String, String> parseMapByPull(XmlPullParser parser) {
		Map<String, String> map = new HashMap<String, String>();
		for (int i = 0; i < parser.getAttributeCount(); i++) {
			map.put(parser.getAttributeName(i), parser.getAttributeValue(i));
		}
		return map;
	}
}
