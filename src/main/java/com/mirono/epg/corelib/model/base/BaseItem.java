package com.mirono.epg.corelib.model.base;

import java.io.Serializable;

/** Base of the EPG beans: the answer's status and message. */
public class BaseItem implements Serializable {
	private String status;
	private String message;

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}
}
