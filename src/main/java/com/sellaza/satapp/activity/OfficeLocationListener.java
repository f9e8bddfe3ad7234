/*
 * Stays registered for every fix but delivers at most once. The delivered flag and the finishing
 * check stop all later work.
 */
package com.sellaza.satapp.activity;

import android.os.Message;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.sellaza.satapp.bean.LocationBean;
import com.sellaza.satapp.sortlist.SortListItem;
import com.sellaza.satapp.util.LoadingDialog;

/**
 * Hands the app's location fixes to SwitchTaxOfficeActivity's handler: a fix without a position
 * is message 2 (a failed attempt); the first fix once the offices are listed, when one of them is
 * in the located city, is message 1 with a LocationBean (taxName = the city without 市); later
 * fixes are ignored.
 */
final class OfficeLocationListener implements BDLocationListener {

	private final SwitchTaxOfficeActivity activity;
	/**
	 * Set once a match is sent and never reset, so one listener gives one result.
	 */
	private boolean delivered;

	OfficeLocationListener(SwitchTaxOfficeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceiveLocation(BDLocation location) {
		if (delivered || activity.isFinishing()) {
			return;
		}
		if (!LocationListener.isFix(location)) {
			activity.handler.sendEmptyMessage(2);
			return;
		}
		String city = location.getCity();
		// For example, a city "X市" gives "X", which is then matched as a substring of office
		// names.
		String taxName = city.endsWith("市") ? city.substring(0, city.length() - 1) : city;
		// With no adapter, the offices are not listed yet. The fix is dropped without message 2,
		// and a later fix may still match.
		if (activity.officeAdapter == null || !listed(taxName)) {
			return;
		}
		delivered = true;
		// A static flag on LoadingDialog, readable from other screens.
		LoadingDialog.locationSucceeded = true;
		LocationBean bean = new LocationBean();
		bean.setLatitude(location.getLatitude());
		bean.setLongitude(location.getLongitude());
		bean.setCityName(city);
		bean.setTaxName(taxName);
		activity.handler.sendMessage(Message.obtain(activity.handler, 1, bean));
	}

	private boolean listed(String taxName) {
		for (SortListItem office : activity.officeBackup) {
			if (office.getName().contains(taxName)) {
				return true;
			}
		}
		return false;
	}
}
