/*
 * Resolution tiers; toString returns a code equal to each constant's name.
 */
package com.vo.sdk.base;

public enum Resolution {
	SD("SD"), // 标清
	HD("HD"), // 高清
	UHD("UHD"),// 超高清
	Bluray("Bluray");// 蓝光

	private String type = "SD";

	Resolution(String type) {
		this.type = type;
	}

	public String toString() {

		return type;
	}
}
