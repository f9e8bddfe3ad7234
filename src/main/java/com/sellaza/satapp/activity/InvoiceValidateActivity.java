/*
 * Hosts the invoice query screen as a TabHost with a capture tab and an input tab, whose contents
 * are the layout views captureFragment and inputFragment. onCreate loads the PreferenceHelper,
 * builds the tabs, styles the title bar with those preferences, starts an InvoiceDownloadThread
 * and records the "fapiaochaxun" event. copyModelFromAssets copies fpModel.zip from the assets
 * into AppPaths.APP_DIR and unzips it there, but only when the fpModel folder is absent. The
 * tab-change and click callbacks are left empty.
 */
package com.sellaza.satapp.activity;

import android.content.res.AssetManager;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TabHost;

import com.sellaza.satapp.AppPaths;
import com.sellaza.satapp.EtaxApplication;
import com.sellaza.satapp.R;
import com.sellaza.satapp.util.FileUtil;
import com.sellaza.satapp.util.PreferenceHelper;
import com.sellaza.satapp.util.StatTracker;
import com.sellaza.satapp.util.TitleBarHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.ZipException;

/**
 * 发票查询界面
 */
public class InvoiceValidateActivity extends FragmentActivity implements View.OnClickListener, TabHost.OnTabChangeListener{
	private TabHost tabHost;
	private PreferenceHelper prefsHelper;
	private EtaxApplication app;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.invoice_validate);
		app = (EtaxApplication)getApplication();
		// Loaded before TitleBarHelper.setup, which receives prefsHelper as an argument.
		this.prefsHelper = PreferenceHelper.getInstance(getApplicationContext());
		initTabs();
		TitleBarHelper.setup(this, R.id.rootLayout, R.drawable.top_bar_background, prefsHelper, "invoice");
		
		new InvoiceDownloadThread(this).start();
		
		new StatTracker(getApplicationContext(),app).track("fapiaochaxun");
	}
	private void initTabs() {
		this.tabHost = (TabHost)findViewById(android.R.id.tabhost);
		// A TabHost found through findViewById must have setup() called before addTab, or adding
		// tabs fails.
		tabHost.setup();
		addTabs();
		tabHost.setOnTabChangedListener(this);
	}
	private void addTabs(){
		LinearLayout layoutShootTab = (LinearLayout)getLayoutInflater().inflate(R.layout.main_tab_shoot, null);
		LinearLayout layoutQueryTab = (LinearLayout)getLayoutInflater().inflate(R.layout.main_tab_query, null);
		// The tags "capture" and "input" are the ids that onTabChanged receives.
		tabHost.addTab(tabHost.newTabSpec("capture").setIndicator(layoutShootTab).setContent(R.id.captureFragment));
		tabHost.addTab(tabHost.newTabSpec("input").setIndicator(layoutQueryTab).setContent(R.id.inputFragment));
	}

	public void back(View v) {
		finish();
	}

	@Override
	public void onTabChanged(String tabId) {
		
	}
	
	/**
	 * Copy model file from assets to application external dir if it does not exist
	 *
	 */
    final void copyModelFromAssets() {
    	// Does nothing at all unless the external storage state is MEDIA_MOUNTED.
    	String extStorageState = Environment.getExternalStorageState();
    	if (!Environment.MEDIA_MOUNTED.equals(extStorageState)) {
    		return;
    	}
    	
    	File dir = new File(AppPaths.APP_DIR + "/fpModel");
    	// The fpModel folder's existence is the only marker that the model is installed; when it
    	// exists nothing is copied, whatever it contains.
    	if (!dir.exists()) {
	    	InputStream ins = null;
	    	OutputStream out = null;
	    	try {
	    		// The folder is created before the copy starts, which is why the IOException
	    		// handler below removes it again.
	    		dir.mkdirs();
	    		AssetManager asset = this.getResources().getAssets();
		    	ins = asset.open("fpModel.zip");
		    	
		    	File modelFile = new File(AppPaths.APP_DIR + "/fpModel.zip");
		    	out = new FileOutputStream(modelFile);
		    	
		    	// Copies in 1024-byte chunks and writes only len bytes from each read, since the
		    	// final read usually fills less than the buffer.
		    	byte buffer[] = new byte[1024];
		    	int len = -1;
		        while ((len = ins.read(buffer)) != -1) {
		        	out.write(buffer, 0, len);
		        }
		        out.flush();
		        out.close();
		        ins.close();
		        // Unzip errors are logged here and never reach the outer catch, so in that case
		        // the fpModel folder is kept.
		        try {
		        	FileUtil.unzip(modelFile, AppPaths.APP_DIR);
		        } catch (ZipException e) {
		        	e.printStackTrace();
		        } catch (IOException e) {
		        	e.printStackTrace();
		        }
		        // deleteOnExit only schedules removal of the zip for when the process exits; the
		        // file stays on disk until then.
		        modelFile.deleteOnExit();
	    	} catch (IOException e) {
				e.printStackTrace();
				// An empty model folder would make every later call skip the copy.
				dir.delete();
			} finally {
				// Covers the paths where an exception skipped the closes above; an IOException
				// from close is ignored.
				try {
					if (out != null) {
						out.close();
					}
					if (ins != null) {
						ins.close();
					}
				} catch (IOException e) {
				}
			}
    	}
    }

	@Override
	public void onClick(View v) {
		
	}
}
