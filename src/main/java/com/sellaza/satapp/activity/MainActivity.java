/*
 * Hosts the app's four tab pages in a pager that ignores swipes, beneath a left sliding menu, and
 * keeps the tab bar's icons, colours and enabled states in step with the visible page. A tab
 * change goes through resetTabs, then a select method that highlights one tab and logs it to both
 * trackers, then setCurrentItem. On the first resume of a session it requests the system settings
 * and copies the reply into preferences. The zx value in that reply decides whether the consult
 * tab opens, and a new notice is shown in a popup. EventBus messages can switch to the first two
 * tabs.
 */
package com.sellaza.satapp.activity;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.alnonia.mobiledissector.MobileAppTracker;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.jeremyfeinstein.slidingmenu.lib.app.SlidingFragmentActivity;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.sellaza.satapp.AppExitManager;
import com.sellaza.satapp.EtaxApplication;
import com.sellaza.satapp.R;
import com.sellaza.satapp.net.ApiUrls;
import com.sellaza.satapp.net.RequestBuilder;
import com.sellaza.satapp.net.RequestSender;
import com.sellaza.satapp.fragment.ConsultationFragment;
import com.sellaza.satapp.fragment.MainLeftFragment;
import com.sellaza.satapp.fragment.NewsFragment;
import com.sellaza.satapp.fragment.ServiceFragment;
import com.sellaza.satapp.fragment.TreatyFragment;
import com.sellaza.satapp.receiver.EventBus;
import com.sellaza.satapp.receiver.EventMessage;
import com.sellaza.satapp.receiver.MessageListener;
import com.sellaza.satapp.util.LoadingDialog;
import com.sellaza.satapp.util.PreferenceHelper;
import com.sellaza.satapp.util.StatTracker;
import com.sellaza.satapp.util.ToastUtil;
import com.sellaza.satapp.view.MyViewPager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import lib.wrapper.context.base.ContextWrapperHelper;

import org.json.JSONObject;

/**
 * MessageListener is registered with EventBus in onCreate and unregistered in onDestroy.
 */
