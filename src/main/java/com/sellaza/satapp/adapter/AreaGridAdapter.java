/*
 * Backs a grid with the caller's list of Area objects and keeps no copy of it. Each cell is the
 * inflated layout used directly as a TextView, showing getAREA_NAME and coloured by isSelected.
 * Selection lives in the Area objects: a caller changes isSelected and calls notifyDataSetChanged
 * to recolour.
 */
package com.sellaza.satapp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sellaza.satapp.R;
import com.sellaza.satapp.bean.Area;

import java.util.List;

/**
 * Cells of the service search grid: one area (or goods category) name each, the selected cell
 * in its own colour. It reads the list it was given, so cells added to it show after
 * notifyDataSetChanged.
 */
public class AreaGridAdapter extends BaseAdapter {
	private final Context context;
	private final List<Area> areas;

	public AreaGridAdapter(Context context, List<Area> areas) {
		this.context = context;
		this.areas = areas;
	}

	@Override
	public int getCount() {
		return areas.size();
	}

	@Override
	public Area getItem(int position) {
		return areas.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.searches_grid_cell, parent, false);
		}
		Area area = areas.get(position);
		// The cell layout's root must itself be a TextView, or this cast fails.
		TextView name = (TextView) convertView;
		name.setText(area.getAREA_NAME());
		// The colour is set on every bind, either way, because a recycled cell may carry the other
		// state.
		name.setBackgroundColor(context.getResources().getColor(
				area.isSelected() ? R.color.searches_cell_selected : R.color.searches_cell));
		return convertView;
	}
}
