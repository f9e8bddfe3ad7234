/*
 * Lists nearby tax offices from a list held by reference and replaced through setData. Each call
 * fills the row's four text views and sets two click handlers tied to that row's point. Tapping
 * the info area starts TaxMapActivity with the point as the "tax_item" extra. Tapping the phone
 * reports "call" with the row's position to OnItemActionListener.
 */
package com.sellaza.satapp.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sellaza.satapp.OnItemActionListener;
import com.sellaza.satapp.R;
import com.sellaza.satapp.activity.TaxMapActivity;
import com.sellaza.satapp.bean.MapPointList.MapPoint;

import java.util.ArrayList;
import java.util.Locale;

/**
 * Tax offices near the user: name, address, hours and distance. Tapping the office opens it on
 * the map (TaxMapActivity, "tax_item"); the phone button hands the row to the listener ("call").
 */
public class PlaceAdapter extends BaseAdapter {

	private Context context;
	private ArrayList<MapPoint> points;
	private OnItemActionListener listener;

	public PlaceAdapter(Context context, ArrayList<MapPoint> points, OnItemActionListener listener) {
		this.context = context;
		this.points = points;
		this.listener = listener;
	}

	/**
	 * Swaps the list and redraws; the new list must not be null, since getCount reads its size.
	 */
	public void setData(ArrayList<MapPoint> points) {
		this.points = points;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return points.size();
	}

	@Override
	public Object getItem(int position) {
		return points.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_place, parent, false);
		}
		final MapPoint point = points.get(position);
		((TextView) convertView.findViewById(R.id.place_name)).setText(point.getTaxName());
		((TextView) convertView.findViewById(R.id.place_address)).setText(point.getAddress());
		((TextView) convertView.findViewById(R.id.place_work_time)).setText(point.getWorkTime());
		((TextView) convertView.findViewById(R.id.place_distance)).setText(String.format(
				Locale.CHINA, "%.1fkm", point.getDistance()));
		convertView.findViewById(R.id.place_info).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, TaxMapActivity.class);
				intent.putExtra("tax_item", point);
				// Needed because context may not be an Activity, and starting an activity from a
				// non-activity context requires a new task.
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(intent);
			}
		});
		convertView.findViewById(R.id.place_phone).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The last argument is always 0 here; only the action name and the position matter
				// to the listener.
				listener.onItemAction(v, "call", position, 0);
			}
		});
		return convertView;
	}
}
