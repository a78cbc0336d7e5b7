package com.mirono.epg.corelib.model.movie;

/** A film type of the catalogue. */
public class Mtype {
	private String type;
	private String name;

	public void setType(String type) {
		this.type = type;
	}

	public void setName(String name) {
		this.name = name;
	}
}
