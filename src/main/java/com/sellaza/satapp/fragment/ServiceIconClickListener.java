/*
 * Maps the id of the tapped view to an activity class and starts that activity from the fragment.
 * Ids it does not know are ignored.
 */
package com.sellaza.satapp.fragment;

import android.content.Intent;
import android.view.View;

import com.sellaza.satapp.R;
import com.sellaza.satapp.activity.BlacklistSearchActivity;
import com.sellaza.satapp.activity.CreditSearchActivity;
import com.sellaza.satapp.activity.InvoiceValidateActivity;
import com.sellaza.satapp.activity.OfficeSearchActivity;
import com.sellaza.satapp.activity.PositionActivity;
import com.sellaza.satapp.activity.TaxGuideActivity;
import com.sellaza.satapp.activity.TaxNavigationActivity;
import com.sellaza.satapp.activity.TaxrateSearchActivity;

/**
 * Opens the screen of a tapped service icon. Each icon's flag key is the initials of its screen's
 * name: bszn 办税指南, ydbsdh 移动办税导航, bsdt 办税地图, slcx 税率查询, swsws 税务师事务所,
 * fpcx 发票查询, xydj 信用等级, hmd 黑名单. An icon switched off by its flag is disabled and gets
 * no clicks.
 */
final class ServiceIconClickListener implements View.OnClickListener {

	private final ServiceFragment fragment;

	ServiceIconClickListener(ServiceFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		Class<?> screen;
		// One listener serves every icon, so the view id alone picks the screen. A new icon needs
		// its own case here, or the default drops its taps.
		switch (v.getId()) {
		case R.id.fragment_service_tax_guide:
			screen = TaxGuideActivity.class;
			break;
		case R.id.fragment_service_tax_online_hall:
			screen = TaxNavigationActivity.class;
			break;
		// The code decides the screen, not the id's name. The tax_news id opens PositionActivity,
		// and tax_web opens OfficeSearchActivity.
		case R.id.fragment_service_tax_news:
			screen = PositionActivity.class;
			break;
		case R.id.fragment_service_tax_query:
			screen = TaxrateSearchActivity.class;
			break;
		case R.id.fragment_service_tax_web:
			screen = OfficeSearchActivity.class;
			break;
		case R.id.fragment_service_tax_invoice_query:
			screen = InvoiceValidateActivity.class;
			break;
		case R.id.fragment_service_tax_credit:
			screen = CreditSearchActivity.class;
			break;
		case R.id.fragment_service_tax_blacklist:
			screen = BlacklistSearchActivity.class;
			break;
		// Any other id returns without starting a screen.
		default:
			return;
		}
		// The Intent carries no extras, only the target class.
		fragment.startActivity(new Intent(fragment.getActivity(), screen));
	}
}
