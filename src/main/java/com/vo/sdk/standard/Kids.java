/*
 * Kids variant that keeps base initialization and returns a null order source.
 */
package com.vo.sdk.standard;

import android.content.Context;

public class Kids extends BaseStandard {

	@Override
	public void initApp(Context context) {
		super.initApp(context);
	}

	@Override
	public String getOrderFrom() {
		return null;
	}

}
