// Stand-in for the Baidu location SDK's LocationClientOption: how and how often LocationClient reports.
package com.baidu.location;

public class LocationClientOption {

	public static enum LocationMode {
		Hight_Accuracy, Battery_Saving, Device_Sensors
	}

	LocationMode locationMode = LocationMode.Hight_Accuracy;
	boolean openGps;
	String coorType = "gcj02";
	int timeOut = 12000;
	int scanSpan;
	boolean needAddress;

	public void setLocationMode(LocationMode mode) {
		locationMode = mode;
	}

	public void setOpenGps(boolean openGps) {
		this.openGps = openGps;
	}

	/**
	 * The coordinate type and the timeout are stored but never read in this stub; the real client
	 * converts fixes to the chosen coordinate system.
	 */
	public void setCoorType(String coorType) {
		this.coorType = coorType;
	}

	public void setTimeOut(int timeOut) {
		this.timeOut = timeOut;
	}

	/** Milliseconds between fixes; below 1000 there is one fix per start. */
	public void setScanSpan(int scanSpan) {
		this.scanSpan = scanSpan;
	}

	public void setIsNeedAddress(boolean needAddress) {
		this.needAddress = needAddress;
	}
}
