/*
 * Base for lists that fill item_law rows. getView inflates the row when there is none to reuse,
 * then asks the subclass for the current item's title and date text. Subclasses never touch views.
 */
package com.sellaza.satapp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sellaza.satapp.R;

import java.util.List;

/**
 * item_law 的行：标题和日期，各列表只给出取标题、日期的方法。
 */
public abstract class TitleDateAdapter<T> extends BaseAdapter {

	private Context context;
	private List<T> list;

	/**
	 * Package-private, as are the two hooks, so only adapters in this package can extend the
	 * class.
	 */
	TitleDateAdapter(Context context, List<T> list) {
		this.context = context;
		this.list = list;
	}

	/**
	 * CharSequence rather than String, so a subclass can return styled text such as a highlighted
	 * span.
	 */
	abstract CharSequence title(T item);

	abstract String date(T item);

	@Override
	public int getCount() {
		// A null list shows as an empty list.
		return list == null ? 0 : list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_law, parent, false);
		}
		T item = list.get(position);
		((TextView) convertView.findViewById(R.id.tv_law_title)).setText(title(item));
		((TextView) convertView.findViewById(R.id.tv_law_date)).setText(date(item));
		return convertView;
	}
}
