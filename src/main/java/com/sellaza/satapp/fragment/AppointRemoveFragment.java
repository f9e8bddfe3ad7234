/*
 * Shows server-provided entries in a ListView through a RemoveListAdapter built over the
 * fragment's own list. Each time the fragment is visible and has a view, it checks the network and
 * then either posts a list request with progress shown or toasts that there is no network. The
 * request's success and error listeners each receive this fragment. onCreateView re-runs the
 * visibility hook so the first visible page still loads once its view exists.
 */
package com.sellaza.satapp.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.android.volley.Response;
import com.sellaza.satapp.R;
import com.sellaza.satapp.adapter.RemoveListAdapter;
import com.sellaza.satapp.bean.AppointRemoveBean;
import com.sellaza.satapp.bean.AppointRemovesBean;
import com.sellaza.satapp.net.ApiUrls;
import com.sellaza.satapp.net.RequestBuilder;
import com.sellaza.satapp.net.RequestSender;
import com.sellaza.satapp.util.NetworkUtil;
import com.sellaza.satapp.util.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class AppointRemoveFragment extends BaseFragment {

	private View rootView;
	AppointRemovesBean removesBean;
	/**
	 * The adapter is given this same list object in initViews.
	 */
	List<AppointRemoveBean> removes = new ArrayList<AppointRemoveBean>();
	Activity activity;
	private ListView listView;
	RemoveListAdapter adapter;

	/**
	 * Overwritten with the newest fragment each time a view is created.
	 */
	public static AppointRemoveFragment instance;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.activity = activity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragment_dropappoint, container,
				false);
		initViews(rootView);
		// rootView is assigned by now, so passing the current hint back in lets the load run that
		// an earlier call skipped.
		setUserVisibleHint(getUserVisibleHint());
		return rootView;
	}

	private void initViews(View rootView) {
		instance = this;
		listView = (ListView) rootView.findViewById(R.id.listview);
		adapter = new RemoveListAdapter(getActivity(), removes);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new ItemClickListener(
				AppointRemoveFragment.this));
	}

	private Response.Listener<JSONObject> createSuccessListener() {
		return new LoadSuccessListener(AppointRemoveFragment.this);
	}

	private Response.ErrorListener createErrorListener() {
		return new LoadErrorListener(AppointRemoveFragment.this);
	}

	public void loadData() {
		// progressDialog is created in BaseFragment.onCreate, so loadData must not run before
		// onCreate.
		progressDialog.show();
		Map<String, String> params = new HashMap<String, String>();
		params.put("type", "1");
		RequestSender.send(RequestBuilder.build(
				ApiUrls.buildUrl(app.getServerUrl(), "/appi/dutyoff_list"),
				createSuccessListener(), createErrorListener(), params));
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		// The pager marks the first page visible before its view exists; onCreateView loads it then.
		if (isVisibleToUser && rootView != null) {
			if (NetworkUtil.isNetworkAvailable(getActivity())) {
				loadData();
			} else {
				ToastUtil.showNoNetwork(getActivity());
			}
		}
	}

}
