/*
 * Shows a four-page information screen built from leader, main-duty, internal-mechanism and
 * appointment fragments in a MyViewPager, switched by four tab headers. onCreate inflates the
 * layout, creates the StatTracker and runs initViews. initViews binds the header views, makes this
 * activity the click listener of every tab, and installs the fragments through a
 * PageFragmentAdapter. A tab click goes from onClick to selectTab, which moves the pager and
 * restyles the headers. The order of the fragments list must match selectTab's 1-based index minus
 * one, and MobileAppTracker is given resume, pause and click events.
 */
package com.sellaza.satapp.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alnonia.mobiledissector.MobileAppTracker;
import com.sellaza.satapp.EtaxApplication;
import com.sellaza.satapp.R;
import com.sellaza.satapp.adapter.PageFragmentAdapter;
import com.sellaza.satapp.fragment.AppointRemoveFragment;
import com.sellaza.satapp.fragment.InternalMechanismFragment;
import com.sellaza.satapp.fragment.LeaderFragment;
import com.sellaza.satapp.fragment.MainDutyFragment;
import com.sellaza.satapp.util.StatTracker;
import com.sellaza.satapp.view.MyViewPager;

import java.util.ArrayList;
import java.util.List;

import lib.font.context.wrapper.FontContextWrapper;

public class InfoOpenActivity  extends BaseActivity implements View.OnClickListener{

