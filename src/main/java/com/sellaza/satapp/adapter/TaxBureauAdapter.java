/*
 * Shows tax bureaus with an optional distance. The list is held by reference and replaced through
 * updateListView, which also redraws.
 */
package com.sellaza.satapp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sellaza.satapp.R;
import com.sellaza.satapp.bean.TaxBean;

import java.util.List;
import java.util.Locale;

/**
 * Tax bureaus by name, with their distance once it is known.
 */
public class TaxBureauAdapter extends BaseAdapter {

	private Context context;
	private List<TaxBean> list;

	public TaxBureauAdapter(Context context, List<TaxBean> list) {
		this.context = context;
		this.list = list;
	}

	public void updateListView(List<TaxBean> list) {
		// The new list must not be null, since getCount reads its size.
		this.list = list;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_tax_bureau, parent, false);
		}
		TaxBean tax = list.get(position);
		((TextView) convertView.findViewById(R.id.tax_bureau_name)).setText(tax.getName());
		((TextView) convertView.findViewById(R.id.tax_bureau_distance)).setText(tax.getDistance() > 0
				? String.format(Locale.CHINA, "%.1fkm", tax.getDistance()) : "");
		return convertView;
	}
}
