/*
 * Base adapter for the letter-grouped pickers: subclasses supply each item's sort letter and
 * display name, and may style the name in bindRow. getView shows a letter header only on the first
 * row of each letter, found through getPositionForSection, so the list must already be sorted for
 * a letter's rows to sit under one header.
 */
package com.sellaza.satapp.sortlist;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sellaza.satapp.R;

import java.util.List;

/**
 * A list sorted by first letter: the first row of each letter shows the letter above the name,
 * and the side bar jumps to a letter through getPositionForSection.
 */
abstract class SortListAdapter<T> extends BaseAdapter {
	private final Context context;
	private List<T> list;

	SortListAdapter(Context context, List<T> list) {
		this.context = context;
		this.list = list;
	}

	abstract String letterOf(T item);

	abstract String nameOf(T item);

	/** Lets a subclass mark a row; the default leaves it plain. */
	void bindRow(T item, TextView nameView) {
	}

	public void updateListView(List<T> list) {
		// Keeps the given list itself; it must be non-null because getCount calls size().
		this.list = list;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/** The first position whose sort letter is the given character, or -1. */
	public int getPositionForSection(int section) {
		// Linear scan comparing only the first character; section is a char code, e.g. 'B' (66),
		// and getView runs this once per row.
		for (int i = 0; i < list.size(); i++) {
			String letter = letterOf(list.get(i));
			if (letter != null && letter.length() > 0 && letter.charAt(0) == section) {
				return i;
			}
		}
		return -1;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_sort_list, parent, false);
		}
		T item = list.get(position);
		TextView letterView = (TextView) convertView.findViewById(R.id.sort_catalog);
		TextView nameView = (TextView) convertView.findViewById(R.id.sort_name);
		String letter = letterOf(item);
		// Both visibility branches are set so a recycled row does not keep another row's header;
		// e.g. with rows A, A, B only positions 0 and 2 show one.
		if (letter != null && letter.length() > 0
				&& position == getPositionForSection(letter.charAt(0))) {
			letterView.setVisibility(View.VISIBLE);
			letterView.setText(letter);
		} else {
			letterView.setVisibility(View.GONE);
		}
		nameView.setText(nameOf(item));
		bindRow(item, nameView);
		return convertView;
	}
}
