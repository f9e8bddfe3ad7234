package com.sellaza.satapp.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.sellaza.satapp.R;
import com.sellaza.satapp.adapter.TaxGuideAdapter;
import com.sellaza.satapp.bean.HelperBean;
import com.sellaza.satapp.bean.NavNoticeItem;
import com.sellaza.satapp.bean.TaxGuideClassecsBean;
import com.sellaza.satapp.net.ApiUrls;
import com.sellaza.satapp.net.RequestBuilder;
import com.sellaza.satapp.net.RequestSender;
import com.sellaza.satapp.util.NetworkUtil;
import com.sellaza.satapp.util.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Shows the top-level tax guide classes. Tapping one opens its item list in
 * TaxGuideSecondActivity.
 */
public class TaxGuideActivity extends BaseActivity {
	private TextView titleView;
	ListView guideListView;
	TaxGuideAdapter guideAdapter;
	List<HelperBean> guideItems = new ArrayList<HelperBean>();
	private TaxGuideClassecsBean guideClasses = new TaxGuideClassecsBean();
	int screenHeight;

	private void initViews() {
		pageName = "banshuizhinan";
		titleView = (TextView) findViewById(R.id.title);
		titleView.setText("办税指南");

		guideListView = (ListView) findViewById(R.id.tax_guide_list);
		guideListView.setOnItemClickListener(new OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				HelperBean guideItem = (HelperBean) guideAdapter
						.getItem(position);
				// The row position indexes both the adapter and guideClasses. Both come from the
				// same "data" array, so their order matches.
				ArrayList<NavNoticeItem> notices = (ArrayList<NavNoticeItem>) guideClasses
						.getNavNoticeItem().get(position).getList();
				Intent intent = new Intent(TaxGuideActivity.this,
						TaxGuideSecondActivity.class);
				intent.putExtra("list", notices);
				intent.putExtra("title", guideItem.getTitle());
				startActivity(intent);
			}
		});
		loadGuides();
	}

	private void loadGuides() {
		if (NetworkUtil.isNetworkAvailable(context)) {
			loadingDialog.show();
			HashMap<String, String> params = new HashMap<String, String>();
			RequestSender.send(RequestBuilder.build(ApiUrls.buildUrl(
					app.getServerUrl(), ApiUrls.taxGuideClasses),
					createSuccessListener(), createErrorListener(), params));
		} else {
			ToastUtil.show(this, "请检查网络", R.drawable.cry, Toast.LENGTH_SHORT);
		}
	}

	private Response.Listener<JSONObject> createSuccessListener() {
		return new Response.Listener<JSONObject>() {
			public void onResponse(JSONObject object) {
				HelperBean currentGuide;
				JSONObject jsonResult = object.optJSONObject("result");
				if (jsonResult.optInt("code") == 0) {
					JSONArray jsonArray = jsonResult.optJSONArray("data");
					Gson gson = new Gson();
					guideClasses = gson.fromJson(jsonResult.toString(),
							TaxGuideClassecsBean.class);
					// guideItems is not cleared, so each successful load appends to it.
					if (jsonArray != null && jsonArray.length() != 0) {

						for (int i = 0; i < jsonArray.length(); i++) {
							JSONObject json = (JSONObject) jsonArray.opt(i);
							currentGuide = new HelperBean();
							currentGuide.setTitle(json.optString("name"));
							currentGuide.setClassId(json.optString("class_id"));
							guideItems.add(currentGuide);
						}
						// The row height splits the screen minus 90 px evenly, so 1280 px and 5
						// classes give 238 px per row.
						guideAdapter = new TaxGuideAdapter(
								TaxGuideActivity.this, guideItems,
								(RelativeLayout.LayoutParams.WRAP_CONTENT),
								(screenHeight - 90) / guideItems.size(),
								R.drawable.base_listview_item);
						guideListView.setAdapter(guideAdapter);

					}
				}
				// The dialog is hidden on every success path, including a non-zero code and empty
				// data.
				if (loadingDialog != null) {
					loadingDialog.hide();
				}
			}
		};
	}

	private Response.ErrorListener createErrorListener() {
		return new Response.ErrorListener() {
			public void onErrorResponse(VolleyError volleyError) {
				if (loadingDialog != null) {
					loadingDialog.hide();
				}
				ToastUtil.show(TaxGuideActivity.this, "请检查网络", R.drawable.cry, Toast.LENGTH_SHORT);
			}
		};
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_tax_guide);
		// Screen height must be read before initViews, because the response handler divides it
		// among the rows.
		screenHeight = ((WindowManager) getSystemService(WINDOW_SERVICE))
				.getDefaultDisplay().getHeight();
		initViews();
	}
}
