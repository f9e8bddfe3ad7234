/*
 * Shows the right-hand panel by inflating the fragment_main_right layout as is, with no state or
 * listeners.
 */
package com.sellaza.satapp.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.sellaza.satapp.R;

public class MainRightFragment extends Fragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_main_right, container, false);
	}
}
