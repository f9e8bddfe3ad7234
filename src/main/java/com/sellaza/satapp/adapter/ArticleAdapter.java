package com.sellaza.satapp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sellaza.satapp.R;
import com.sellaza.satapp.bean.NewsBean;

import java.util.List;

/**
 * 办税指南文章列表：标题和日期。
 */
public class ArticleAdapter extends BaseAdapter {

	private Context context;
	private List<NewsBean> list;

	public ArticleAdapter(Context context, List<NewsBean> list) {
		this.context = context;
		this.list = list;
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
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_law, parent, false);
		}
		NewsBean article = list.get(position);
		((TextView) convertView.findViewById(R.id.tv_law_title)).setText(article.getArticle_title());
		((TextView) convertView.findViewById(R.id.tv_law_date)).setText(article.getArticle_date());
		return convertView;
	}
}
