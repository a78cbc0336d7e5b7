/*
 * Turns an OEM type string into a fresh IOem implementation in two steps. The enum first parses
 * the string, falling back to Standard. The switch then builds the matching BaseOem subclass.
 */
package com.vo.sdk;

import android.text.TextUtils;

import com.cylalor.tv.common.utils.LogUtil;
import com.vo.sdk.ad.StandardAd;
import com.vo.sdk.base.BaseOem;
import com.vo.sdk.interfaces.IOem;
import com.vo.sdk.live.Live;
import com.vo.sdk.skyworth.Skyworth;
import com.vo.sdk.standard.Kids;
import com.vo.sdk.standard.Standard;
import com.vo.sdk.vr.VR;

class OemFactory {

	private static Oem currentOem = Oem.Standard;

	private static enum Oem {
		TCL, Hisense, B2B, Standard, Ad, Live, VR, Skyworth, Kids;
		/**
		 * valueOf needs the exact constant name, so "VR" gives VR, while "vr" or "Foo" throws, is
		 * logged, and gives Standard; null or "" also gives Standard.
		 */
		public static Oem getOem(String oemType) {
			Oem oem = Oem.Standard;
			if (TextUtils.isEmpty(oemType)) {
				oem = Oem.Standard;
			} else {
				try {
					oem = Oem.valueOf(oemType);
				} catch (Exception e) {
					LogUtil.d("Config OemType getOemType Error:\n"
							+ e.getMessage());
					oem = Oem.Standard;
				}
			}
			return oem;
		}
	};

	public static IOem getOem(String oemType) {
		// currentOem is static, so each call overwrites it and it keeps only the most recent
		// choice.
		currentOem = Oem.getOem(oemType);

		BaseOem oem;
		switch (currentOem) {
		case Standard:
			oem = new Standard();
			break;
		case Ad:
			oem = new StandardAd();
			break;
		case Live:
			oem = new Live();
			break;
		case VR:
			oem = new VR();
			break;
		case Skyworth:
			oem = new Skyworth();
			break;
		case Kids:
			oem = new Kids();
			break;
		// TCL, Hisense and B2B have no case of their own, so they also get a Standard instance.
		default:
			oem = new Standard();
			break;
		}
		// A new object is built on every call; nothing is cached between calls.
		return oem;
	}
}
