package com.sellaza.satapp.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.sellaza.satapp.R;
import com.sellaza.satapp.adapter.TaxGuideSecondAdapter;
import com.sellaza.satapp.bean.HelperBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the guide items passed in the "list" extra, titled by the "title" extra. A tap opens the
 * item in WebDetailActivity.
 */
public class TaxGuideSecondActivity extends BaseActivity {
	private RecyclerView recyclerView;
	private TaxGuideSecondAdapter guideAdapter;
	List<HelperBean> guideItems = new ArrayList<HelperBean>();
	private TextView titleView;
	private String pageTitle;

	private void initViews() {
		titleView = (TextView) findViewById(R.id.title);
		intent = getIntent();
		// The list arrives as a serialized extra and is null when the extra is absent.
		guideItems = (List<HelperBean>) intent.getSerializableExtra("list");
		pageTitle = intent.getStringExtra("title");
		titleView.setText(pageTitle);

		recyclerView = (RecyclerView) findViewById(R.id.recycler_view);

		LinearLayoutManager layoutManager = new LinearLayoutManager(this);

		recyclerView.setLayoutManager(layoutManager);
		guideAdapter = new TaxGuideSecondAdapter(
				TaxGuideSecondActivity.this, guideItems);
		recyclerView.setAdapter(guideAdapter);
		guideAdapter
				.setOnItemClickListener(new TaxGuideSecondAdapter.ItemClickListener() {
					@Override
					public void onItemClick(View view, int position) {
						Intent intent = new Intent(TaxGuideSecondActivity.this,
								WebDetailActivity.class);
						intent.putExtra("url", guideItems.get(position).getImage_url());
						intent.putExtra("type", "2");
						intent.putExtra("name", pageTitle);
						// The whole item is also passed as a Serializable, alongside its URL and
						// the page title.
						intent.putExtra("navNoticeItem", guideItems.get(position));
						startActivity(intent);
					}
				});
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_tax_guide_second);

		initViews();
	}
}
