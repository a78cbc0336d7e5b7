/*
 * Loads typefaces from assets on demand and caches them by integer id. init must receive a Context
 * before the first getFont call. The LAN_TING_HEI font is created once and then reused, and
 * unknown ids return null.
 */
package com.hg.library.graph;

import android.content.Context;
import android.graphics.Typeface;

import java.util.HashMap;
import java.util.Map;

/**
 * 字体库
 */

public class Fonts {
	
	/**
	 * 兰亭黑
	 */
	public final static int LAN_TING_HEI = 0;
	
	// 字体集合
	public static Map<Integer, Typeface> typefaceMap = new HashMap<Integer, Typeface>();
	public static Context context;

	public static void init(Context context) {
		Fonts.context = context;
	}

	/**
	 * 初始化字体
	 */
	public static Typeface getFont(int type) {
		Typeface typeface = null;
		switch (type) {
		case LAN_TING_HEI:
			typeface = typefaceMap.get(LAN_TING_HEI);
			if (typeface == null) {
				typeface = Typeface.createFromAsset(context.getAssets(), "fonts/lan_ting_hei.TTF");
				typefaceMap.put(type, typeface);
			}
			break;
		default:
			break;
		}
		return typeface;
	}

}