public class MainActivity extends SlidingFragmentActivity implements MessageListener {
	public MyViewPager viewPager;
	public LinearLayout tabBar;
	private RelativeLayout newsTab, policyTab, serviceTab, consultTab;
	private ImageView newsIcon, policyIcon, serviceIcon, consultIcon,
			titleIcon;
	private TextView newsText, policyText, serviceText, consultText, titleView;
	private StatTracker eventTracker;
	/**
	 * False until the first onResume. onStop resets it only when the app has left the foreground.
	 * Returning from the background therefore logs the open event and reloads settings again,
	 * while moving between the app's own screens does not.
	 */
	private boolean hasStarted;
	/**
	 * The order defines the page indexes: 0 news, 1 policy, 2 service, 3 consult. selectTab and
	 * the tab click handlers rely on these positions.
	 */
	List<Fragment> fragments = new ArrayList<Fragment>();
	SlidingMenu slidingMenu;
	private int screenWidth;
	public static MainActivity instance;
	PreferenceHelper preferences;
	private EtaxApplication app;
    /**
     * Zero means there has been no earlier back press.
     */
    private long lastBackPressTime=0;
    private TextView popupMessage,popupConfirm;
    /**
     * The last notice shown. A settings reply with the same notice text does not open the popup
     * again.
     */
    String popupHtml;
    /** What the app reads from the system settings: the consultation switch, the update and the service flags. */
    private static final String[] SETTING_KEYS = { "zx", "onlineversion", "version_update_url", "version_desc",
            "bszn", "ydbsdh", "bsdt", "slcx", "swsws", "fpcx", "xydj", "hmd" };

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
        DisplayMetrics dm = new DisplayMetrics();
        this.getWindowManager().getDefaultDisplay().getMetrics(dm);
        // Must be read before initSlidingMenu, which sizes the menu from it.
        screenWidth=dm.widthPixels;
        app = (EtaxApplication) getApplication();
		eventTracker = new StatTracker(this, app);
		viewPager = (MyViewPager) findViewById(R.id.viewPager);
		instance = this;
		AppExitManager.getInstance().addActivity(this);
		// The order matters. initSlidingMenu needs screenWidth from above, and initViews needs the
		// viewPager found above.
		initSlidingMenu();
		initViews();
        EventBus.getInstance().register(this);
	}


	private void initViews() {
		preferences = PreferenceHelper.getInstance(getApplicationContext());
		// The tracker gets a user id only when a logged-in user_id is stored.
		if (!TextUtils.isEmpty(preferences.getString("user_id"))) {
			MobileAppTracker.setUserId(
					preferences.getString("user_id"), this);
		}
		NewsFragment news = new NewsFragment();
		TreatyFragment policy = new TreatyFragment();
		ServiceFragment serve = new ServiceFragment();
		ConsultationFragment consult = new ConsultationFragment();

		fragments.add(news);
		fragments.add(policy);
		fragments.add(serve);
		fragments.add(consult);

		// A limit of 4 covers all other pages (4 pages minus the current one is 3), so switching
		// tabs never recreates a fragment.
		viewPager.setOffscreenPageLimit(4);
		viewPager.setScanScroll(false);// 设置不接受滑动事件
		FragmentPagerAdapter adapter = new FragmentPagerAdapter(
				getSupportFragmentManager()) {
			@Override
			public int getCount() {
				return fragments.size();
			}

			@Override
			public Fragment getItem(int index) {
				return fragments.get(index);
			}

		};
		viewPager.setAdapter(adapter);
		viewPager.setCurrentItem(0, false);// 设置显示第一页
		viewPager
				.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
				});

		newsTab = (RelativeLayout) findViewById(R.id.mMainTabNewsRl);

		policyTab = (RelativeLayout) findViewById(R.id.mMainTabbPolicyRl);

		serviceTab = (RelativeLayout) findViewById(R.id.mMainTabServiceRl);

		consultTab = (RelativeLayout) findViewById(R.id.mMainTabConsultRl);
		tabBar = (LinearLayout) findViewById(R.id.tabBar);

		newsTab.setOnClickListener(new View.OnClickListener() {
			/** 点击税闻按钮 */
			@Override
			public void onClick(View v) {
				selectTab(0);
			}
		});
		policyTab.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				selectTab(1);
			}
		});
		// The service tab switches here directly, because selectTab handles only positions 0 and
		// 1.
		serviceTab.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				resetTabs();
				selectServiceTab();
				viewPager.setCurrentItem(2, false);
			}
		});
		consultTab.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// When zx is anything but "0", the page does not change. selectConsultTab shows
				// the not-available toast and reloads settings, and resetTabs is skipped, so the
				// current tab stays highlighted.
				if (!preferences.getString("zx", "0").equals("0")) {
					selectConsultTab();
					return;
				}
				resetTabs();
				selectConsultTab();
				viewPager.setCurrentItem(3, false);
			}
		});

		newsIcon = (ImageView) findViewById(R.id.text_05);
		newsText = (TextView) findViewById(R.id.mMainTabNewsTv);
		policyText = (TextView) findViewById(R.id.mMainTabbPolicyTv);
		serviceText = (TextView) findViewById(R.id.mMainTabServiceTv);
		consultText = (TextView) findViewById(R.id.mMainTabConsultTv);
		newsIcon.setImageResource(R.drawable.text_05);

		policyIcon = (ImageView) findViewById(R.id.img_03);
		serviceIcon = (ImageView) findViewById(R.id.img_04);
		consultIcon = (ImageView) findViewById(R.id.multiply_03);
		titleIcon = (ImageView) findViewById(R.id.mPoliceIv);
		titleView = (TextView) findViewById(R.id.TV_LeftText);
	}

	private void initSlidingMenu() {
		setBehindContentView(R.layout.menu_frame_left);
		getSupportFragmentManager()
				.beginTransaction()
				.replace(R.id.menu_frame,
						new MainLeftFragment()).commit();
		slidingMenu = getSlidingMenu();
		slidingMenu.setMode(SlidingMenu.LEFT);
		slidingMenu.setTouchModeAbove(SlidingMenu.TOUCHMODE_MARGIN);
		slidingMenu.setShadowWidthRes(R.dimen.shadow_width);
		slidingMenu.setBehindOffsetRes(R.dimen.slidingmenu_offset);
		// A 1080-pixel-wide screen gives a 720-pixel menu. Multiplying first keeps integer
		// division from turning 2/3 into 0.
		slidingMenu.setBehindWidth(screenWidth * 2 / 3);
		slidingMenu.setFadeDegree(0.5f);
		slidingMenu.setSecondaryShadowDrawable(R.drawable.shadowright);
		slidingMenu.setSecondaryMenu(R.layout.menu_frame_right);
	}

	/**
	 * Switches to the news tab after 500 ms. The Handler binds to the calling thread's looper, so
	 * this must be called from a thread that has one, such as the main thread.
	 */
	public void scheduleDelayedAction() {
		new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                 selectTab(0);
            }
        }, 500);
	}

	/**
	 * Only positions 0 and 1 are handled. Any other value does nothing.
	 */
	public void selectTab(int tabPos) {
		if (tabPos == 0) {
			resetTabs();
			selectNewsTab();
			viewPager.setCurrentItem(tabPos, false);
		} else if (tabPos == 1) {
			resetTabs();
			selectPolicyTab();
			viewPager.setCurrentItem(tabPos, false);
		}
	}

	final void selectNewsTab() {
		MobileAppTracker.trackEvent("点击税闻", this);

		// Reaches the news page through its static instance, so that fragment must already have
		// been created.
		NewsFragment.instance.refresh();
		newsIcon.setImageResource(R.drawable.text_05);
		newsText.setTextColor(getResources().getColor(R.color.login_blue));
		// The selected tab is disabled, so tapping it again does nothing until resetTabs
		// re-enables it.
		newsTab.setEnabled(false);
		eventTracker.track("shuiwen");
	}

	final void selectPolicyTab() {
		MobileAppTracker.trackEvent("点击政策", this);
		policyIcon.setImageResource(R.drawable.img_03);
		policyText.setTextColor(getResources().getColor(R.color.login_blue));
		policyTab.setEnabled(false);
		eventTracker.track("zhengce");
	}

	final void selectServiceTab() {
		MobileAppTracker.trackEvent("点击服务", this);
		serviceIcon.setImageResource(R.drawable.img_04);
		serviceText.setTextColor(getResources().getColor(R.color.login_blue));
		serviceTab.setEnabled(false);
		eventTracker.track("fuwu");
	}

	final void selectConsultTab() {
		MobileAppTracker.trackEvent("点击咨询", this);
		// A zx value of "0" means consultation is open. Any other stored value blocks the page.
		if (preferences.getString("zx", "0").equals("0")) {
			consultIcon.setImageResource(R.drawable.multiply_03);
			consultTab.setEnabled(false);
			consultText.setTextColor(getResources().getColor(R.color.login_blue));
			eventTracker.track("zixun");
		}else{
			ToastUtil.show(MainActivity.this, "暂未开通", R.drawable.warn, Toast.LENGTH_SHORT);
			loadSystemSettings();
		}
	}

	/**
	 * Grey icons and labels, with every tab enabled again. A select method then highlights one
	 * tab.
	 */
	final void resetTabs() {
		newsIcon.setImageResource(R.drawable.text_04);
		policyIcon.setImageResource(R.drawable.img_06);
		serviceIcon.setImageResource(R.drawable.img_02);
		consultIcon.setImageResource(R.drawable.multiply_04);

		newsText.setTextColor(getResources().getColor(R.color.login_gray));
		policyText.setTextColor(getResources().getColor(R.color.login_gray));
		serviceText.setTextColor(getResources().getColor(R.color.login_gray));
		consultText.setTextColor(getResources().getColor(R.color.login_gray));

		newsTab.setEnabled(true);
		policyTab.setEnabled(true);
		serviceTab.setEnabled(true);
		consultTab.setEnabled(true);
	}

    /**
     * Types 0 and 1 select the matching tab. Any other type is ignored.
     */
    @Override
    public void onMessageReceived(EventMessage message){
        if(message.getType()==0){
            selectTab(0);
        }else if(message.getType()==1){
            selectTab(1);
        }
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // All of this activity's resource and service lookups go through the context returned by
        // ContextWrapperHelper.wrap.
        super.attachBaseContext(ContextWrapperHelper.wrap(newBase));
    }

    public void toggleMenu() {
        slidingMenu.toggle();
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }
    /**
     * Marks the consult tab as the current one without moving the pager. Of the other labels, only
     * the news label is turned grey.
     */
    public void updateTabState() {
        newsText.setTextColor(getResources().getColor(R.color.login_gray));
        newsIcon.setImageResource(R.drawable.text_04);
        policyIcon.setImageResource(R.drawable.img_06);
        serviceIcon.setImageResource(R.drawable.img_02);
        consultIcon.setImageResource(R.drawable.multiply_03);
        consultText.setTextColor(getResources().getColor(R.color.login_blue));

        newsTab.setEnabled(true);
        policyTab.setEnabled(true);
        serviceTab.setEnabled(true);
        consultTab.setEnabled(false);
    }
    /**
     * A full-screen popup. Confirming clears the app's signed-in flag, logs the event, starts a
     * new MainActivity and finishes this one.
     */
    public void showConfirmDialog() {
        View dialogView=LayoutInflater.from(this).inflate(R.layout.popwin_buttons_exit,null);
        final PopupWindow popupWindow=new PopupWindow(dialogView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT,true);
        popupWindow.setOutsideTouchable(false);
        popupWindow.setFocusable(true);
        dialogView.setFocusableInTouchMode(true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.menu_gray_alpha)));
        TextView confirmCancel = (TextView)dialogView.findViewById(R.id.text_no);
        TextView confirmOk = (TextView)dialogView.findViewById(R.id.text_yes);
        confirmCancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        confirmOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                app.setSignedIn(false);
                eventTracker.track("zhuxaio");
                Intent intent = new Intent("android.intent.action.MAIN");
                // The target is named by a string, so renaming this class also requires changing
                // this text.
                ComponentName cn = new ComponentName(getPackageName(), "com.sellaza.satapp.activity.MainActivity");
                intent.setComponent(cn);
                startActivity(intent);

                finish();
            }
        });
        popupWindow.showAtLocation(dialogView, Gravity.CENTER, 0, 0);

    }

    @Override
    public void onBackPressed() {
        // The first press records the time and shows a hint. A second press within 1500 ms closes
        // every activity registered with AppExitManager. For example, presses at 10000 and 11200
        // exit, while presses at 10000 and 12000 only show the hint again. A difference of zero
        // does not count as a double press.
        long currentTime=System.currentTimeMillis();
        if(currentTime-lastBackPressTime!=0 && currentTime-lastBackPressTime<=1500){
            AppExitManager.getInstance().exit(this);
        }else{
            lastBackPressTime=System.currentTimeMillis();
            LoadingDialog.showToast(getApplicationContext(), getString(R.string.double_click), Toast.LENGTH_SHORT);
        }
    }

    @Override
	protected void onStop() {
		super.onStop();
		if(!isAppInForeground()){
			hasStarted=false;
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		View v = getCurrentFocus();
		if (v != null)
			imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
		return true;
	}

    /**
     * Looks for a running process named like the package with foreground importance. A null
     * process list counts as background.
     */
    public boolean isAppInForeground() {
        ActivityManager activityManager = (ActivityManager) getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE);
        String packageName = getApplicationContext().getPackageName();
        List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager.getRunningAppProcesses();
        if (appProcesses == null)
            return false;
        for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
            if (appProcess.processName.equals(packageName) && appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                return true;
            }
        }
        return false;
    }
	@Override
	protected void onResume() {
		super.onResume();
		MobileAppTracker.onResume(this);
		// The open event and the settings request run only on the first resume after a start or
		// after a return from the background.
		if (!hasStarted) {
			hasStarted = true;
			eventTracker.track("dakai");
			loadSystemSettings();
		}
	}

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Both the memory and disk image caches are cleared whenever this activity is destroyed.
        ImageLoader.getInstance().clearMemoryCache();
        ImageLoader.getInstance().clearDiskCache();
        // Matches the addActivity call in onCreate, so the exit manager no longer holds this
        // activity.
        AppExitManager.getInstance().removeActivity(this);
        EventBus.getInstance().unregister(this);
    }

    @Override
	protected void onPause() {
		super.onPause();
		MobileAppTracker.onPause(this);
	}

	/**
	 * Renders popupHtml as HTML inside a full-screen popup. It reassigns titleView to the popup's
	 * title view, so later uses of titleView refer to the popup.
	 */
	public void showNoticePopup(){
		View popupview=View.inflate(MainActivity.this, R.layout.message_server, null);
		final PopupWindow popupWindow=new PopupWindow(popupview, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT,true);
		popupWindow.setOutsideTouchable(true);
		popupWindow.setFocusable(true);
		popupWindow.setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.menu_gray_alpha)));
		titleView = (TextView)popupview.findViewById(R.id.TV_LeftText);
		popupMessage = (TextView)popupview.findViewById(R.id.message_content);
		popupConfirm = (TextView)popupview.findViewById(R.id.button_confirm);
		popupMessage.setText(Html.fromHtml(popupHtml));
		popupConfirm.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				popupWindow.dismiss();
			}
		});
		popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

			@Override
			public void onDismiss() {
			}
		});
		popupWindow.update();
		popupWindow.showAtLocation(popupview, Gravity.CENTER, 0, 0);
	}
	/** 加载系统设置*/
	private void loadSystemSettings(){
		// Only device_type is sent. The error listener ignores failures, so a failed request
		// leaves the earlier stored settings in place.
		Map<String, String> map = new HashMap<String, String>();
		map.put("device_type", "2");
		String url = ApiUrls.buildUrl(app.getServerUrl(), "/appi/get_system_seting");
		RequestSender.send(RequestBuilder.build(url, createSettingsListener(),
				createSettingsErrorListener(), map));
	}
	private Response.Listener<JSONObject> createSettingsListener() {
		return new Response.Listener<JSONObject>() {

			@Override
			public void onResponse(JSONObject response) {
				// A reply without code, read as -1, or with any non-zero code is dropped, and
				// nothing is stored.
				if (response.optInt("code", -1) != 0) {
					return;
				}
				// optString turns a missing key into an empty string, so an absent setting
				// overwrites the stored value with "".
				for (String key : SETTING_KEYS) {
					preferences.putString(key, response.optString(key));
				}
				String notice = response.optString("notice");
				// The popup opens only for a non-empty notice that differs from the last one
				// shown.
				if (!TextUtils.isEmpty(notice) && !notice.equals(popupHtml)) {
					popupHtml = notice;
					showNoticePopup();
				}
			}
		};
	}
	private Response.ErrorListener createSettingsErrorListener() {
		return new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
			}
		};
	}

}
