/*
 * Settings screen whose rows open other screens, compare the stored version with the online one,
 * clear the image cache, or pop up a text size picker. initViews() stores the installed version
 * name in prefHelper and shows the cache folder's size. onClick builds at most one Intent per tap
 * and starts it at the end unless the tap counts as a fast double click. pop() and onKeyDown share
 * popupWindow and popupMask: the mask is shown with the popup and hidden on dismissal, and the
 * back key closes an open popup before it finishes the activity.
 */
package com.sellaza.satapp.activity;

import android.content.Intent;
import android.content.pm.PackageManager.NameNotFoundException;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alnonia.mobiledissector.MobileAppTracker;
import com.sellaza.satapp.R;
import com.sellaza.satapp.util.CacheUtil;
import com.sellaza.satapp.util.LoadingDialog;
import com.sellaza.satapp.util.ToastUtil;
import com.sellaza.satapp.util.UpdateHelper;

import java.math.RoundingMode;
import java.text.DecimalFormat;

public class SetActivity extends BaseActivity implements OnClickListener {
    private TextView titleView;
    private RelativeLayout resetPasswordItem;
    private RelativeLayout textSizeItem;
    private RelativeLayout feedbackItem;
    private RelativeLayout updateItem;
    private RelativeLayout aboutItem;
    private RelativeLayout clearCacheItem;

    private String textSize  = "";
    private TextView cacheSizeView;
    
    /**
     * Set by pop() on each call and nulled only on the back key path in onKeyDown(). A popup
     * closed through the close area or the mask stays referenced but no longer showing.
     */
    PopupWindow popupWindow;

    private RelativeLayout popupCloseArea;

    View popupMask;
    
    /**
     * Folder size as returned by CacheUtil, shown with an "M" suffix.
     */
    private double cacheSize = 0;
    
    private DecimalFormat sizeFormat;
    
