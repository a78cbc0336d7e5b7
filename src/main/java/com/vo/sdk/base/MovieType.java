/*
 * Movie categories, each carrying a numeric string code that toString returns; for example, Game
 * gives "28".
 */
package com.vo.sdk.base;

public enum MovieType {
	Film("0"), 
	Drama("1"),
	Life("9"), 
	Variety("7"), 
	Cartoon("6"), 
	Children("8"), 
	Newsreel("10"),
	Game("28");

	/**
	 * The default "0" is always replaced by the constructor.
	 */
	private String type = "0";

	MovieType(String type) {
		this.type = type;
	}

	public String toString() {

		return type;
	}
}
