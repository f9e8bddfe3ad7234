/*
 * Lists downloadable apps in a plain ListView adapter. It reuses convertView but finds the child
 * views again on every call. The download button reports the row through OnItemActionListener with
 * the action "download", the row position and the type fixed at construction, so the listener can
 * tell apart several lists that share it.
 */
package com.sellaza.satapp.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.sellaza.satapp.OnItemActionListener;
import com.sellaza.satapp.R;
import com.sellaza.satapp.bean.AppBean;

import java.util.List;

/**
 * Mobile tax apps: icon (from the server), name, office, size and downloads, and a download
 * button that hands the row to the listener ("download", position, type).
 */
public class NavigationAdapter extends BaseAdapter {

	private Context context;
	private List<AppBean> list;
	private OnItemActionListener listener;
	private String serverUrl;
	/**
	 * Returned unchanged as the last argument of every onItemAction call from this adapter.
	 */
	private int type;

	public NavigationAdapter(Context context, List<AppBean> list, OnItemActionListener listener,
			String serverUrl, int type) {
		this.context = context;
		this.list = list;
		this.listener = listener;
		this.serverUrl = serverUrl;
		this.type = type;
	}

	@Override
	public int getCount() {
		// The list must not be null; getCount reads its size without a check.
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

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_navigation, parent, false);
		}
		AppBean app = list.get(position);
		ImageView icon = (ImageView) convertView.findViewById(R.id.navigation_icon);
		// The image loader is only called when a picture path is present.
		if (!TextUtils.isEmpty(app.getTaxNavigation_pic())) {
			// The URL is serverUrl followed directly by the picture path, so serverUrl must
			// already end where the path should begin.
			ImageLoader.getInstance().displayImage(serverUrl + app.getTaxNavigation_pic(), icon);
		}
		((TextView) convertView.findViewById(R.id.navigation_name)).setText(app
				.getTaxNavigation_name());
		((TextView) convertView.findViewById(R.id.navigation_tax_name)).setText(app
				.getTaxNavigation_taxName());
		((TextView) convertView.findViewById(R.id.navigation_info)).setText(app
				.getTaxNavigation_packSize() + "  下载" + app.getTaxNavigation_downCount() + "次");
		// The handler is replaced on every call so that a recycled row reports its new position.
		convertView.findViewById(R.id.navigation_download).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// The listener is called without a null check, so a listener must be
						// supplied when download buttons can be tapped.
						listener.onItemAction(v, "download", position, type);
					}
				});
		return convertView;
	}
}
