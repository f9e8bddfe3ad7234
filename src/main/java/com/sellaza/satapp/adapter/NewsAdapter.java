/*
 * Binds news rows with the ViewHolder pattern: the first inflation finds the five child views and
 * stores them in the row's tag, and later calls reuse them. Two constructors set up two uses. One
 * takes an OnItemActionListener and a mode and leaves keyword null, so titles are not highlighted.
 * The other takes a Callback and a keyword for search results and leaves mode at 0. A tap on the
 * topic tag goes to whichever of the two was given.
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

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.sellaza.satapp.OnItemActionListener;
import com.sellaza.satapp.R;
import com.sellaza.satapp.bean.NewsBean;
import com.sellaza.satapp.net.ApiUrls;

import java.util.List;

/**
 * 资讯列表适配器：标题、日期、点赞数和资讯图片。flag 为 "1" 的条目是专题，显示"专题"标签，
 * 点击标签时回调 "zt"。搜索时 keyword 在标题中高亮显示。
 */
public class NewsAdapter extends BaseAdapter {

	public interface Callback {
		void onItemClick(int position);
	}

	private Context context;
	private List<NewsBean> list;
	private OnItemActionListener listener;
	private Callback callback;
	private String serverUrl;
	/**
	 * Passed back as the last argument of onItemAction, so the listener can tell which list the
	 * tap came from.
	 */
	private int mode;
	public String keyword;
	/**
	 * Shared by every image load: one placeholder covers empty paths, failures and loading, and
	 * images are cached in memory and on disk.
	 */
	private DisplayImageOptions options;

	public NewsAdapter(Context context, List<NewsBean> list, OnItemActionListener listener, String serverUrl, int mode) {
		this.context = context;
		this.list = list;
		this.listener = listener;
		this.serverUrl = serverUrl;
		this.mode = mode;
		initOptions();
	}

	public NewsAdapter(Context context, List<NewsBean> list, Callback callback, String serverUrl, String keyword) {
		this.context = context;
		this.list = list;
		this.callback = callback;
		this.serverUrl = serverUrl;
		this.keyword = keyword;
		initOptions();
	}

	private void initOptions() {
		options = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true)
				.showImageForEmptyUri(R.drawable.placeholder_news).showImageOnFail(R.drawable.placeholder_news)
				.showImageOnLoading(R.drawable.placeholder_news).build();
	}

	@Override
	public int getCount() {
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
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_news, parent, false);
			holder = new ViewHolder();
			holder.image = (ImageView) convertView.findViewById(R.id.news_item_image);
			holder.title = (TextView) convertView.findViewById(R.id.news_item_title);
			holder.date = (TextView) convertView.findViewById(R.id.news_item_date);
			holder.praise = (TextView) convertView.findViewById(R.id.news_item_praise);
			holder.tag = (TextView) convertView.findViewById(R.id.news_item_tag);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		NewsBean news = list.get(position);
		holder.title.setText(KeywordHighlighter.highlight(news.getArticle_title(), keyword));
		holder.date.setText(news.getArticle_date());
		// Shows "0" when the praise count is null or empty, rather than a blank cell.
		holder.praise.setText(TextUtils.isEmpty(news.getArticle_prisecount()) ? "0" : news.getArticle_prisecount());

		if (TextUtils.isEmpty(news.getArticle_pic())) {
			// With no picture the image is hidden and takes no space, so the text fills the row.
			holder.image.setVisibility(View.GONE);
		} else {
			holder.image.setVisibility(View.VISIBLE);
			// The URL is ApiUrls.buildUrl(serverUrl, "") followed directly by the picture path.
			ImageLoader.getInstance().displayImage(ApiUrls.buildUrl(serverUrl, "") + news.getArticle_pic(),
					holder.image, options);
		}

		// Only items whose flag is exactly "1" show the tag; a null flag falls to the else branch
		// because the comparison starts from the constant.
		if ("1".equals(news.getFlag())) {
			holder.tag.setVisibility(View.VISIBLE);
			holder.tag.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (listener != null) {
						// The listener is preferred; the callback is used only when no listener
						// was given, and with neither the tap does nothing.
						listener.onItemAction(v, "zt", position, mode);
					} else if (callback != null) {
						callback.onItemClick(position);
					}
				}
			});
		} else {
			holder.tag.setVisibility(View.GONE);
			// Both the visibility and the handler are reset because the row may be a recycled
			// topic row whose tag was shown and clickable.
			holder.tag.setOnClickListener(null);
		}
		return convertView;
	}

	static class ViewHolder {
		ImageView image;
		TextView title;
		TextView date;
		TextView praise;
		TextView tag;
	}
}
