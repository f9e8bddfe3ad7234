/*
 * A location fix passed between screens: coordinates plus the names of the city and the tax office
 * derived from them.
 */
package com.sellaza.satapp.bean;

import java.io.Serializable;

/**
 * A location fix handed to a screen: the coordinates, the city and the tax office name derived
 * from it.
 */
public class LocationBean implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Primitive doubles default to 0.0 until set, so a bean built without a fix reads as 0, 0 and
	 * not as null.
	 */
	private double latitude;
	private double longitude;
	/**
	 * Null until set; the screens that show it must handle a fix with no city name yet.
	 */
	private String cityName;
	/**
	 * The tax office name derived from this fix; null until it is set.
	 */
	private String taxName;

	public double getLatitude() {
		return latitude;
	}

	public void setLatitude(double latitude) {
		this.latitude = latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	public void setLongitude(double longitude) {
		this.longitude = longitude;
	}

	public String getCityName() {
		return cityName;
	}

	public void setCityName(String cityName) {
		this.cityName = cityName;
	}

	public String getTaxName() {
		return taxName;
	}

	public void setTaxName(String taxName) {
		this.taxName = taxName;
	}
}
