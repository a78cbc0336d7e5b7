package com.mirono.statistics.report;

import android.os.Parcel;
import android.os.Parcelable;

/** The terminal's identity sent with every terminal report. */
public class ReportBaseInfo implements Parcelable {
	public String appId;
	public String appVersion;
	public String omSource;
	public String packageName;
	public String oemid;
	public String hid;
	public String uid;

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(appId);
		dest.writeString(appVersion);
		dest.writeString(omSource);
		dest.writeString(packageName);
		dest.writeString(oemid);
		dest.writeString(hid);
		dest.writeString(uid);
	}

	public static final Creator<ReportBaseInfo> CREATOR = new Creator<ReportBaseInfo>() {
		@Override
		public ReportBaseInfo createFromParcel(Parcel source) {
			ReportBaseInfo info = new ReportBaseInfo();
			info.appId = source.readString();
			info.appVersion = source.readString();
			info.omSource = source.readString();
			info.packageName = source.readString();
			info.oemid = source.readString();
			info.hid = source.readString();
			info.uid = source.readString();
			return info;
		}

		@Override
		public ReportBaseInfo[] newArray(int size) {
			return new ReportBaseInfo[size];
		}
	};
}
