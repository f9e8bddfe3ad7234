/*
 * Feeds the shared title-and-date list adapter from AppointRemoveBean items: each row's title is
 * the item's off_title and its date is its off_time string.
 */
package com.sellaza.satapp.adapter;

import android.content.Context;

import com.sellaza.satapp.bean.AppointRemoveBean;

import java.util.List;

/**
 * 人事任免列表：标题和发布时间。
 */
public class RemoveListAdapter extends TitleDateAdapter<AppointRemoveBean> {

	public RemoveListAdapter(Context context, List<AppointRemoveBean> list) {
		super(context, list);
	}

	@Override
	CharSequence title(AppointRemoveBean item) {
		return item.getOff_title();
	}

	@Override
	String date(AppointRemoveBean item) {
		return item.getOff_time();
	}
}
