package com.mirono.android.client.UpAndAu.model;

/** The local proxy's /info answer. */
public class LocalProxyInfo {
	private String version;
	private String buildVersion;
	private String vliveVersion;
	private String bufratio;
	private String downspeed;
	private String vooletvVersion;
	private String agentVersion;
	private String realtimeSpeed;
	private String averageSpeed;

	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public String getBuildVersion() {
		return buildVersion;
	}

	public void setBuildVersion(String buildVersion) {
		this.buildVersion = buildVersion;
	}

	public void setVliveVersion(String vliveVersion) {
		this.vliveVersion = vliveVersion;
	}

	public void setBufratio(String bufratio) {
		this.bufratio = bufratio;
	}

	public String getDownspeed() {
		return downspeed;
	}

	public void setDownspeed(String downspeed) {
		this.downspeed = downspeed;
	}

	public void setVooletvVersion(String vooletvVersion) {
		this.vooletvVersion = vooletvVersion;
	}

	public void setAgentVersion(String agentVersion) {
		this.agentVersion = agentVersion;
	}

	public String getRealtimeSpeed() {
		return realtimeSpeed;
	}

	public void setRealtimeSpeed(String realtimeSpeed) {
		this.realtimeSpeed = realtimeSpeed;
	}

	public void setAverageSpeed(String averageSpeed) {
		this.averageSpeed = averageSpeed;
	}
}
