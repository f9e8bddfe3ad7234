/*
 * Base for the services tests. Before each test it sets system properties that the location layer
 * reads for the device fix, and it clears them after each test. keepPosition writes the prefs that
 * a previous fix leaves behind.
 */
package com.sellaza.satapp.activity;

import com.sellaza.satapp.AppTestBase;

import org.junit.After;
import org.junit.Before;

/** The services tests' device: located in Taiyuan (the Baidu location stand-in's settings). */
public abstract class ServicesTestBase extends AppTestBase {
	static final double LAT = 37.85;
	static final double LNG = 112.563;
	/**
	 * Each pair is a property suffix and its value; LAT and LNG are stored as strings, such as
	 * "37.85".
	 */
	private static final String[][] DEVICE = { { "latitude", "" + LAT }, { "longitude", "" + LNG },
			{ "province", "山西省" }, { "city", "太原市" }, { "district", "小店区" }, { "street", "平阳路" },
			{ "address", "山西省太原市小店区平阳路" } };

	@Before
	public void placeDevice() {
		for (String[] setting : DEVICE) {
			System.setProperty("baidu.location." + setting[0], setting[1]);
		}
	}

	@After
	public void clearDevice() {
		for (String[] setting : DEVICE) {
			System.clearProperty("baidu.location." + setting[0]);
		}
		// The type property is not in DEVICE because only some tests set it, so it is cleared
		// separately to stop it leaking into the next test.
		System.clearProperty("baidu.location.type");
	}

	/** The position the app keeps from an earlier fix. */
	static void keepPosition(String city, String address) {
		// The saved latitude and longitude are the same LAT and LNG as the device fix, so the
		// saved position and the current fix agree.
		prefs().putString("location_cityname", city);
		prefs().putString("latitude", "" + LAT);
		prefs().putString("longitude", "" + LNG);
		prefs().putString("address", address);
	}
}
