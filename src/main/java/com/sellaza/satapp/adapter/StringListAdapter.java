/*
 * Shows each string of a LinkedList as one row, using the title view of the search item layout.
 */
package com.sellaza.satapp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sellaza.satapp.R;

import java.util.LinkedList;

/**
 * One line of text per row, read from the list it was given (so rows added to that list show
 * after notifyDataSetChanged).
 */
public class StringListAdapter extends BaseAdapter {
	private final LayoutInflater inflater;
	/**
	 * The caller's list itself, not a copy, so the caller can add or remove entries and then call
	 * notifyDataSetChanged to show them.
	 */
	private final LinkedList<String> items;

	public StringListAdapter(Context context, LinkedList<String> items) {
		this.inflater = LayoutInflater.from(context);
		this.items = items;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public String getItem(int position) {
		// LinkedList.get walks the list from the nearer end, so each lookup costs time in
		// proportion to the distance from that end.
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.searches_item, parent, false);
		}
		((TextView) convertView.findViewById(R.id.searches_item_title)).setText(items.get(position));
		return convertView;
	}
}