	private EtaxApplication application;
	private StatTracker statTracker;
	private TextView titleView;
	private MyViewPager viewPager;
	private RelativeLayout leaderTab, dutyTab, internalTab, appointTab;
	private TextView leaderLabel, dutyLabel, internalLabel, appointLabel;
	private ImageView leaderIndicator, dutyIndicator, internalIndicator, appointIndicator;
	/**
	 * Position in this list is the page index: leader 0, duty 1, internal 2, appoint 3.
	 */
	private List<Fragment> fragments = new ArrayList<Fragment>();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.info_open_activity);
		application = (EtaxApplication) getApplication();
		// Must exist before any tab click, because selectTab calls statTracker.track on every
		// recognised index.
		this.statTracker = new StatTracker(this, application);
		initViews();
	}
	private void initViews() {
		this.titleView = (TextView) findViewById(R.id.title_text);
		this.titleView.setText("信息公开");
		
		this.leaderTab = (RelativeLayout)findViewById(R.id.rlytTabLeader);
		this.dutyTab = (RelativeLayout)findViewById(R.id.rlytTabDuty);
		this.internalTab = (RelativeLayout)findViewById(R.id.rlytTabInternal);
		this.appointTab = (RelativeLayout)findViewById(R.id.rlytTabAppoint);
		
		this.leaderLabel = (TextView)findViewById(R.id.txvTabLeader);
		this.dutyLabel = (TextView)findViewById(R.id.txvTabDuty);
		this.internalLabel = (TextView)findViewById(R.id.txvTabInternal);
		this.appointLabel = (TextView)findViewById(R.id.txvTabAppoint);
		
		this.leaderIndicator = (ImageView)findViewById(R.id.imvTabLeader);
		this.dutyIndicator = (ImageView)findViewById(R.id.imvTabDuty);
		this.internalIndicator = (ImageView)findViewById(R.id.imvTabInternal);
		this.appointIndicator = (ImageView)findViewById(R.id.imvTabAppoint);
		
		// All four tab containers share this one listener, and onClick tells them apart by view
		// id.
		this.leaderTab.setOnClickListener(this);
		this.dutyTab.setOnClickListener(this);
		this.internalTab.setOnClickListener(this);
		this.appointTab.setOnClickListener(this);
		
		this.viewPager = (MyViewPager)findViewById(R.id.vpgDatas);
		Fragment leaderFg = new LeaderFragment();
		Fragment dutyFg = new MainDutyFragment();
		Fragment internalFg = new InternalMechanismFragment();
		Fragment appointFg = new AppointRemoveFragment();
		
		// The add order fixes the page numbers that selectTab reaches through index - 1, so
		// reordering these lines changes which header opens which page.
		this.fragments.add(leaderFg);
		this.fragments.add(dutyFg);
		this.fragments.add(internalFg);
		this.fragments.add(appointFg);
		//设置ViewPager缓存页数
		this.viewPager.setOffscreenPageLimit(4);
		this.viewPager.setScanScroll(false);
		//设置PageAdapter
		PageFragmentAdapter fragmentAdapter = new PageFragmentAdapter(getSupportFragmentManager(), this.fragments); 
		this.viewPager.setAdapter(fragmentAdapter);
		//设置当前页面
		this.viewPager.setCurrentItem(0, false);
	}

	@Override
	public void back(View v) {
		finish();
	}

	@Override
	protected void attachBaseContext(Context newBase) {
		// The framework is given the context returned by FontContextWrapper.wrap instead of
		// newBase; this has to happen here, before any view is inflated.
		super.attachBaseContext(FontContextWrapper.wrap(newBase));
	}

    /**
     * index is 1-based and page is index - 1, so tab 3 opens page 2, the internal fragment. The
     * pager is moved before the switch for any index; outside 1..4 the switch's default leaves
     * headers and tracking as they are.
     */
    public void selectTab(int index){
    	int page = index - 1;
    	this.viewPager.setCurrentItem(page, false);
    	switch (index) {
		// Each case shows exactly one indicator, gives its label theme_color, sets the other three
		// labels to body_text and records one tracking key for the chosen tab.
		case 1:
			this.leaderIndicator.setVisibility(View.VISIBLE);
			this.dutyIndicator.setVisibility(View.INVISIBLE);
			this.internalIndicator.setVisibility(View.INVISIBLE);
			this.appointIndicator.setVisibility(View.INVISIBLE);
			
			this.leaderLabel.setTextColor(this.getResources().getColor(R.color.theme_color));
			this.dutyLabel.setTextColor(this.getResources().getColor(R.color.body_text));
			this.internalLabel.setTextColor(this.getResources().getColor(R.color.body_text));
			this.appointLabel.setTextColor(this.getResources().getColor(R.color.body_text));
			this.statTracker.track("lingdaozhuanlan");
			break;
		case 2:
			this.leaderIndicator.setVisibility(View.INVISIBLE);
			this.dutyIndicator.setVisibility(View.VISIBLE);
			this.internalIndicator.setVisibility(View.INVISIBLE);
			this.appointIndicator.setVisibility(View.INVISIBLE);
			
			this.leaderLabel.setTextColor(this.getResources().getColor(R.color.body_text));
			this.dutyLabel.setTextColor(this.getResources().getColor(R.color.theme_color));
			this.internalLabel.setTextColor(this.getResources().getColor(R.color.body_text));
			this.appointLabel.setTextColor(this.getResources().getColor(R.color.body_text));
			this.statTracker.track("zhuyaozhize");
			break;
		case 3:
			this.leaderIndicator.setVisibility(View.INVISIBLE);
			this.dutyIndicator.setVisibility(View.INVISIBLE);
			this.internalIndicator.setVisibility(View.VISIBLE);
			this.appointIndicator.setVisibility(View.INVISIBLE);
			
			this.leaderLabel.setTextColor(this.getResources().getColor(R.color.body_text));
			this.dutyLabel.setTextColor(this.getResources().getColor(R.color.body_text));
			this.internalLabel.setTextColor(this.getResources().getColor(R.color.theme_color));
			this.appointLabel.setTextColor(this.getResources().getColor(R.color.body_text));
			this.statTracker.track("neishejigou");
			break;
		case 4:
			this.leaderIndicator.setVisibility(View.INVISIBLE);
			this.dutyIndicator.setVisibility(View.INVISIBLE);
			this.internalIndicator.setVisibility(View.INVISIBLE);
			this.appointIndicator.setVisibility(View.VISIBLE);
			
			this.leaderLabel.setTextColor(this.getResources().getColor(R.color.body_text));
			this.dutyLabel.setTextColor(this.getResources().getColor(R.color.body_text));
			this.internalLabel.setTextColor(this.getResources().getColor(R.color.body_text));
			this.appointLabel.setTextColor(this.getResources().getColor(R.color.theme_color));
			this.statTracker.track("renshirenmian");
			break;
		default:
			break;
		};
    }

	@Override
	public void onClick(View v) {
		// Maps each tab container id to its selectTab index and then logs a labelled click with
		// MobileAppTracker, so the page changes before the event is sent.
		switch (v.getId()) {
		case R.id.rlytTabLeader://领导专栏
			selectTab(1);
			MobileAppTracker.trackEvent("点击领导专栏", this);
			break;
		case R.id.rlytTabDuty://主要职责
			selectTab(2);
			MobileAppTracker.trackEvent("点击主要职责", this);
			break;
		case R.id.rlytTabInternal://内设机构
			selectTab(3);
			MobileAppTracker.trackEvent("点击内设机构", this);
			break;
		case R.id.rlytTabAppoint://人事任免
			selectTab(4);
			MobileAppTracker.trackEvent("点击人事任免", this);
			break;
		default:
			break;
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Resume and pause are both forwarded so MobileAppTracker sees every time this screen
		// becomes visible or hidden.
		MobileAppTracker.onResume(this);
	}
	
	@Override
	protected void onPause(){
		super.onPause();
		MobileAppTracker.onPause(this);
	}
}
