/*
 * Opens the tapped appointment's page. position indexes removes directly, so the list must show
 * removes in order with no header rows.
 */
package com.sellaza.satapp.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.sellaza.satapp.activity.WebDetailActivity;

/**
 * 点击一条人事任免：打开其页面（WebDetailActivity 类型 "3"，标题“人事任免”）。
 */
class ItemClickListener implements AdapterView.OnItemClickListener {
	private AppointRemoveFragment fragment;

	ItemClickListener(AppointRemoveFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = new Intent(fragment.activity, WebDetailActivity.class);
		intent.putExtra("type", "3");
		intent.putExtra("url", fragment.removes.get(position).getOff_url());
		fragment.startActivity(intent);
	}
}
