package com.hg.library.Interface;

/**
 * 系统状态监听
 */
public interface SystemDevStateListener {
	
	/**
	 * 电池电量更新
	 * @param currentLev 当前电量
	 */
	public void onBatteryPercent(int currentLev);
	
	/**
	 * 时间状态刷新
	 * @param strTime 当前时间
	 */
	public void onTimeState(String strTime);
	
	/**
	 * WIFI信号强度图标刷新
	 * @param levID
	 */
	public void onWifiLevel(int levID);
	
	/**
	 * wifi断开
	 * 
	 */
	public void onWifiDisable();
	
	/**
	 * wifi连接
	 *
	 */
	public void onWifiEnable();
	
	/**
	 * 充电状态显示
	 * @param isCharging		是否正在充电
	 */
	public void onBatteryChargingState(boolean isCharging);	
	
	/**
	 * 充电已满
	 */
	public void onBatteryFullState(boolean isFull);
	
	/**
	 * sdcard状态显示
	 * @param isReady 是否存在 true: 是，false:否
	 */
	public void onSDCardState(boolean isReady);
	
	/**
	 * USB存储状态显示
	 * @param isConnect
	 */
	public void onUsbStorageState(boolean isConnect);

	/**
	 * USB HOST设备连接状态
	 * @param isConnect
	 */
	public void onUsbHandleState(boolean isConnect);

	/**
	 * 用于提示耳机的插拔状态
	 * @param isConnect
	 */
	public void onHeadDevState(boolean isConnect);

	/**
	 * 飞行模式
	 * @param isConnect
	 */
	public void onAirplaneMode(boolean isConnect);

	/**
	 * 蓝牙模式
	 * @param b true  是打开  ，false 是关闭蓝牙
	 */
	public void onBluetoothState(boolean b);
}
