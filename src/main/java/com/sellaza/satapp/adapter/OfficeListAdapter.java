/*
 * Shows tax-agent firms from a list it holds by reference. The list can be swapped through
 * setData, which also redraws the list. Each row puts the firm's name in the title view and a
 * four-line text in the detail view.
 */
package com.sellaza.satapp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sellaza.satapp.R;
import com.sellaza.satapp.bean.OfficeBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of tax-agent firms: the firm's name, then its head, phone, address, city and kind.
 */
public class OfficeListAdapter extends BaseAdapter {
	private final LayoutInflater inflater;
	/**
	 * Never null after construction, because getCount reads its size directly.
	 */
	private List<OfficeBean> offices;

	public OfficeListAdapter(Context context, List<OfficeBean> offices) {
		this.inflater = LayoutInflater.from(context);
		// A null list given here becomes an empty list, so the screen can build the adapter before
		// the first page arrives.
		this.offices = offices == null ? new ArrayList<OfficeBean>() : offices;
	}

	/** Shows another list (a screen's pages so far). */
	public void setData(List<OfficeBean> offices) {
		// Unlike the constructor, this does not turn null into an empty list, so callers must pass
		// a list.
		this.offices = offices;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return offices.size();
	}

	@Override
	public OfficeBean getItem(int position) {
		return offices.get(position);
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
		OfficeBean office = offices.get(position);
		((TextView) convertView.findViewById(R.id.searches_item_title)).setText(office.getLawoffice_name());
		((TextView) convertView.findViewById(R.id.searches_item_detail)).setText("所长：" + office.getLawoffice_szname()
				+ "    电话：" + office.getLawoffice_mobile()
				+ "\n地址：" + office.getLawoffice_adrress() + "（" + office.getLawoffice_zipcode() + "）"
				+ "\n城市：" + office.getLawoffice_area() + "    性质：" + office.getLawoffice_nature()
				+ "\n证书编号：" + office.getLawoffice_code() + "    成立时间：" + office.getLawoffice_date());
		return convertView;
	}
}
