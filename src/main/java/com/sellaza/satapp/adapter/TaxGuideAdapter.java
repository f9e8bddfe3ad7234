/*
 * Shows guide categories as rows built in code, not inflated from a layout. A row is made only
 * when there is no view to reuse. Its size, centring, text size and background are set once at
 * that point, so later binds only change the text.
 */
package com.sellaza.satapp.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sellaza.satapp.bean.HelperBean;

import java.util.List;

/**
 * 办税指南分类列表：每行一个分类名，行宽、行高和背景由调用方给出。
 */
public class TaxGuideAdapter extends BaseAdapter {

	private Context context;
	private List<HelperBean> list;
	/**
	 * Width and height go into AbsListView.LayoutParams, as ListView and GridView expect for their
	 * children; each may be a pixel value or a LayoutParams constant.
	 */
	private int width;
	private int height;
	/**
	 * A drawable resource id, applied with setBackgroundResource.
	 */
	private int background;

	public TaxGuideAdapter(Context context, List<HelperBean> list, int width, int height, int background) {
		this.context = context;
		this.list = list;
		this.width = width;
		this.height = height;
		this.background = background;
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
		// Assumes any view handed back for reuse is a TextView made by this method.
		TextView row = (TextView) convertView;
		if (row == null) {
			row = new TextView(context);
			row.setLayoutParams(new AbsListView.LayoutParams(width, height));
			row.setGravity(Gravity.CENTER);
			// A bare number is taken in scaled pixels, so the size follows the user's font
			// setting.
			row.setTextSize(18);
			row.setBackgroundResource(background);
		}
		row.setText(list.get(position).getTitle());
		return row;
	}
}
