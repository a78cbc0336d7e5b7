/*
 * Carries one installed or downloadable app's name, package, launch intent, install time, icon,
 * version and size, and lets it cross process or component boundaries as a Parcelable. Writing and
 * reading must stay in the same field order, and the drawable is never parcelled. Lists can be
 * sorted by install time, and equality uses the package name alone.
 */
package com.hg.library.model;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Parcel;
import android.os.Parcelable;

public class AppInfoModel implements Parcelable, Comparable<AppInfoModel> {
	public String title;//应用名字
	public String appPkgName;//应用包名
	public String intentUri;//点击时跳转意图
	public long installTime;//安装时间
	public Bitmap  bitmapLogo;//应用图标位图
	public int  versionCode ;//应用版本号
	public int fileLength ;//文件长度
	public float fileSizeM;//文件大小 3.46MB

	public  Drawable  drawable;//该应用图标

	public boolean isSystemApp ;//是否是系统自带  true是 false不是

	public  String  iconUrl;//应用图标地址
	public  String  downloadUrl;//apk下载地址

	public AppInfoModel(){}
	/**
	 * Reads fields in exactly the order writeToParcel writes them. Any reordering or insertion on
	 * one side only shifts every later value.
	 */
	protected AppInfoModel(Parcel in) {
		title = in.readString();
		appPkgName = in.readString();
		intentUri = in.readString();
		installTime = in.readLong();
		bitmapLogo = in.readParcelable(Bitmap.class.getClassLoader());
		versionCode = in.readInt();
		fileLength = in.readInt();
		fileSizeM = in.readFloat();
		// The flag travels as a single byte, where any non-zero byte means true.
		isSystemApp = in.readByte() != 0;
		iconUrl = in.readString();
		downloadUrl = in.readString();
	}

	public static final Creator<AppInfoModel> CREATOR = new Creator<AppInfoModel>() {
		@Override
		public AppInfoModel createFromParcel(Parcel in) {
			return new AppInfoModel(in);
		}

		@Override
		public AppInfoModel[] newArray(int size) {
			return new AppInfoModel[size];
		}
	};

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(title);
		dest.writeString(appPkgName);
		dest.writeString(intentUri);
		dest.writeLong(installTime);
		dest.writeParcelable(bitmapLogo, flags);
		dest.writeInt(versionCode);
		dest.writeInt(fileLength);
		dest.writeFloat(fileSizeM);
		dest.writeByte((byte) (isSystemApp ? 1 : 0));
		dest.writeString(iconUrl);
		dest.writeString(downloadUrl);
	}

	@Override
	public int compareTo(AppInfoModel another) {
		// Sorts ascending, so the earliest-installed app comes first. For example, 1000 sorts
		// before 2000.
		return new Long(this.installTime).compareTo(another.installTime);
	}

	@Override
	public boolean equals(Object o) {
		AppInfoModel targetObject = (AppInfoModel) o;
		// Two models with the same package name are equal even when their titles, versions or
		// icons differ.
		return this.appPkgName.equals(targetObject.appPkgName);
	}

	@Override
	public String toString() {
		return "AppInfoModel{" +
				"title='" + title + '\'' +
				", appPkgName='" + appPkgName + '\'' +
				", intentUri='" + intentUri + '\'' +
				", installTime=" + installTime +
				", bitmapLogo=" + bitmapLogo +
				", versionCode=" + versionCode +
				", fileLength=" + fileLength +
				", fileSizeM=" + fileSizeM +
				", drawable=" + drawable +
				", isSystemApp=" + isSystemApp +
				", iconUrl=" + iconUrl +
				", downloadUrl=" + downloadUrl +
				'}';
	}
}
