/*
 * Starts the advanced law search screen and checks only its header: the title text, a visible
 * right-hand button, and that tapping that button leaves the screen open.
 */
package com.sellaza.satapp.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.view.View;
import android.widget.TextView;

import com.sellaza.satapp.AppTestBase;
import com.sellaza.satapp.R;

import org.junit.Test;
import org.robolectric.Robolectric;

/** The advanced law search screen builds its lists and shows only its title bar. */
public class LawsSelectTest extends AppTestBase {

	@Test
	public void theAdvancedSearchScreenShowsItsTitleBarOnly() {
		LawsAndRegulationsSelectActivity select = Robolectric.buildActivity(LawsAndRegulationsSelectActivity.class)
				.setup().get();
		assertEquals("高级", ((TextView) select.findViewById(R.id.title)).getText().toString());
		View right = select.findViewById(R.id.right_button);
		assertEquals(View.VISIBLE, right.getVisibility());
		// The right button must not close the screen, which the isFinishing check below pins.
		right.performClick();
		assertFalse(select.isFinishing());
	}
}
