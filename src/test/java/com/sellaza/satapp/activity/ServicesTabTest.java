/*
 * Checks the service tab of the main screen. Each icon starts its own screen, and the blacklist
 * icon follows the "hmd" value kept in prefs from the server's settings reply. While "hmd" is "1"
 * the icon is disabled, shows the unsupported background and starts nothing. Once it is back to
 * "0" it starts BlacklistSearchActivity. After each change the test pauses and resumes the main
 * screen so the tab reads the value again.
 */
package com.sellaza.satapp.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import com.sellaza.satapp.R;
import com.sellaza.satapp.fragment.ServiceFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class ServicesTabTest extends ServicesTestBase {

	@Test
	public void iconsOpenTheirScreensAndAFlagSwitchesOneOff() throws Exception {
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		MainActivity main = controller.get();
		// the server's settings reply is kept in prefs; "1" switches its service off
		waitForReplies();
		assertEquals("0", prefs().getString("hmd"));
		// The value is overwritten only after the replies have arrived, so the settings reply
		// cannot replace it with "0" again.
		prefs().putString("hmd", "1");
		main.findViewById(R.id.mMainTabServiceRl).performClick();
		controller.pause().resume();
		// Clears the activities started so far, so that the loop's first getNextStartedActivity
		// returns the screen of the first icon.
		shadowOf(main).clearNextStartedActivities();

		View tab = ServiceFragment.instance.getView();
		// icons and screens are matched by index, so both arrays must keep the same length and
		// order.
		int[] icons = { R.id.fragment_service_tax_guide, R.id.fragment_service_tax_online_hall,
				R.id.fragment_service_tax_news, R.id.fragment_service_tax_query, R.id.fragment_service_tax_web,
				R.id.fragment_service_tax_invoice_query, R.id.fragment_service_tax_credit };
		Class<?>[] screens = { TaxGuideActivity.class, TaxNavigationActivity.class, PositionActivity.class,
				TaxrateSearchActivity.class, OfficeSearchActivity.class, InvoiceValidateActivity.class,
				CreditSearchActivity.class };
		for (int i = 0; i < icons.length; i++) {
			tap(tab.findViewById(icons[i]));
			assertEquals(screens[i].getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		}

		View blacklist = tab.findViewById(R.id.fragment_service_tax_blacklist);
		assertFalse(blacklist.isEnabled());
		assertEquals(R.drawable.service_tax_blacklist_unsupported,
				shadowOf(blacklist.getBackground()).getCreatedFromResId());
		tap(blacklist);
		// Tapping the disabled view starts no activity, so the queue of started activities stays
		// empty.
		assertNull(shadowOf(main).getNextStartedActivity());

		prefs().putString("hmd", "0");
		controller.pause().resume();
		tap(blacklist);
		assertEquals(BlacklistSearchActivity.class.getName(),
				shadowOf(main).getNextStartedActivity().getComponent().getClassName());
	}
}
