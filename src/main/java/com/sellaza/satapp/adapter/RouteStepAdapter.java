/*
 * Lists the steps of a single route line with a number in front. The steps come as a raw List
 * whose element class is fixed by routeType, and getView casts each element to match before
 * reading its instructions.
 */
package com.sellaza.satapp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.baidu.mapapi.search.route.DrivingRouteLine;
import com.baidu.mapapi.search.route.TransitRouteLine;
import com.baidu.mapapi.search.route.WalkingRouteLine;
import com.sellaza.satapp.R;

import java.util.List;

/**
 * The numbered steps of one route line; routeType (1 transit, 2 driving, 3 walking) says which
 * kind of step the list holds.
 */
public class RouteStepAdapter extends BaseAdapter {

	private Context context;
	/**
	 * Only 1 and 2 are checked; any other value, not just 3, makes the steps be read as walking
	 * steps.
	 */
	private int routeType;
	/**
	 * Raw type because the three step classes share no type used here. The elements must match
	 * routeType, or the cast in getView fails.
	 */
	private List steps;

	public RouteStepAdapter(Context context, int routeType, List steps) {
		this.context = context;
		this.routeType = routeType;
		this.steps = steps;
	}

	@Override
	public int getCount() {
		return steps.size();
	}

	@Override
	public Object getItem(int position) {
		return steps.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_route_step, parent, false);
		}
		Object step = steps.get(position);
		String instructions;
		if (routeType == 1) {
			instructions = ((TransitRouteLine.TransitStep) step).getInstructions();
		} else if (routeType == 2) {
			instructions = ((DrivingRouteLine.DrivingStep) step).getInstructions();
		} else {
			instructions = ((WalkingRouteLine.WalkingStep) step).getInstructions();
		}
		((TextView) convertView.findViewById(R.id.route_step_text)).setText((position + 1) + ". "
				+ instructions);
		return convertView;
	}
}
