// Stand-in helper for the Baidu SDK stand-ins: the device's location from system properties, and a small table of Chinese cities (bd09ll centres) used by geocoding.
package com.baidu.mapapi.search.core;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.model.LatLng;

public final class PlaceTable {

	/** A city of the table. */
	public static final class City {
		public final String name;
		public final String province;
		public final LatLng centre;

		City(String name, String province, double latitude, double longitude) {
			this.name = name;
			this.province = province;
			this.centre = new LatLng(latitude, longitude);
		}

		/** The name without its "市" suffix, as people write it inside addresses. */
		public String shortName() {
			return name.endsWith("市") ? name.substring(0, name.length() - 1) : name;
		}
	}

	private static final City[] CITIES = {
		new City("北京市", "北京市", 39.915119, 116.403963),
		new City("上海市", "上海市", 31.236305, 121.480237),
		new City("天津市", "天津市", 39.143930, 117.210813),
		new City("重庆市", "重庆市", 29.568996, 106.558434),
		new City("广州市", "广东省", 23.135336, 113.271431),
		new City("深圳市", "广东省", 22.546054, 114.066112),
		new City("成都市", "四川省", 30.659462, 104.071000),
		new City("杭州市", "浙江省", 30.280059, 120.161693),
		new City("宁波市", "浙江省", 29.874556, 121.556686),
		new City("南京市", "江苏省", 32.066211, 118.802891),
		new City("苏州市", "江苏省", 31.304566, 120.591608),
		new City("武汉市", "湖北省", 30.598467, 114.311582),
		new City("西安市", "陕西省", 34.347269, 108.952776),
		new City("沈阳市", "辽宁省", 41.811748, 123.439347),
		new City("大连市", "辽宁省", 38.920325, 121.621131),
		new City("哈尔滨市", "黑龙江省", 45.757191, 126.648291),
		new City("长春市", "吉林省", 43.822376, 125.330897),
		new City("长沙市", "湖南省", 28.234889, 112.945333),
		new City("郑州市", "河南省", 34.753488, 113.631349),
		new City("济南市", "山东省", 36.656844, 117.006897),
		new City("青岛市", "山东省", 36.073231, 120.389458),
		new City("合肥市", "安徽省", 31.826678, 117.234701),
		new City("福州市", "福建省", 26.080429, 119.303470),
		new City("厦门市", "福建省", 24.485408, 118.096435),
		new City("南昌市", "江西省", 28.683016, 115.864608),
		new City("昆明市", "云南省", 25.049153, 102.718414),
		new City("贵阳市", "贵州省", 26.653400, 106.636577),
		new City("南宁市", "广西壮族自治区", 22.823037, 108.327546),
		new City("海口市", "海南省", 20.050057, 110.206424),
		new City("石家庄市", "河北省", 38.048958, 114.522082),
		new City("太原市", "山西省", 37.876198, 112.556391),
		new City("呼和浩特市", "内蒙古自治区", 40.848423, 111.758518),
		new City("兰州市", "甘肃省", 36.067235, 103.840521),
		new City("西宁市", "青海省", 36.623178, 101.784877),
		new City("银川市", "宁夏回族自治区", 38.492392, 106.238976),
		new City("乌鲁木齐市", "新疆维吾尔自治区", 43.831019, 87.623066),
		new City("拉萨市", "西藏自治区", 29.650000, 91.144000),
	};

	private PlaceTable() {
	}

	/** The device's position: baidu.location.latitude / .longitude (default a point in central Beijing). */
	public static LatLng devicePoint() {
		return new LatLng(number("baidu.location.latitude", 39.915119),
				number("baidu.location.longitude", 116.403963));
	}

	public static String deviceProvince() {
		return System.getProperty("baidu.location.province", "北京市");
	}

	public static String deviceCity() {
		return System.getProperty("baidu.location.city", "北京市");
	}

	public static String deviceCityCode() {
		return System.getProperty("baidu.location.citycode", "110000");
	}

	public static String deviceDistrict() {
		return System.getProperty("baidu.location.district", "东城区");
	}

	public static String deviceStreet() {
		return System.getProperty("baidu.location.street", "东长安街");
	}

	public static String deviceAddress() {
		return System.getProperty("baidu.location.address",
				deviceCity() + deviceDistrict() + deviceStreet());
	}

	/** The result code of a location fix: baidu.location.type, default 161 (a network fix). */
	public static int deviceLocType() {
		return (int) number("baidu.location.type", BDLocation.TypeNetWorkLocation);
	}

	private static double number(String key, double def) {
		String value = System.getProperty(key);
		if (value == null || value.trim().length() == 0) {
			return def;
		}
		return Double.parseDouble(value.trim());
	}

	/** The table city named first in text (by its name with or without "市"), or null. */
	public static City findIn(String text) {
		if (text == null) {
			return null;
		}
		City found = null;
		int foundAt = Integer.MAX_VALUE;
		for (City city : CITIES) {
			int at = text.indexOf(city.shortName());
			if (at >= 0 && at < foundAt) {
				found = city;
				foundAt = at;
			}
		}
		return found;
	}

	/** The table city whose centre is nearest to point. */
	public static City nearest(LatLng point) {
		City best = CITIES[0];
		for (City city : CITIES) {
			if (city.centre.distanceTo(point) < best.centre.distanceTo(point)) {
				best = city;
			}
		}
		return best;
	}

	/** Whether point lies in the box that holds China (the SDK finds nothing outside). */
	public static boolean inChina(LatLng point) {
		return point != null && point.latitude > 3 && point.latitude < 54 && point.longitude > 73
				&& point.longitude < 136;
	}
}
