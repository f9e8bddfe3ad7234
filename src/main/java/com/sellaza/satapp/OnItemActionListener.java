/*
 * Callback for actions on list and grid items, so that one listener can tell actions apart by
 * their name.
 */
package com.sellaza.satapp;

import android.view.View;

/**
 * An action on a list or grid item: the clicked view, the action's name, the item's position and
 * a second index the caller gives (a tab or mode).
 */
public interface OnItemActionListener {

	void onItemAction(View view, String action, int position, int extra);
}
