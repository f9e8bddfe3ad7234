// Stand-in for the Baidu search SDK's TransitRouteResult: the transit lines found, or an error code.
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.search.core.SearchResult;

import java.util.ArrayList;
import java.util.List;

public class TransitRouteResult extends SearchResult {
	private final List<TransitRouteLine> routeLines;

	TransitRouteResult(ERRORNO error, List<TransitRouteLine> routeLines) {
		super(error);
		this.routeLines = routeLines == null ? new ArrayList<TransitRouteLine>() : routeLines;
	}

	public List<TransitRouteLine> getRouteLines() {
		return routeLines;
	}
}
