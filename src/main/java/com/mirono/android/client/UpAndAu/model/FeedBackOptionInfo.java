/*
 * Serializable holder for a feedback template, pairing a DataResult with the list of Option
 * entries. FeedBackOptionParser fills both through the setters. Either field stays null when its
 * element never closes in the parsed XML.
 */
package com.mirono.android.client.UpAndAu.model;

import java.io.Serializable;
import java.util.ArrayList;

public class FeedBackOptionInfo implements Serializable {
	private static final long serialVersionUID = 404196357056509621L;

	public DataResult dataResult;
	//选项数组  
	public ArrayList<Option>optionArray;

	/**
	 * 获取dataResult
	 * */
	public DataResult getDataResult() {
		return dataResult;
	}
	/**
	 * 设置 dataResult
	 * @param dataResult
	 * */
	public void setDataResult(DataResult dataResult){
		this.dataResult = dataResult;
	}
	
	/**
	 * 获取OptionArray
	 * */
	public ArrayList<Option> getOptionArray() {
		return optionArray;
	}

	/**
	 * Keeps the given list reference itself rather than a copy.
	 */
	public void setOptionArray(ArrayList<Option> optionArray) {
		this.optionArray = optionArray;
	}
}
