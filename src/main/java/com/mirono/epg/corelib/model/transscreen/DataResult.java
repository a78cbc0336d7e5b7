package com.mirono.epg.corelib.model.transscreen;

/** Result of a trans-screen call. */
public class DataResult {
	private String resultCode;
	private String resultText;

	public String getResultCode() {
		return resultCode;
	}

	public void setResultCode(String resultCode) {
		this.resultCode = resultCode;
	}

	public String getResultText() {
		return resultText;
	}

	public void setResultText(String resultText) {
		this.resultText = resultText;
	}
}
