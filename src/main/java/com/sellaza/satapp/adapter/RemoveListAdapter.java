package com.sellaza.satapp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sellaza.satapp.R;
import com.sellaza.satapp.bean.AppointRemoveBean;

import java.util.List;

/**
 * 人事任免列表：标题和发布时间。
 */
public class RemoveListAdapter extends BaseAdapter {

	private Context context;
	private List<AppointRemoveBean> list;

	public RemoveListAdapter(Context context, List<AppointRemoveBean> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		return list == null ? 0 : list.size();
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
			convertView = LayoutInflater.from(context).inflate(R.layout.item_law, parent, false);
		}
		AppointRemoveBean item = list.get(position);
		((TextView) convertView.findViewById(R.id.tv_law_title)).setText(item.getOff_title());
		((TextView) convertView.findViewById(R.id.tv_law_date)).setText(item.getOff_time());
		return convertView;
	}
}
