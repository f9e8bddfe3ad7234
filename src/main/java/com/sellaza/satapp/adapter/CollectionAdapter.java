/*
 * Binds each NewsBean's collection title and time into a row. The row's content is stretched to
 * the full screen width, which pushes the delete button beyond the right edge until a sideways
 * slide reveals it. A click on the delete button reports the row position to
 * OnRightButtonClickListener; removing the item and refreshing are up to that listener.
 */
package com.sellaza.satapp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sellaza.satapp.R;
import com.sellaza.satapp.bean.NewsBean;
import com.sellaza.satapp.callback.OnRightButtonClickListener;

import java.util.List;

/**
 * 我的收藏：标题和收藏时间；行向左滑出右侧的“删除”按钮，点击回调 OnRightButtonClickListener。
 */
public class CollectionAdapter extends BaseAdapter {

	private Context context;
	private List<NewsBean> list;
	private OnRightButtonClickListener listener;

	public CollectionAdapter(Context context, List<NewsBean> list, OnRightButtonClickListener listener,
			String baseUrl) {
		this.context = context;
		this.list = list;
		this.listener = listener;
	}

	@Override
	public int getCount() {
		// A null list shows as empty.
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_collection, parent, false);
			// the content fills the row; the delete button lies beyond its right edge until the row slides
			View content = convertView.findViewById(R.id.collection_content);
			// Done only when the row is inflated; a recycled row keeps the width it already has.
			// On a display 1080 pixels wide the content is 1080 pixels wide. LinearLayout params
			// mean the content's parent must be a LinearLayout.
			content.setLayoutParams(new LinearLayout.LayoutParams(
					context.getResources().getDisplayMetrics().widthPixels, ViewGroup.LayoutParams.WRAP_CONTENT));
		}
		NewsBean item = list.get(position);
		((TextView) convertView.findViewById(R.id.tv_law_title)).setText(item.getCol_title());
		((TextView) convertView.findViewById(R.id.tv_law_date)).setText(item.getCol_time());
		// The listener is replaced on each bind, so the captured position is the row now shown,
		// not the row the view was first made for.
		convertView.findViewById(R.id.collection_delete).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				listener.onRightButtonClick(v, position);
			}
		});
		return convertView;
	}
}
