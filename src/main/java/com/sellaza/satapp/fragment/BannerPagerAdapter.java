/*
 * Builds one ImageView per page and has the fragment's image loader fill it from the banner at
 * position % size. With two or more banners, the huge page count makes the strip look endless. A
 * tap turns the banner into a NewsBean, records the banner index and its praise count on the
 * fragment, and opens the detail screen for a result.
 */
package com.sellaza.satapp.fragment;

import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.sellaza.satapp.R;
import com.sellaza.satapp.activity.NewsDetailsActivity;
import com.sellaza.satapp.bean.HelperBean;
import com.sellaza.satapp.bean.NewsBean;

import java.util.List;

/**
 * 资讯页顶部的循环广告条。位置 position 显示第 position % size 个广告，点击打开对应文章（请求码 11）。
 */
class BannerPagerAdapter extends PagerAdapter {
	private NewsFragment fragment;
	private List<HelperBean> banners;

	BannerPagerAdapter(NewsFragment fragment, List<HelperBean> banners) {
		this.fragment = fragment;
		this.banners = banners;
	}

	@Override
	public int getCount() {
		// With zero or one banner there is no looping: 0 shows no page and 1 shows a single fixed
		// page.
		if (banners.size() <= 1) {
			return banners.size();
		}
		// Integer.MAX_VALUE pages give the look of an endless loop; for example, with 3 banners
		// page 1000 shows banner 1.
		return Integer.MAX_VALUE;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		// Never reached with an empty list, because getCount is then 0; index is final so the
		// click listener can capture it.
		final int index = position % banners.size();
		// 每页一个自己的视图：同一视图若同时属于两页，ViewPager 会把它摆在旧页的位置
		ImageView imageView = new ImageView(container.getContext());
		imageView.setScaleType(ImageView.ScaleType.FIT_XY);
		imageView.setBackgroundResource(R.drawable.news_banner);
		container.addView(imageView);
		fragment.imageLoader.displayImage(banners.get(index).getImage_url(), imageView, fragment.imageOptions);
		imageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				openBanner(index);
			}
		});
		return imageView;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// Each page owns its view, so removing it leaves the neighbouring pages alone.
		container.removeView((View) object);
	}

	@Override
	public int getItemPosition(Object object) {
		// POSITION_NONE makes notifyDataSetChanged rebuild every page, so a changed banner list
		// shows at once.
		return POSITION_NONE;
	}

	private void openBanner(int index) {
		HelperBean banner = banners.get(index);
		NewsBean news = new NewsBean();
		news.setArticle_id(banner.getArticle_id());
		news.setArticle_title(banner.getArticleTitle());
		news.setArticle_url(banner.getUrl());
		news.setArticle_date(banner.getCtime());
		news.setArticle_type(banner.getArticle_type());
		// The detail screen receives a NewsBean built from the banner fields, because it takes
		// that type rather than a HelperBean.
		news.setArticle_prisecount(banner.getPraiseCount());

		// Left on the fragment before request 11 starts, together with the praise count as a
		// number.
		fragment.praisePosition = index;
		// An empty praise count is taken as 0.
		fragment.praiseBase = TextUtils.isEmpty(banner.getPraiseCount()) ? 0 : Integer.parseInt(banner.getPraiseCount());

		Intent intent = new Intent(fragment.getActivity(), NewsDetailsActivity.class);
		intent.putExtra("type", banner.getArticle_type());
		intent.putExtra("newsBean", news);
		fragment.startActivityForResult(intent, 11);
	}
}
