/*
 * Follows the same pattern as the credit list. Null input becomes an empty list, setData replaces
 * the list and redraws, and each row uses searches_item with the goods name as the title. The
 * code, rebate rate and unit go on one detail line.
 */
package com.sellaza.satapp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sellaza.satapp.R;
import com.sellaza.satapp.bean.ExportRebateDetailBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of goods with their export rebate rate: the goods name, then its code, rate and unit.
 */
public class ExportRebateAdapter extends BaseAdapter {
	private final LayoutInflater inflater;
	private List<ExportRebateDetailBean> items;

	public ExportRebateAdapter(Context context, List<ExportRebateDetailBean> items) {
		this.inflater = LayoutInflater.from(context);
		// Null becomes an empty list so getCount never sees null after construction.
		this.items = items == null ? new ArrayList<ExportRebateDetailBean>() : items;
	}

	/** Shows another list (a screen's pages so far). */
	public void setData(List<ExportRebateDetailBean> items) {
		// Held by reference, so later changes to the screen's list show on the next redraw.
		this.items = items;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public ExportRebateDetailBean getItem(int position) {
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
		ExportRebateDetailBean item = items.get(position);
		((TextView) convertView.findViewById(R.id.searches_item_title)).setText(item.getCommodity_name());
		((TextView) convertView.findViewById(R.id.searches_item_detail)).setText("商品代码：" + item.getCommodity_code()
				+ "    退税率：" + item.getCommodity_taxrate() + "    单位：" + item.getUnit());
		return convertView;
	}
}
