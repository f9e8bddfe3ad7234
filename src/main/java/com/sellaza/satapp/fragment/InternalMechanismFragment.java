/*
 * Shows a list of units in a RecyclerView and reloads it from the unit_list endpoint each time the
 * page becomes visible. onCreateView inflates the layout and sets up the list, then replays the
 * current visibility hint, so setUserVisibleHint is the only place that starts a load. Replies go
 * to MechanismSuccessListener and MechanismErrorListener, which receive this fragment; no adapter
 * is set on the list here.
 */
package com.sellaza.satapp.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.volley.Response;
import com.sellaza.satapp.EtaxApplication;
import com.sellaza.satapp.R;
import com.sellaza.satapp.adapter.InternalMechanismAdapter;
import com.sellaza.satapp.bean.InternalMechanismBean;
import com.sellaza.satapp.bean.InternalMechanismsBean;
import com.sellaza.satapp.net.ApiUrls;
import com.sellaza.satapp.net.RequestBuilder;
import com.sellaza.satapp.net.RequestSender;
import com.sellaza.satapp.util.NetworkUtil;
import com.sellaza.satapp.util.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class InternalMechanismFragment extends BaseFragment {

	InternalMechanismsBean mechanismsBean;
	InternalMechanismAdapter adapter;
	/**
	 * This private field hides any app of the same name in BaseFragment. loadMechanisms reads this
	 * one, which is set only in onCreateView, so loading must not start before the view exists.
	 */
	private EtaxApplication app;
	private View rootView;
	RecyclerView recyclerView;
	List<InternalMechanismBean> mechanisms = new ArrayList<InternalMechanismBean>();
	/**
	 * Assigned in initRecyclerView, so it always points at the most recently created instance.
	 */
	public static InternalMechanismFragment instance;
	
	private void initRecyclerView(View rootView) {
		instance = this;
		recyclerView = (RecyclerView) rootView.findViewById(R.id.role_list);
		LinearLayoutManager layoutManager = new LinearLayoutManager(
				getActivity());
		recyclerView.setLayoutManager(layoutManager);
	}
	
	/**
	 * @return The success listener for the unit list request.
	 */
	private Response.Listener<JSONObject> createSuccessListener() {
		return new MechanismSuccessListener(this);
	}

	private Response.ErrorListener createErrorListener() {
		return new MechanismErrorListener(this);
	}

	public void loadMechanisms() {
		// The loading dialog is shown before the send; the request carries no parameters.
		progressDialog.show();
		HashMap<String, String> map = new HashMap<String, String>();
		RequestSender.send(RequestBuilder.build(
				ApiUrls.buildUrl(app.getServerUrl(), "/appi/unit_list"),
				createSuccessListener(), createErrorListener(), map));
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragment_internal_mechanism,
				container, false);
		app = (EtaxApplication) getActivity().getApplication();
		initRecyclerView(rootView);
		// Replays the hint now that rootView exists; without this, a page that was already visible
		// would never load.
		setUserVisibleHint(getUserVisibleHint());
		return rootView;
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		// The pager marks the first page visible before its view exists; onCreateView loads it then.
		if (isVisibleToUser && rootView != null) {
			if (NetworkUtil.isNetworkAvailable(getActivity())) {
				loadMechanisms();
			}else {
				ToastUtil.showNoNetwork(getActivity());
			}
		}
		
	}

	
}
