/*
 * Opens the leader's page in WebDetailActivity. The adapter's position indexes fragment.leaders,
 * so both must hold the same entries in the same order.
 */
package com.sellaza.satapp.fragment;

import android.content.Intent;
import android.view.View;

import com.sellaza.satapp.activity.WebDetailActivity;
import com.sellaza.satapp.adapter.LeaderAdapter;

/**
 * 点击一位领导：打开其介绍页面（WebDetailActivity 类型 "1"，标题“领导专栏”）。
 */
class LeaderItemClickListener implements LeaderAdapter.OnItemClickListener {
	private LeaderFragment fragment;

	LeaderItemClickListener(LeaderFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onItemClick(View view, int position) {
		Intent intent = new Intent(fragment.getActivity(), WebDetailActivity.class);
		intent.putExtra("type", "1");
		intent.putExtra("url", fragment.leaders.get(position).getLeader_url());
		fragment.startActivity(intent);
	}
}
