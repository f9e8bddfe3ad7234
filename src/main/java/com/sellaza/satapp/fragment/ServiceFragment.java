/*
 * Shows the tax-service grid of eight icons under a header whose back area toggles the side menu.
 * initViews binds the views and gives each icon its own ServiceIconClickListener holding this
 * fragment. onResume then calls refreshIconStates, which re-reads one preference flag per icon. A
 * flag of "1" swaps in the alternate drawable and disables the icon; any other value, including
 * the default "0" for a missing key, restores the normal drawable and enables it.
 */
package com.sellaza.satapp.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.sellaza.satapp.R;
import com.sellaza.satapp.activity.MainActivity;

public class ServiceFragment extends BaseFragment implements OnClickListener {

	private View rootView;

	/**
	 * Set in onCreateView before initViews, so the newest created instance replaces earlier ones.
	 */
	public static ServiceFragment instance;

	private ImageView searchIcon;
	private ImageView logoIcon;
	private ImageView leftIcon;

	protected ImageLoader imageLoader = ImageLoader.getInstance();
	private RelativeLayout backLayout;
	private TextView titleView;

	private ImageView taxGuideIcon;
	private ImageView onlineHallIcon;
	private ImageView taxNewsIcon;
	private ImageView queryIcon;
	private ImageView taxWebIcon;
	private ImageView invoiceQueryIcon;
	private ImageView creditIcon;
	private ImageView blacklistIcon;

	private void initViews(View view) {
		leftIcon = (ImageView) view.findViewById(R.id.header_bar_back);
		// The left icon is shown and the title hidden while still taking up space (INVISIBLE, not
		// GONE); its text is set anyway.
		leftIcon.setVisibility(View.VISIBLE);
		titleView = (TextView) view.findViewById(R.id.header_bar_title);
		titleView.setVisibility(View.INVISIBLE);
		titleView.setText("纳税服务");
		searchIcon = (ImageView) view.findViewById(R.id.header_bar_search);
		logoIcon = (ImageView) view.findViewById(R.id.header_bar_logo);
		backLayout = (RelativeLayout) view.findViewById(R.id.header_bar_back_layout);
		backLayout.setOnClickListener(this);

		taxGuideIcon = (ImageView) view.findViewById(R.id.fragment_service_tax_guide);
		onlineHallIcon = (ImageView) view.findViewById(R.id.fragment_service_tax_online_hall);
		taxNewsIcon = (ImageView) view.findViewById(R.id.fragment_service_tax_news);
		queryIcon = (ImageView) view.findViewById(R.id.fragment_service_tax_query);
		taxWebIcon = (ImageView) view.findViewById(R.id.fragment_service_tax_web);
		invoiceQueryIcon = (ImageView) view.findViewById(R.id.fragment_service_tax_invoice_query);
		creditIcon = (ImageView) view.findViewById(R.id.fragment_service_tax_credit);
		blacklistIcon = (ImageView) view.findViewById(R.id.fragment_service_tax_blacklist);

		// Each icon gets a separate listener instance, all pointing back at this fragment.
		taxGuideIcon.setOnClickListener(new ServiceIconClickListener(this));
		onlineHallIcon.setOnClickListener(new ServiceIconClickListener(this));
		taxNewsIcon.setOnClickListener(new ServiceIconClickListener(this));
		queryIcon.setOnClickListener(new ServiceIconClickListener(this));
		taxWebIcon.setOnClickListener(new ServiceIconClickListener(this));
		invoiceQueryIcon.setOnClickListener(new ServiceIconClickListener(this));
		creditIcon.setOnClickListener(new ServiceIconClickListener(this));
		blacklistIcon.setOnClickListener(new ServiceIconClickListener(this));
	}

	private void applyDisabledIcon(ImageView iconView, int resId) {
		// Tolerates null so a layout missing one of the icon ids does not break refreshIconStates.
		if (iconView != null) {
			iconView.setBackgroundResource(resId);
			// A disabled view does not deliver taps to its click listener, so this icon's
			// ServiceIconClickListener stops firing.
			iconView.setEnabled(false);
		}
	}

	private void applyEnabledIcon(ImageView iconView, int resId) {
		if (iconView != null) {
			iconView.setBackgroundResource(resId);
			// Re-enabling matters because the same view may have been disabled on an earlier
			// resume.
			iconView.setEnabled(true);
		}
	}

	public void refreshIconStates() {
		// Runs on every resume, so the header's search icon is hidden again each time.
		searchIcon.setVisibility(View.INVISIBLE);

		// prefs is inherited from BaseFragment; the eight blocks below repeat this pattern with
		// different keys and drawables, so adding an icon means a new field, a lookup and listener
		// in initViews, and a block here.
		if (prefs.getString("bszn", "0").equals("1")) {
			applyDisabledIcon(taxGuideIcon, R.drawable.service_tax_guide_unsupport);
		} else {
			applyEnabledIcon(taxGuideIcon, R.drawable.service_tax_guide);
		}

		if (prefs.getString("ydbsdh", "0").equals("1")) {
			applyDisabledIcon(onlineHallIcon, R.drawable.service_online_tax_support);
		} else {
			applyEnabledIcon(onlineHallIcon, R.drawable.service_online_tax);
		}

		if (prefs.getString("bsdt", "0").equals("1")) {
			applyDisabledIcon(taxNewsIcon, R.drawable.service_tax_news_unsupport);
		} else {
			applyEnabledIcon(taxNewsIcon, R.drawable.service_tax_news);
		}

		if (prefs.getString("slcx", "0").equals("1")) {
			applyDisabledIcon(queryIcon, R.drawable.service_tax_query_supported);
		} else {
			applyEnabledIcon(queryIcon, R.drawable.service_tax_query);
		}

		if (prefs.getString("swsws", "0").equals("1")) {
			applyDisabledIcon(taxWebIcon, R.drawable.service_tax_web_unsupported);
		} else {
			applyEnabledIcon(taxWebIcon, R.drawable.service_tax_web);
		}

		if (prefs.getString("fpcx", "0").equals("1")) {
			applyDisabledIcon(invoiceQueryIcon, R.drawable.service_tax_invoice_query_unsupported);
		} else {
			applyEnabledIcon(invoiceQueryIcon, R.drawable.service_tax_invoice_query);
		}

		if (prefs.getString("xydj", "0").equals("1")) {
			applyDisabledIcon(creditIcon, R.drawable.service_tax_credit_unsupported);
		} else {
			applyEnabledIcon(creditIcon, R.drawable.service_tax_credit);
		}

		if (prefs.getString("hmd", "0").equals("1")) {
			applyDisabledIcon(blacklistIcon, R.drawable.service_tax_blacklist_unsupported);
		} else {
			applyEnabledIcon(blacklistIcon, R.drawable.service_tax_blacklist);
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.header_bar_back_layout:
			MainActivity.instance.toggleMenu();
			break;
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragment_service, container, false);
		instance = this;
		initViews(rootView);

		return rootView;
	}

	@Override
	public void onResume() {
		// refreshIconStates relies on the views bound by initViews, which onCreateView has already
		// run before any resume.
		super.onResume();
		refreshIconStates();
	}
}
