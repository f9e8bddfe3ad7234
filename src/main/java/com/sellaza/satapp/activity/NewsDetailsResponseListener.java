/*
 * One success listener for three request kinds. The activity's pendingAction says which reply this
 * is, and the reply's code (a missing code reads as -1) decides whether any state changes.
 */
package com.sellaza.satapp.activity;

import android.widget.Toast;

import com.android.volley.Response;
import com.sellaza.satapp.R;
import com.sellaza.satapp.util.ToastUtil;

import org.json.JSONObject;

/**
 * 点赞（1）、收藏（2）、查询收藏状态（3）的返回，按 pendingAction 区分。
 */
class NewsDetailsResponseListener implements Response.Listener<JSONObject> {
	private NewsDetailsActivity activity;

	NewsDetailsResponseListener(NewsDetailsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResponse(JSONObject response) {
		if (activity.loadingDialog != null) {
			activity.loadingDialog.dismiss();
		}
		int code = response.optInt("code", -1);
		switch (activity.pendingAction) {
		case 1:
			// The count is shown whatever the code is. Only a success marks the article liked and
			// sets loaded and ready.
			activity.showPraiseCount(response);
			if (code == 0) {
				activity.liked = true;
				activity.loaded = true;
				activity.ready = true;
			}
			break;
		case 2:
			if (code == 0) {
				activity.favorited = true;
				activity.favoriteButton.setImageResource(R.drawable.btn_collect_selected);
				activity.showToast("收藏成功");
			} else {
				ToastUtil.show(activity, response.optString("message"), R.drawable.ic_error, Toast.LENGTH_SHORT);
			}
			break;
		case 3:
			// Only is_collect equal to "1" lights the button. Anything else leaves the current
			// state unchanged.
			if (code == 0 && "1".equals(response.optString("is_collect"))) {
				activity.favorited = true;
				activity.favoriteButton.setImageResource(R.drawable.btn_collect_selected);
			}
			break;
		}
	}
}
