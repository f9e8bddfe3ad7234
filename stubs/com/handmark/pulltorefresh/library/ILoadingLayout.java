// Stand-in for PullToRefresh's ILoadingLayout: the loading views' "last updated" text.
package com.handmark.pulltorefresh.library;

public interface ILoadingLayout {

	void setLastUpdatedLabel(CharSequence label);
}
