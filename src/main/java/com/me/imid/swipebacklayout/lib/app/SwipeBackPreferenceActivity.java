/*
 * Adds swipe-back behaviour to a preference activity through a SwipeBackHelper, which is built in
 * onCreate and finished in onPostCreate. Lookups of ids missing from the activity's own views go
 * to the helper.
 */
package com.me.imid.swipebacklayout.lib.app;

import android.os.Bundle;
import android.preference.PreferenceActivity;
import android.view.View;

public class SwipeBackPreferenceActivity extends PreferenceActivity{

    private SwipeBackHelper swipeBackHelper;

    @Override
    public View findViewById(int id) {
        final View view = super.findViewById(id);
        // The helper is null until onCreate runs, so early lookups return the plain null result.
        if (view == null && swipeBackHelper != null) {
            return swipeBackHelper.findViewById(id);
        }
        return view;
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
        // This relies on onCreate having created the helper; the platform always calls onCreate
        // first.
        swipeBackHelper.onPostCreate();
    }

}
