/*
 * Rebuilds a MapPointList.MapPoint from a Parcel, reading its fourteen values back in the order
 * MapPoint.writeToParcel writes them; MapPoint exposes it as CREATOR.
 */
package com.sellaza.satapp.bean;

import android.os.Parcel;
import android.os.Parcelable;

class MapPointCreator implements Parcelable.Creator {
	@Override
	public Object createFromParcel(Parcel source) {
		MapPointList.MapPoint item = new MapPointList.MapPoint();
		// Parcels hold no field names, so one read out of order shifts every later field; cityName
		// is never read and stays null.
		item.setTaxName(source.readString());
		item.setWorkTime(source.readString());
		item.setAddress(source.readString());
		item.setLatitude(source.readDouble());
		item.setLongitude(source.readDouble());
		item.setTelPhone(source.readString());
		item.setDistance(source.readDouble());
		item.setData(source.readString());
		item.setPassengers(source.readString());
		item.setWtime(source.readString());
		item.setCnumber(source.readString());
		item.setCount(source.readString());
		item.setId(source.readString());
		item.setCode(source.readString());
		return item;
	}

	@Override
	public Object[] newArray(int size) {
		return new MapPointList.MapPoint[size];
	}
}
