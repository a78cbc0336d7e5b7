/*
 * Holds version and identity strings for several modules plus a nested ReportBaseInfo, and
 * flattens them to an Android Parcel so the object can cross component or process boundaries.
 * writeToParcel writes thirteen strings and then info. CREATOR.createFromParcel reads them back in
 * exactly the same order, so any added or moved field must change both methods at the same
 * position. Otherwise later fields are read into the wrong members. The getters and setters only
 * read and replace fields.
 */
package com.mirono.statistics.terminalinfo;

import android.os.Parcel;
import android.os.Parcelable;

import com.mirono.statistics.report.ReportBaseInfo;

public class AppReportInfo implements Parcelable{
	private String mironoAuth = null;// 认证模块的版本; 如V1.1; 没有填无
	private String authCompile = null;// 认证模块编译时间; 如编译时间; 没有填无
	private String mironoAgent = null;// 代理模块的版本; 如V1.1; 没有填无
	private String agentCompile = null;// 代理模块编译时间; 如编译时间; 没有填无
	private String agentLibs = null;// 代理模块依赖库()
	private String upgradeVersion = null;// 更新下载模 版本; 如; V1.1; 没有填 无
	private String terminaLogVersion = null;// 终端信息模块版本;V1.1; 没有填无
	private String apkStartType = null;// 是否后台启; 0：否 1：是
	/**
	 * This is the only field with a non-null default. After a parcel round trip it carries
	 * whatever was written, including null if a setter stored null.
	 */
	private String isAuth = "-1";//是否是终端认证 1：是  0：否 -1不提供
	private String deviceid = null;//终端编号
	private String sn = null;//终端SN
	
	private String sdkModuleVersion = null;//sdk模块的版本号
	private String sdkModuleType = null;// 给视频模块0X01,给广告模块0X02
	/**
	 * Nested parcelable that may be null. Parcel writes a null marker for it, and readParcelable
	 * then returns null.
	 */
	private ReportBaseInfo info = null;
	
	public ReportBaseInfo getInfo() {
		return info;
	}

	public void setInfo(ReportBaseInfo info) {
		this.info = info;
	}

	/**
	 * Returns 0 because no field holds a file descriptor.
	 */
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(mironoAuth);
		dest.writeString(authCompile);
		dest.writeString(mironoAgent);
		dest.writeString(agentCompile);
		dest.writeString(agentLibs);
		dest.writeString(upgradeVersion);
		dest.writeString(terminaLogVersion);
		dest.writeString(apkStartType);
		dest.writeString(isAuth);
		dest.writeString(deviceid);
		dest.writeString(sn);
		
		dest.writeString(sdkModuleVersion);
		dest.writeString(sdkModuleType);
		// The flag is passed on to info's own writeToParcel, which decides what it does with it.
		dest.writeParcelable(info, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
	}

	/**
	 * Android looks up this static field by name to rebuild instances, so it must stay public
	 * static final and named CREATOR.
	 */
	public static final Creator<AppReportInfo> CREATOR = new Creator<AppReportInfo>() {

		@Override
		public AppReportInfo createFromParcel(Parcel source) {
			// The no-argument constructor sets isAuth to "-1", but the read below overwrites it
			// with the parceled value.
			AppReportInfo appReportInfo = new AppReportInfo();
			appReportInfo.mironoAuth = source.readString();
			appReportInfo.authCompile = source.readString();
			appReportInfo.mironoAgent = source.readString();
			appReportInfo.agentCompile = source.readString();
			appReportInfo.agentLibs = source.readString();
			appReportInfo.upgradeVersion = source.readString();
			appReportInfo.terminaLogVersion = source.readString();
			appReportInfo.apkStartType = source.readString();
			appReportInfo.isAuth = source.readString();
			appReportInfo.deviceid = source.readString();
			appReportInfo.sn = source.readString();
			
			appReportInfo.sdkModuleVersion = source.readString();
			appReportInfo.sdkModuleType = source.readString();
			// ReportBaseInfo's class loader is used to resolve the class name stored in the
			// parcel; with a null or wrong loader the nested object could fail to load.
			appReportInfo.info = source.readParcelable(ReportBaseInfo.class.getClassLoader());

			return appReportInfo;
		}

		@Override
		public AppReportInfo[] newArray(int size) {
			// Used when arrays of this type are unparceled. The slots start null and are filled by
			// createFromParcel.
			return new AppReportInfo[size];
		}
	};

	public String getSdkModuleVersion() {
		return sdkModuleVersion;
	}

	public void setSdkModuleVersion(String sdkModuleVersion) {
		this.sdkModuleVersion = sdkModuleVersion;
	}

	public String getSdkModuleType() {
		return sdkModuleType;
	}

	public void setSdkModuleType(String sdkModuleType) {
		this.sdkModuleType = sdkModuleType;
	}
	
	
	
	public String getMironoAuth() {
		return mironoAuth;
	}

	public void setMironoAuth(String mironoAuth) {
		this.mironoAuth = mironoAuth;
	}

	public String getAuthCompile() {
		return authCompile;
	}

	public void setAuthCompile(String authCompile) {
		this.authCompile = authCompile;
	}

	public String getMironoAgent() {
		return mironoAgent;
	}

	public void setMironoAgent(String mironoAgent) {
		this.mironoAgent = mironoAgent;
	}

	public String getAgentCompile() {
		return agentCompile;
	}

	public void setAgentCompile(String agentCompile) {
		this.agentCompile = agentCompile;
	}

	public String getAgentLibs() {
		return agentLibs;
	}

	public void setAgentLibs(String agentLibs) {
		this.agentLibs = agentLibs;
	}

	public String getUpgradeVersion() {
		return upgradeVersion;
	}

	public void setUpgradeVersion(String upgradeVersion) {
		this.upgradeVersion = upgradeVersion;
	}

	public String getTerminaLogVersion() {
		return terminaLogVersion;
	}

	public void setTerminaLogVersion(String terminaLogVersion) {
		this.terminaLogVersion = terminaLogVersion;
	}

	public String getApkStartType() {
		return apkStartType;
	}

	public void setApkStartType(String apkStartType) {
		this.apkStartType = apkStartType;
	}

	public String getIsAuth() {
		return isAuth;
	}

	/**
	 * No setter validates its value. For example, setIsAuth stores any string, not only "1", "0"
	 * or "-1".
	 */
	public void setIsAuth(String isAuth) {
		this.isAuth = isAuth;
	}

	public String getSn() {
		return sn;
	}

	public void setSn(String sn) {
		this.sn = sn;
	}

	public String getDeviceid() {
		return deviceid;
	}

	public void setDeviceid(String deviceid) {
		this.deviceid = deviceid;
	}
}
