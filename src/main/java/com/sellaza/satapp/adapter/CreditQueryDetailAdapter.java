/*
 * Holds the list the screen passes in, or an empty one for null. Each credit record is drawn in
 * the shared searches_item layout: the name as the title and a two-line detail below it. setData
 * swaps in a new list and redraws at once.
 */
package com.sellaza.satapp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sellaza.satapp.R;
import com.sellaza.satapp.bean.CreditQueyDetailBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of the taxpayer credit list: the taxpayer's name, then its tax number, year and grade.
 */
public class CreditQueryDetailAdapter extends BaseAdapter {
	private final LayoutInflater inflater;
	private List<CreditQueyDetailBean> items;

	public CreditQueryDetailAdapter(Context context, List<CreditQueyDetailBean> items) {
		this.inflater = LayoutInflater.from(context);
		// Null becomes an empty list so getCount can call size without a check.
		this.items = items == null ? new ArrayList<CreditQueyDetailBean>() : items;
	}

	/** Shows another list (a screen's pages so far). */
	public void setData(List<CreditQueyDetailBean> items) {
		// Held by reference, not copied, so records the screen later appends to this list show on
		// the next redraw.
		this.items = items;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public CreditQueyDetailBean getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.searches_item, parent, false);
		}
		CreditQueyDetailBean item = items.get(position);
		((TextView) convertView.findViewById(R.id.searches_item_title)).setText(item.getName());
		((TextView) convertView.findViewById(R.id.searches_item_detail)).setText("纳税人识别号：" + item.getShuihao()
				+ "\n评价年度：" + item.getYear() + "    信用级别：" + item.getDj());
		return convertView;
	}
}
