/*
 * Shows the leader list in a RecyclerView through a LeaderAdapter given the leaders list, and
 * fetches it from the leader_list endpoint whenever the page becomes visible. The adapter is built
 * in onCreateView, and taps on its items go to LeaderItemClickListener. Network results arrive in
 * LeaderSuccessListener and LeaderErrorListener, which receive this fragment. Each visible turn
 * sends a new request, so leaders reflects the latest reply.
 */
package com.sellaza.satapp.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.volley.Response;
import com.sellaza.satapp.R;
import com.sellaza.satapp.adapter.LeaderAdapter;
import com.sellaza.satapp.bean.LeaderBean;
import com.sellaza.satapp.bean.LeadersBean;
import com.sellaza.satapp.net.ApiUrls;
import com.sellaza.satapp.net.RequestBuilder;
import com.sellaza.satapp.net.RequestSender;
import com.sellaza.satapp.util.NetworkUtil;
import com.sellaza.satapp.util.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class LeaderFragment extends BaseFragment {

	private Activity activity;
	private View rootView;
	private RecyclerView recyclerView;
	LeadersBean leadersBean;
	LeaderAdapter adapter;

	List<LeaderBean> leaders = new ArrayList<LeaderBean>();

	
	/**
	 * app and progressDialog are not declared in this class; they come from BaseFragment and must
	 * be set before a load starts.
	 */
	private void loadLeaders() {
		progressDialog.show();
		HashMap<String, String> map = new HashMap<String, String>();
		RequestSender.send(RequestBuilder.build(
				ApiUrls.buildUrl(app.getServerUrl(), "/appi/leader_list"),
				createSuccessListener(), createErrorListener(), map));
	}

	private void initRecyclerView(View rootView) {
		recyclerView = (RecyclerView) rootView
				.findViewById(R.id.leader_list);
		// Empties entries left from an earlier view before the new adapter is given the list.
		leaders.clear();
		LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
		recyclerView.setLayoutManager(layoutManager);
		// The server URL is read here, during onCreateView, so app must already be set by then.
		adapter = new LeaderAdapter(getActivity(), leaders, app.getServerUrl());
		recyclerView.setAdapter(adapter);
		adapter.setOnItemClickListener(new LeaderItemClickListener(this));
	}

	/**
	 * @return The success listener for the leader list request.
	 */
	private Response.Listener<JSONObject> createSuccessListener() {
		return new LeaderSuccessListener(this);
	}

	/**
	 * @return The error listener for the leader list request.
	 */
	private Response.ErrorListener createErrorListener() {
		return new LeaderErrorListener(LeaderFragment.this);
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.activity = activity;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		rootView = inflater.inflate(R.layout.fragment_leader, container, false);
		initRecyclerView(rootView);
		// Runs the visibility check again now that rootView is set; without it, the first visible
		// page would never load.
		setUserVisibleHint(getUserVisibleHint());
		return rootView;
	}

	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		// The pager marks the first page visible before its view exists; onCreateView loads it then.
		if (isVisibleToUser && rootView != null) {
			if (NetworkUtil.isNetworkAvailable(getActivity())) {
				loadLeaders();
			} else {
				ToastUtil.showNoNetwork(getActivity());
			}
		}

	}

}
