/*
 * Shows the route lines found for one trip, one row per line. Each row has a numbered title, the
 * line's step instructions joined by arrows, and its length and time. setData replaces both the
 * lines and the shared title and redraws. nodes picks the step class from the line's runtime type,
 * so one adapter serves transit, driving and walking results.
 */
package com.sellaza.satapp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.baidu.mapapi.search.core.RouteLine;
import com.baidu.mapapi.search.route.DrivingRouteLine;
import com.baidu.mapapi.search.route.TransitRouteLine;
import com.baidu.mapapi.search.route.WalkingRouteLine;
import com.sellaza.satapp.R;

import java.util.List;
import java.util.Locale;

/**
 * The route lines found for one trip: the trip's title, the line's steps in short, and its
 * length and time.
 */
public class RouteLineAdapter extends BaseAdapter {

	private Context context;
	private List<RouteLine> lines;
	/**
	 * The same trip description is shown on every row, after the line's number.
	 */
	private String title;

	public RouteLineAdapter(Context context, List<RouteLine> lines, String title) {
		this.context = context;
		this.lines = lines;
		this.title = title;
	}

	public void setData(List<RouteLine> lines, String title) {
		this.lines = lines;
		this.title = title;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return lines.size();
	}

	@Override
	public Object getItem(int position) {
		return lines.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_route_line, parent, false);
		}
		RouteLine line = lines.get(position);
		((TextView) convertView.findViewById(R.id.route_line_title)).setText("方案" + (position + 1)
				+ "：" + title);
		((TextView) convertView.findViewById(R.id.route_line_nodes)).setText(nodes(line));
		((TextView) convertView.findViewById(R.id.route_line_info)).setText(String.format(
				Locale.CHINA, "%.1f公里  约%d分钟", line.getDistance() / 1000.0,
				line.getDuration() / 60));
		return convertView;
	}

	/** The line's step instructions joined by arrows. */
	private static String nodes(RouteLine line) {
		StringBuilder text = new StringBuilder();
		// An empty step list gives an empty string.
		for (Object step : line.getAllStep()) {
			String instructions;
			if (line instanceof TransitRouteLine) {
				instructions = ((TransitRouteLine.TransitStep) step).getInstructions();
			} else if (line instanceof DrivingRouteLine) {
				instructions = ((DrivingRouteLine.DrivingStep) step).getInstructions();
			} else {
				instructions = ((WalkingRouteLine.WalkingStep) step).getInstructions();
			}
			// The arrow goes before every step except the first, so the text has no leading or
			// trailing arrow.
			if (text.length() > 0) {
				text.append(" → ");
			}
			text.append(instructions);
		}
		return text.toString();
	}
}
