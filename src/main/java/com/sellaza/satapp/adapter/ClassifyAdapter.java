/*
 * Shows the given classify names as TextView cells, and selectedPosition picks the one drawn in
 * the highlight colour. A click stores the tapped position in selectedPosition and reports it to
 * the listener as a "select" action. The highlight moves only on the next redraw, such as after
 * notifyDataSetChanged.
 */
package com.sellaza.satapp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sellaza.satapp.OnItemActionListener;
import com.sellaza.satapp.R;
import com.sellaza.satapp.bean.LawClassifyBean;

import java.util.List;

/**
 * 法规分类弹窗的格子：选中的分类高亮，点击一个分类回调 "select"。
 */
public class ClassifyAdapter extends BaseAdapter {

	private Context context;
	private List<LawClassifyBean> list;
	private OnItemActionListener listener;
	/**
	 * Public so the owner can set it. It starts at 0, so the first classify is highlighted until
	 * another is chosen.
	 */
	public int selectedPosition;

	public ClassifyAdapter(Context context, List<LawClassifyBean> list, OnItemActionListener listener) {
		this.context = context;
		this.list = list;
		this.listener = listener;
	}

	@Override
	public int getCount() {
		// A null list shows as an empty grid.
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_law_classify, parent, false);
		}
		TextView name = (TextView) convertView;
		name.setText(list.get(position).getClassify_name());
		// The colour is set on every bind because a recycled cell may have been the selected one.
		name.setTextColor(context.getResources().getColor(
				position == selectedPosition ? R.color.color_10a7f2 : R.color.color_666666));
		// A new listener on each bind captures the final position, so a recycled cell reports the
		// row it now shows.
		name.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				selectedPosition = position;
				// The listener gets the clicked view, the action string and the position; the last
				// argument is always 0 here.
				listener.onItemAction(v, "select", position, 0);
			}
		});
		return convertView;
	}
}
