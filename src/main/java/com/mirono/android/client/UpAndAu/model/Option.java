package com.mirono.android.client.UpAndAu.model;

import java.io.Serializable;

/**
 * 选项对象
 */
public class Option implements Serializable {

	/**
	 * @Field @code 选项码
	 */
	public String code;

	/**
	 * @Field @text 选项文字
	 */
	public String text;

}
