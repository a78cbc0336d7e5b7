/*
 * Callback contract for battery and storage state changes, adding four events on top of
 * SystemDevStateListener.
 */
package com.hg.library.Interface;

public interface SystemStateInfoListener extends SystemDevStateListener{

	/**
	 * 电池电量低状态
	 */
	public void onBatteryLow();

	/**
	 * 内存不足
	 */
	public void onStorageLow();

	/**
	 * 内存空间已满
	 */
	public void onStorageFull();

	/**
	 * 内存空间正常
	 */
	public void onStorageOk();


}
