package com.mirono.android.client.UpAndAu.model;

import java.io.Serializable;

/** Result of an upgrade-server call: resultCode ("0" = yes / accepted) and its text. */
public class DataResult implements Serializable {
	private static final long serialVersionUID = 1L;
	public String resultCode;
	public String resultText;

	public String getResultCode() {
		return resultCode;
	}
}
