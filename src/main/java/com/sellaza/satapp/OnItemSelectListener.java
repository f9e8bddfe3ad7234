/*
 * Callback that a multi-level picker calls when an item is chosen.
 */
package com.sellaza.satapp;

import android.view.View;

/**
 * A choice in a multi-level selection: the item's type, its level and its position.
 */
public interface OnItemSelectListener {

	void onItemSelect(View view, String type, int level, int position);
}
