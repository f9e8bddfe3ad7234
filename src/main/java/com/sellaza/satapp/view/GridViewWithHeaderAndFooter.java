/*
 * Inserts header rows into a GridView by wrapping its adapter: HeaderAdapter puts
 * headerViews.size() × columns() positions in front of the wrapped adapter's and shifts every
 * other position back by that amount. The first position of each header row returns the header
 * inside a FullWidthLayout measured at the grid's full inner width, and the rest of that row
 * returns invisible PlaceholderView cells that copy its height. The wrapper builds its containers
 * once when constructed, and with no headers or a null adapter the adapter is passed on unwrapped.
 */
package com.sellaza.satapp.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ListAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * A GridView with full-width header rows above its cells. Each header takes one whole row, i.e.
 * as many positions as there are columns: the first holds the header, the others are empty
 * placeholders of the same height. Positions given to listeners and getItemAtPosition count these
 * header positions; getItemAtPosition returns null for them.
 */
public class GridViewWithHeaderAndFooter extends GridView {

	private final List<View> headerViews = new ArrayList<View>();

	/**
	 * Remembers the value passed to setNumColumns, for columns() to use when getNumColumns gives
	 * no positive count.
	 */
	private int requestedColumns;

	public GridViewWithHeaderAndFooter(Context context) {
		super(context);
	}

	public GridViewWithHeaderAndFooter(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public GridViewWithHeaderAndFooter(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/** Adds a header row; call before setAdapter. */
	public void addHeaderView(View view) {
		headerViews.add(view);
	}

	@Override
	public void setNumColumns(int numColumns) {
		super.setNumColumns(numColumns);
		requestedColumns = numColumns;
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		if (headerViews.isEmpty() || adapter == null) {
			super.setAdapter(adapter);
		} else {
			super.setAdapter(new HeaderAdapter(adapter));
		}
	}

	/**
	 * Falls back to requestedColumns and then to 1, so the position arithmetic never divides by
	 * zero or by AUTO_FIT's -1.
	 */
	int columns() {
		int columns = getNumColumns();
		if (columns <= 0) {
			columns = requestedColumns;
		}
		return columns > 0 ? columns : 1;
	}

	/** Measures its child at the grid's full inner width, so a header spans the row. */
	private class FullWidthLayout extends FrameLayout {

		FullWidthLayout(Context context) {
			super(context);
		}

		@Override
		protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
			int width = GridViewWithHeaderAndFooter.this.getMeasuredWidth()
					- GridViewWithHeaderAndFooter.this.getPaddingLeft()
					- GridViewWithHeaderAndFooter.this.getPaddingRight();
			// Before the grid has been measured this width is not positive, and the given spec is
			// kept.
			if (width > 0) {
				widthMeasureSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
			}
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		}
	}

	/** An empty cell as tall as its row's header. */
	private static class PlaceholderView extends View {

		private final View header;

		PlaceholderView(Context context, View header) {
			super(context);
			this.header = header;
			setVisibility(INVISIBLE);
		}

		@Override
		protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
			// The header's parent is its FullWidthLayout, so the placeholder takes that
			// container's last measured height, which is 0 before the container has been measured.
			int height = header.getParent() != null ? ((View) header.getParent())
					.getMeasuredHeight() : 0;
			setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), height);
		}
	}

	private class HeaderAdapter extends BaseAdapter {

		private final ListAdapter adapter;

		private final List<FullWidthLayout> containers = new ArrayList<FullWidthLayout>();

		HeaderAdapter(ListAdapter adapter) {
			this.adapter = adapter;
			// One container per header, in list order, so containers.get(row) holds
			// headerViews.get(row).
			for (View header : headerViews) {
				FullWidthLayout container = new FullWidthLayout(getContext());
				container.addView(header);
				containers.add(container);
			}
		}

		private int headerPositions() {
			return headerViews.size() * columns();
		}

		@Override
		public int getCount() {
			return headerPositions() + adapter.getCount();
		}

		@Override
		public Object getItem(int position) {
			int headers = headerPositions();
			// Example: with 2 headers and 3 columns the first 6 positions belong to headers, and
			// position 8 maps to the wrapped adapter's position 2.
			return position < headers ? null : adapter.getItem(position - headers);
		}

		@Override
		public long getItemId(int position) {
			int headers = headerPositions();
			return position < headers ? -1 : adapter.getItemId(position - headers);
		}

		@Override
		public boolean hasStableIds() {
			return adapter.hasStableIds();
		}

		@Override
		public boolean areAllItemsEnabled() {
			return false;
		}

		@Override
		public boolean isEnabled(int position) {
			int headers = headerPositions();
			return position >= headers && adapter.isEnabled(position - headers);
		}

		@Override
		public int getViewTypeCount() {
			return adapter.getViewTypeCount();
		}

		@Override
		public int getItemViewType(int position) {
			int headers = headerPositions();
			// IGNORE_ITEM_VIEW_TYPE keeps the grid from recycling header and placeholder views
			// into item positions, so item types need no extra slot in getViewTypeCount.
			return position < headers ? IGNORE_ITEM_VIEW_TYPE : adapter
					.getItemViewType(position - headers);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			int headers = headerPositions();
			if (position >= headers) {
				return adapter.getView(position - headers, convertView, parent);
			}
			// Example with 3 columns: position 3 is row 1, column 0, and returns
			// containers.get(1); position 4 is column 1 and gets a new placeholder sized from
			// header 1.
			int row = position / columns();
			if (position % columns() == 0) {
				return containers.get(row);
			}
			return new PlaceholderView(getContext(), headerViews.get(row));
		}

		@Override
		public void registerDataSetObserver(DataSetObserver observer) {
			// Observers are registered on the wrapped adapter, so its notifyDataSetChanged
			// refreshes the grid.
			adapter.registerDataSetObserver(observer);
		}

		@Override
		public void unregisterDataSetObserver(DataSetObserver observer) {
			adapter.unregisterDataSetObserver(observer);
		}
	}
}
