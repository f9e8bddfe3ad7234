/*
 * Routes a tap on the news list. The tapped item is fetched from the list's adapter and located in
 * the fragment's newsList. Topic items go to the fragment's onItemAction, and other items open
 * NewsDetailsActivity. That activity is started for a result, so its answer returns to the
 * fragment.
 */
package com.sellaza.satapp.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.sellaza.satapp.activity.NewsDetailsActivity;
import com.sellaza.satapp.bean.NewsBean;
import com.sellaza.satapp.util.ToastUtil;

/**
 * 资讯列表条目点击：专题条目（flag "1"）转给 onItemAction("zt")，其余打开文章详情。
 */
class NewsItemClickListener implements AdapterView.OnItemClickListener {
	private NewsFragment fragment;

	NewsItemClickListener(NewsFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// 头部（下拉头、广告条）不是资讯条目
		Object item = parent.getAdapter().getItem(position);
		if (!(item instanceof NewsBean)) {
			return;
		}
		NewsBean news = (NewsBean) item;
		// indexOf matches by NewsBean equality and gives -1 when the bean is not in newsList.
		int index = fragment.newsList.indexOf(news);
		if ("1".equals(news.getFlag())) {
			fragment.onItemAction(view, "zt", index, 0);
			return;
		}
		// The fast-tap guard applies only to detail screens, so topic items are passed on even on
		// quick repeat taps.
		if (ToastUtil.isFastDoubleClick()) {
			return;
		}
		fragment.selectedIndex = index;
		Intent intent = new Intent(fragment.getActivity(), NewsDetailsActivity.class);
		intent.putExtra("type", news.getArticle_type());
		intent.putExtra("newsBean", news);
		fragment.startActivityForResult(intent, 0);
	}
}
