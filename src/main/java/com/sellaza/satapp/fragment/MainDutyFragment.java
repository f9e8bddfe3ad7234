/*
 * Shows duty content in a web view and requests it from the duty_show endpoint, sending type "0",
 * every time the page becomes visible. onCreateView configures the web view, then replays the
 * visibility hint so a page that is already visible loads at once. The reply goes to
 * DutySuccessListener or DutyErrorListener, and navigation inside the view goes to
 * DutyWebViewClient, each given this fragment.
 */
package com.sellaza.satapp.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;

import com.android.volley.Response;
import com.sellaza.satapp.R;
import com.sellaza.satapp.net.ApiUrls;
import com.sellaza.satapp.net.RequestBuilder;
import com.sellaza.satapp.net.RequestSender;
import com.sellaza.satapp.util.NetworkUtil;
import com.sellaza.satapp.util.ToastUtil;
import com.sellaza.satapp.view.MyWebView;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class MainDutyFragment extends BaseFragment{
	
	
	Activity activity;
	private View rootView;
	MyWebView webView;
	protected String dutyType = "2";
	private WebSettings webSettings;
	/**
	 * Assigned in initWebView, so it always points at the most recently created instance.
	 */
	public static MainDutyFragment instance;

	private void initWebView(View rootView) {
		instance = this;
		webView = (MyWebView) rootView.findViewById(R.id.duty_web);
		webSettings = webView.getSettings();
		// Wide viewport plus overview mode lays the page out at its own width and zooms out to fit
		// the screen; SINGLE_COLUMN narrows content to the view's width.
		webSettings.setUseWideViewPort(true);
		webSettings.setLoadWithOverviewMode(true);
		webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setWebViewClient(new DutyWebViewClient(this));
	}

	/**
	 * @return The success listener for the duty request.
	 */
	private Response.Listener<JSONObject> createSuccessListener() {
		return new DutySuccessListener(this);
	}

	/**
	 * @return The error listener for the duty request.
	 */
	private Response.ErrorListener createErrorListener() {
		return new DutyErrorListener(MainDutyFragment.this);
	}

	public void loadDuty() {
		// progressDialog and app come from BaseFragment and must be set before this runs.
		progressDialog.show();
		final Map<String, String> map = new HashMap<String, String>();
		map.put("type", "0");
		RequestSender.send(RequestBuilder.build(
				ApiUrls.buildUrl(app.getServerUrl(), "/appi/duty_show"),
				createSuccessListener(), createErrorListener(), map));
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.activity = activity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragment_dutymain, container, false);
		initWebView(rootView);
		// Replays the hint after rootView is assigned; without it, the first visible page would
		// never load.
		setUserVisibleHint(getUserVisibleHint());
		return rootView;
	}

	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		// The pager marks the first page visible before its view exists; onCreateView loads it then.
		if (isVisibleToUser && rootView != null) {
			if (NetworkUtil.isNetworkAvailable(getActivity())) {
				loadDuty();
			} else {
				ToastUtil.showNoNetwork(getActivity());
			}
		}

	}

}
