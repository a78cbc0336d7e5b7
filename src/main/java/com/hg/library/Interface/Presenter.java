package com.hg.library.Interface;

import android.view.View;

/**
 * 抽象主持界面子类
 */
public interface Presenter {
	
	/**
	 * 界面单击处理.
	 * @param v
	 */
	public void onClick(View v);

	/**
	 * 焦点处理，轨迹球或者其他按键点击时调用.
	 * @param v View
	 * @param hasFocus 有焦点
	 */
	public void onFocused(View v, boolean hasFocus);

	/**
	 * 初始化（显示时调用一次）.
	 */
	public void init();
	
	/**
	 * 界面销毁时调用.
	 */
	public void onDestroy();
	
}
