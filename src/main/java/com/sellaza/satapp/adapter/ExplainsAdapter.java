package com.sellaza.satapp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sellaza.satapp.R;
import com.sellaza.satapp.bean.ExplainBean;

import java.util.List;

/**
 * 政策解读列表：标题（搜索时 keyword 高亮）和日期。
 */
public class ExplainsAdapter extends BaseAdapter {

	private Context context;
	private List<ExplainBean> list;
	public String keyword;

	public ExplainsAdapter(Context context, List<ExplainBean> list, String keyword) {
		this.context = context;
		this.list = list;
		this.keyword = keyword;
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
		ExplainBean explain = list.get(position);
		((TextView) convertView.findViewById(R.id.tv_law_title)).setText(
				KeywordHighlighter.highlight(explain.getExplain_title(), keyword));
		((TextView) convertView.findViewById(R.id.tv_law_date)).setText(explain.getExplain_date());
		return convertView;
	}
}
