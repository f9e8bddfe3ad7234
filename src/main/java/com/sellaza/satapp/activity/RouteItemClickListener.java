/*
 * The tapped position picks the RouteLine from activity.routeLines, which is recorded as
 * selectedRoute and on the application object, and then the map screen is opened with extras
 * describing it. The line itself never travels in the Intent: the map screen gets it through the
 * application, so setRouteLine has to run before startActivity.
 */
package com.sellaza.satapp.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.baidu.mapapi.search.core.RouteLine;
import com.sellaza.satapp.R;

/**
 * A route line tapped in RoutePlanActivity: it is handed to the application and
 * RoutePlanMapViewActivity draws it, told its kind (the current travel mode), length, stops and
 * title.
 */
final class RouteItemClickListener implements AdapterView.OnItemClickListener {

	private final RoutePlanActivity activity;

	RouteItemClickListener(RoutePlanActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The position indexes routeLines directly, so the list must show that same list in the
		// same order.
		RouteLine line = activity.routeLines.get(position);
		activity.selectedRoute = line;
		activity.app.setRouteLine(line);
		Intent intent = new Intent(activity, RoutePlanMapViewActivity.class);
		intent.putExtra("route_type", activity.travelMode);
		intent.putExtra("distance", line.getDistance());
		// The stops text is read back from the tapped row's view rather than rebuilt from the
		// line, so the map screen shows what the user saw.
		intent.putExtra("route_node",
				((TextView) view.findViewById(R.id.route_line_nodes)).getText().toString());
		intent.putExtra("route_title", activity.routeTitle);
		activity.startActivity(intent);
		// Called after startActivity so the transition applies to this launch.
		activity.setCustomTransition();
	}
}
