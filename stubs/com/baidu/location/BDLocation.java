// Stand-in for the Baidu location SDK's BDLocation: one fix (result code, position, accuracy and, when asked for, the address).
package com.baidu.location;

public class BDLocation {
	public static final int TypeGpsLocation = 61;
	public static final int TypeNetWorkLocation = 161;

	private int locType;
	private double latitude = Double.MIN_VALUE;
	private double longitude = Double.MIN_VALUE;
	private float radius;
	private String city;
	private String cityCode;
	private String addrStr;

	/**
	 * Package-private here, so only code in this package can build a fix; the SDK's BDLocation has
	 * a public constructor.
	 */
	BDLocation() {
	}

	void setPosition(int locType, double latitude, double longitude, float radius) {
		this.locType = locType;
		this.latitude = latitude;
		this.longitude = longitude;
		this.radius = radius;
	}

	void setAddress(String city, String cityCode, String addrStr) {
		this.city = city;
		this.cityCode = cityCode;
		this.addrStr = addrStr;
	}

	public int getLocType() {
		return locType;
	}

	public double getLatitude() {
		return latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	/** Accuracy in metres. */
	public float getRadius() {
		return radius;
	}

	public String getCity() {
		return city;
	}

	public String getCityCode() {
		return cityCode;
	}

	public String getAddrStr() {
		return addrStr;
	}
}
