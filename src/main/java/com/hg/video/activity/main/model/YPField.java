/*
 * Integer codes 0 to 6 for the seven content categories, using the same names as the labels in
 * YPTab.
 */
package com.hg.video.activity.main.model;

public class YPField
{
	public static final int Animation = 0;
	public static final int Game = 1;
	public static final int TV = 2;
	public static final int Movie = 3;
	public static final int Variety = 4;
	public static final int Doc = 5;
	public static final int Life = 6;
}
