/*
 * Ad slots that BaseOem.getAdInfo can look up; only app startup exists.
 */
package com.vo.sdk.base;

public enum AdType {
	APK_STARTUP;
}