    private void initViews() {
        this.titleView = (TextView) findViewById(R.id.header_title);
        this.titleView.setText("设置");
        
        this.resetPasswordItem = (RelativeLayout) findViewById(R.id.reset_password_item);
        this.textSizeItem = (RelativeLayout) findViewById(R.id.textsize_item);
        this.feedbackItem = (RelativeLayout) findViewById(R.id.feedback_item);
        this.updateItem = (RelativeLayout) findViewById(R.id.update_item);
        this.aboutItem = (RelativeLayout) findViewById(R.id.about_item);
        
        
        
        this.clearCacheItem = (RelativeLayout) findViewById(R.id.clear_cache_item);
        
        this.cacheSizeView = (TextView) findViewById(R.id.cache_size);
        
        
        this.resetPasswordItem.setOnClickListener(this);
        this.textSizeItem.setOnClickListener(this);
        this.feedbackItem.setOnClickListener(this);
        this.updateItem.setOnClickListener(this);
        this.aboutItem.setOnClickListener(this);
        this.clearCacheItem.setOnClickListener(this);
        this.popupMask = this.findViewById(R.id.m_mask_view);
        this.popupMask.setVisibility(View.GONE);
        
        try {
            String versionName = this.getPackageManager().getPackageInfo(
                    this.getPackageName(), 0).versionName;
            // Stored so the update row can compare it with "onlineversion". On
            // NameNotFoundException, any previously stored value stays.
            prefHelper.putString("versionName", versionName);
        } catch (NameNotFoundException e) {
            e.printStackTrace();
        }
        
        
        cacheSize = CacheUtil.getFolderSize("/sdcard/cache/imageloader", 3);
        
        // The pattern always shows two decimals, and HALF_UP rounds 0.126 to "0.13"; a size of 3
        // shows "3.00".
        sizeFormat = new DecimalFormat("0.00");
        
        sizeFormat.setRoundingMode(RoundingMode.HALF_UP);
        
        this.cacheSizeView.setText(sizeFormat.format(cacheSize)+"M");
        
    }
    @Override
    public void onClick(View v) {
        // Each case may set intent, so the one startActivity at the end holds the double-click
        // guard for all rows. Cases that only show a toast leave it null.
        Intent intent = null;
        switch (v.getId()) {
        case R.id.reset_password_item:
            // A logged-in user with a stored phone gets ResetPasswordActivity with the phone and
            // tag "1". Otherwise a toast asks for login or for a phone number.
            if(prefHelper.getBoolean("isLogin", false)){
                if(TextUtils.isEmpty(prefHelper.getString("phone"))){
                    LoadingDialog.showToast(this, "填写手机号才能修改密码", Toast.LENGTH_SHORT);
                }else{
                    intent = new Intent(context,ResetPasswordActivity.class);
                    intent.putExtra("phone", prefHelper.getString("phone"));
                    intent.putExtra("tag", "1");
                    MobileAppTracker.trackEvent("点击修改密码", this);
                }
                
            }else{
                LoadingDialog.showToast(this, "请登录", Toast.LENGTH_SHORT);
            }
            
            break;
        case R.id.textsize_item:
           
            pop(v);
            
            
            break;
        case R.id.feedback_item:
            if(prefHelper.getBoolean("isLogin", false)){
               intent = new Intent(this,FeedbackActivity.class);
               MobileAppTracker.trackEvent("点击使用反馈", this); 
            }else{
                LoadingDialog.showToast(this, "请登录", Toast.LENGTH_SHORT);
            }
        
            break;
        case R.id.update_item:
            // Equal stored strings mean the app is current. Any difference opens the update dialog
            // with the stored download URL and description.
            if (prefHelper.getString("versionName").equals(
                    prefHelper.getString("onlineversion"))) {
                LoadingDialog.showToast(this, "已是最新版本", Toast.LENGTH_SHORT);
            } else {
                
               

                UpdateHelper.getInstance().showUpdateDialog(prefHelper.getString("version_update_url"),
                        prefHelper.getString("version_desc"), this);
                MobileAppTracker.trackEvent("点击检查更新", this);
            }
            break;
        case R.id.clear_cache_item:
            // Deletion runs synchronously on the main thread, so the dialog is shown and dismissed
            // within this call. On success the label is reset to "0.00M" without measuring again;
            // on failure the old size stays.
            loadingDialog.show();
            boolean isSuccess = CacheUtil.deleteFolder("/sdcard/cache/imageloader");
            MobileAppTracker.trackEvent("点击清理缓存", this);
            if(isSuccess){
                loadingDialog.dismiss();
                LoadingDialog.showToast(this, "清理完成", Toast.LENGTH_SHORT);
                cacheSizeView.setText("0.00"+"M");
            }else {
                loadingDialog.dismiss();
                LoadingDialog.showToast(this, "清理失败", Toast.LENGTH_SHORT);
            }
            break;
        case R.id.about_item:
            intent = new Intent(context,AboutActivity.class);
            MobileAppTracker.trackEvent("点击关于我们", this);
            break;
        }
        
        // Toast-only cases reach here with intent still null and start nothing.
        if(intent !=null && !ToastUtil.isFastDoubleClick()){
            startActivity(intent);
        }
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set);
        initViews();
    }
    
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back with a popup showing closes it and consumes the key. Otherwise finish() is called,
        // and the event still goes on to super.onKeyDown.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            if (popupWindow != null && popupWindow.isShowing()) {
                popupMask.setVisibility(View.GONE);
                popupWindow.dismiss();
                popupWindow = null;
                return true;
            } else {
                this.finish();
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    public void pop(View v) {
        View view = View.inflate(this, R.layout.popupwindow_textsize, null);

        
        
        
        // The constructor makes the window focusable, but setFocusable(false) below undoes that,
        // so key events such as back keep reaching this activity's onKeyDown().
        popupWindow = new PopupWindow(view, LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT, true);
        //这行代码是为了响应外部点击事件
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(false);
        view.setFocusableInTouchMode(false);

        popupCloseArea = (RelativeLayout) view
                .findViewById(R.id.close_area);

        popupCloseArea.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        
        // Checks the stored "textsize" of "1", "2" or "3". Any other value, including unset,
        // checks the middle option.
        RadioGroup group=(RadioGroup) view.findViewById(R.id.mTextSizeGroup);
        textSize = prefHelper.getString("textsize");
        if(textSize.equals("1")){
            group.check(group.getChildAt(0).getId());
        }else if(textSize.equals("2")){
            group.check(group.getChildAt(1).getId());
        }else if(textSize.equals("3")){
            group.check(group.getChildAt(2).getId());
        }else{
            group.check(group.getChildAt(1).getId());
        }
        
        // The listener is attached after the initial check(), so restoring the saved choice writes
        // nothing. Each later change saves "1", "2" or "3" at once.
        group.setOnCheckedChangeListener(new OnCheckedChangeListener() {
            
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                case R.id.size1:
                    textSize = "1";
                    break;
                case R.id.size2:
                    textSize = "2";
                    break;
                case R.id.size3:
                    textSize = "3";
                    break;
                }

                prefHelper.putString("textsize", textSize);
                
                
            }
        });

        popupWindow.setAnimationStyle(R.style.AnimBottom);

        popupWindow.update();

        // Shown at the bottom of the window that holds v, with no offset.
        popupWindow.showAtLocation(v, Gravity.BOTTOM, 0, 0);

        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                popupMask.setVisibility(View.GONE);
            }
        });

        // The mask appears with the popup. Touching it dismisses the popup, whose dismiss listener
        // hides the mask again, and returning false leaves the touch unconsumed.
        popupMask.setVisibility(View.VISIBLE);
        popupMask.setOnTouchListener(new OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                popupWindow.dismiss();

                return false;
            }
        });

    }

    
}
