/*
 * Standard variant whose order requests carry the fixed order source "32".
 */
package com.vo.sdk.standard;

public class Standard extends BaseStandard{

	private static final String ORDER_FROM = "32";

	@Override
	public String getOrderFrom() {
		return ORDER_FROM;
	}

}
