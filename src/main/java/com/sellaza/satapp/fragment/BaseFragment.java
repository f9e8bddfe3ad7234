/*
 * Gives subclass fragments the application object, preference and settings helpers and a loading
 * dialog, all taken from the host activity in onCreate. Subclasses can use these fields only from
 * onCreate onward.
 */
package com.sellaza.satapp.fragment;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.sellaza.satapp.EtaxApplication;
import com.sellaza.satapp.util.LoadingDialog;
import com.sellaza.satapp.util.PreferenceHelper;
import com.sellaza.satapp.util.SettingsHelper;

public class BaseFragment extends Fragment {

	protected PreferenceHelper prefs;
	protected SettingsHelper helper;
	protected EtaxApplication app;
	protected Dialog progressDialog;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The cast needs the app's Application class to be EtaxApplication; any other class throws
		// ClassCastException here.
		app = (EtaxApplication) getActivity().getApplication();
		prefs = PreferenceHelper.getInstance(getActivity());
		progressDialog = LoadingDialog.create(getActivity(), "");
		helper = SettingsHelper.getInstance(getActivity());
	}

}
