/*
 * Gives a fragment activity swipe-back behaviour by delegating to a SwipeBackHelper, which is
 * created in onCreate and completed in onPostCreate. View lookups fall back to the helper when the
 * activity's own content lacks the id.
 */
package com.me.imid.swipebacklayout.lib.app;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.me.imid.swipebacklayout.lib.SwipeBackLayout;

public class SwipeBackActivity extends FragmentActivity{

	private SwipeBackHelper swipeBackHelper;

	/**
	 * Throws a NullPointerException if called before onCreate, because the helper is still unset.
	 */
	public SwipeBackLayout getSwipeBackLayout() {
		return swipeBackHelper.getSwipeBackLayout();
	}

	@Override
	public View findViewById(int id) {
		View v = super.findViewById(id);
		// The helper check is needed because the platform may look up views before onCreate
		// assigns the helper.
		if (v == null && swipeBackHelper != null)
			return swipeBackHelper.findViewById(id);
		return v;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		swipeBackHelper = new SwipeBackHelper(this);
		swipeBackHelper.onActivityCreate();
	}

	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		swipeBackHelper.onPostCreate();
	}


}
