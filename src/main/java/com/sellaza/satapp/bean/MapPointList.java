/*
 * Holds a list of map points and defines MapPoint, one point with a tax office's name, hours,
 * address, coordinates, phone, distance and queue figures. MapPoint is Parcelable: writeToParcel
 * flattens fourteen fields, and its CREATOR, a MapPointCreator, reads them back in the same order,
 * so the two must change together.
 */
package com.sellaza.satapp.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class MapPointList extends BaseBean<MapPointList> {
	/**
	 * Null until setList is called; the getter returns the stored list itself, so changes made
	 * through it are seen by this bean.
	 */
	private List<MapPoint> list;

	public List<MapPoint> getList() {
		return list;
	}

	public void setList(List<MapPoint> list) {
		this.list = list;
	}

	/**
	 * 地图上显示的点对应的对象
	 */
	public static class MapPoint implements Parcelable {
		private String taxName;
		private String workTime;
		private String address;
		/**
		 * Latitude and longitude are plain doubles with no range check; a point never set keeps
		 * 0.0 for both.
		 */
		private double latitude;
		private double longitude;
		private String telPhone;
		private double distance = 0;

		private String data;
		// 排队人数
		private String passengers;
		// 等待时间
		private String wtime;
		// 已叫号数
		private String cnumber;
		// 总人数
		private String count;

		// 税务机构id
		private String id;

		// 城市区号
		private String code;

		// 税务机构所在城市（不写入 Parcel）
		private String cityName;

		public String getAddress() {
			return address;
		}

		/**
		 * A copy rebuilt from a Parcel returns null here until setCityName is called again.
		 */
		public String getCityName() {
			return cityName;
		}

		public String getCnumber() {
			return cnumber;
		}

		public String getCode() {
			return code;
		}

		public String getCount() {
			return count;
		}

		public String getData() {
			return data;
		}

		public double getDistance() {
			return distance;
		}

		public String getId() {
			return id;
		}

		public double getLatitude() {
			return latitude;
		}

		public double getLongitude() {
			return longitude;
		}

		public String getPassengers() {
			return passengers;
		}

		public String getTaxName() {
			return taxName;
		}

		public String getTelPhone() {
			return telPhone;
		}

		public String getWorkTime() {
			return workTime;
		}

		public String getWtime() {
			return wtime;
		}

		public void setAddress(String address) {
			this.address = address;
		}

		public void setCityName(String cityName) {
			this.cityName = cityName;
		}

		public void setCnumber(String cnumber) {
			this.cnumber = cnumber;
		}

		public void setCode(String code) {
			this.code = code;
		}

		public void setCount(String count) {
			this.count = count;
		}

		public void setData(String data) {
			this.data = data;
		}

		public void setDistance(double distance) {
			this.distance = distance;
		}

		public void setId(String id) {
			this.id = id;
		}

		public void setLatitude(double latitude) {
			this.latitude = latitude;
		}

		public void setLongitude(double longitude) {
			this.longitude = longitude;
		}

		public void setPassengers(String passengers) {
			this.passengers = passengers;
		}

		public void setTaxName(String taxName) {
			this.taxName = taxName;
		}

		public void setTelPhone(String telPhone) {
			this.telPhone = telPhone;
		}

		public void setWorkTime(String workTime) {
			this.workTime = workTime;
		}

		public void setWtime(String wtime) {
			this.wtime = wtime;
		}

		@Override
		public int describeContents() {
			// 0 says the parcel holds no file descriptors; only strings and doubles are written.
			return 0;
		}

		// 写入顺序须与 MapPointCreator 的读取顺序一致
		@Override
		public void writeToParcel(Parcel dest, int flags) {
			// Null string fields survive the round trip, since Parcel.writeString accepts null and
			// readString returns it.
			dest.writeString(taxName);
			dest.writeString(workTime);
			dest.writeString(address);
			dest.writeDouble(latitude);
			dest.writeDouble(longitude);
			dest.writeString(telPhone);
			dest.writeDouble(distance);
			dest.writeString(data);
			dest.writeString(passengers);
			dest.writeString(wtime);
			dest.writeString(cnumber);
			dest.writeString(count);
			dest.writeString(id);
			dest.writeString(code);
		}

		/**
		 * Android looks up this static field by the name CREATOR to rebuild a MapPoint from a
		 * Parcel; renaming or removing it breaks reading.
		 */
		public static final Parcelable.Creator<MapPoint> CREATOR = new MapPointCreator();
	}

}
