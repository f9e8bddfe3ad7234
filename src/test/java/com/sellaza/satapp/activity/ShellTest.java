/*
 * Drives the app's shell against the test server: application start-up, the first-run guide,
 * settings stored from the server's reply, the consultation tab's on/off flag, the side menu's
 * sign-in and sign-out, the double back press that exits, and the settings screen. startMain waits
 * until the settings reply has been stored before any test reads it. signInFromTheMenu logs in
 * through the login screen that the menu opens and then refreshes the menu.
 */
package com.sellaza.satapp.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import com.sellaza.satapp.AppTestBase;
import com.sellaza.satapp.EtaxApplication;
import com.sellaza.satapp.R;
import com.sellaza.satapp.bean.Area;
import com.sellaza.satapp.fragment.MainLeftFragment;
import com.sellaza.satapp.receiver.EventBus;
import com.sellaza.satapp.receiver.EventMessage;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** The app's start, main screen, side menu and settings, against the server stand-in. */
public class ShellTest extends AppTestBase {

	private MainActivity startMain() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// The settings reply arrives in the background; a non-empty "onlineversion" shows it has
		// been stored, so the other settings can be read afterwards.
		waitUntil(() -> !prefs().getString("onlineversion").isEmpty());
		return main;
	}

	@Test
	public void startSetsUpEveryService() throws Exception {
		EtaxApplication app = EtaxApplication.getInstance();
		assertTrue(app == RuntimeEnvironment.getApplication());
		// The device token and the city come from separate background tasks, so the test waits for
		// both before checking the stored latitude and the Area rows in the database.
		waitUntil(() -> !prefs().getString("device_token").isEmpty() && !prefs().getString("location_cityname").isEmpty());
		assertFalse(prefs().getString("latitude").isEmpty());
		assertFalse(app.dbUtils.findAll(Area.class).isEmpty());
	}

	@Test
	public void firstStartShowsTheGuideLaterStartsGoToMain() {
		// The launch intent of the package resolves to GuideActivity, as the next assertion
		// requires.
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage("com.sellaza.satapp");
		GuideActivity guide = Robolectric.buildActivity(GuideActivity.class, launch).setup().get();
		assertEquals(GuideActivity.class.getName(), launch.getComponent().getClassName());
		assertFalse(guide.isFinishing());
		ViewPager pager = (ViewPager) guide.findViewById(R.id.viewpager);
		// On the last page, index 3, a touch that moves left from x 300 to 150 ends the guide and
		// starts the main screen.
		pager.setCurrentItem(3);
		guide.onTouch(pager, MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 300, 100, 0));
		guide.onTouch(pager, MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 150, 100, 0));
		assertTrue(guide.isFinishing());
		assertEquals(MainActivity.class.getName(), shadowOf(guide).getNextStartedActivity().getComponent().getClassName());
		// jump is called directly with a null view and must also start the main screen.
		guide.jump(null);
		assertEquals(MainActivity.class.getName(), shadowOf(guide).getNextStartedActivity().getComponent().getClassName());

		// A second launch with the same intent finishes at once and goes to the main screen, so
		// the first run must have recorded that the guide was shown.
		GuideActivity later = Robolectric.buildActivity(GuideActivity.class, launch).setup().get();
		assertTrue(later.isFinishing());
		assertEquals(MainActivity.class.getName(), shadowOf(later).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void systemSettingsAreStoredAndTheNoticeShown() {
		startMain();
		assertEquals("0", prefs().getString("zx"));
		assertEquals("2.1.0", prefs().getString("onlineversion"));
		assertTrue(prefs().getString("version_update_url").endsWith(".apk"));
		// The notice is a popup window, which Robolectric records on the application.
		assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
	}

	@Test
	public void consultTabOpensOnlyWhileAllowedAndMessagesSwitchTabs() {
		MainActivity main = startMain();
		// While "zx" is "1" the consultation tab shows a toast and the pager stays on page 0; back
		// at "0" the tab opens page 3.
		prefs().putString("zx", "1");
		main.findViewById(R.id.mMainTabConsultRl).performClick();
		assertEquals("暂未开通", ShadowToast.getTextOfLatestToast());
		assertEquals(0, main.viewPager.getCurrentItem());

		prefs().putString("zx", "0");
		main.findViewById(R.id.mMainTabConsultRl).performClick();
		assertEquals(3, main.viewPager.getCurrentItem());

		// An EventMessage with code 1 posted on the bus moves the pager to page 1 in the
		// background.
		EventBus.getInstance().post(new EventMessage(1, null));
		waitUntil(() -> main.viewPager.getCurrentItem() == 1);
	}

	/** Signs in through the login screen that the menu opens for a signed-out user. */
	private MainLeftFragment signInFromTheMenu(MainActivity main, String phone, String password) {
		// The menu fragment is reached through its static instance. For a signed-out user,
		// clicking the nickname opens LoginActivity.
		MainLeftFragment menu = MainLeftFragment.instance;
		click(menu.getView().findViewById(R.id.fragment_main_left_nickname));
		LoginActivity loginScreen = next(main, LoginActivity.class);
		type(loginScreen, R.id.userEnter, phone);
		type(loginScreen, R.id.enterPassWord, password);
		click(loginScreen, R.id.loginImage);
		// Login finishes in the background, and the "isLogin" pref marks it. onResume is then
		// called by hand so the menu reloads the user's name and avatar.
		waitUntil(() -> prefs().getBoolean("isLogin", false));
		menu.onResume();
		return menu;
	}

	@Test
	public void menuTogglesShowsTheUserAndOpensItsScreens() {
		MainActivity main = startMain();
		main.toggleMenu();
		assertTrue(main.slidingMenu.isMenuShowing());
		main.toggleMenu();
		assertFalse(main.slidingMenu.isMenuShowing());

		MainLeftFragment menu = signInFromTheMenu(main, "13900139000", "abc12345");
		// The drawable is captured before the avatar download finishes, so a change of drawable
		// object shows that the downloaded avatar replaced it.
		Drawable placeholder = menu.avatarView.getDrawable();
		assertEquals("李四", ((TextView) menu.getView().findViewById(R.id.fragment_main_left_nickname)).getText().toString());
		waitUntil(() -> menu.avatarView.getDrawable() != placeholder);

		click(menu.getView().findViewById(R.id.fragment_main_left_open_info));
		assertEquals(InfoOpenActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		click(menu.getView().findViewById(R.id.fragment_main_left_collection));
		assertEquals(MyCollectionActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void signInThenLogOutFromTheMenu() {
		MainActivity main = startMain();
		MainLeftFragment menu = signInFromTheMenu(main, "13800138000", "123456");
		View logout = menu.getView().findViewById(R.id.fragment_main_left_logout);
		assertEquals(View.VISIBLE, logout.getVisibility());
		logout.performClick();
		waitUntil(() -> !prefs().getBoolean("isLogin", true));
		// Logging out stores an empty access token, hides the logout button and restores the
		// signed-out nickname.
		assertEquals("", prefs().getString("access_token"));
		assertEquals(View.GONE, logout.getVisibility());
		assertEquals("请登录", ((TextView) menu.getView().findViewById(R.id.fragment_main_left_nickname)).getText().toString());
	}

	@Test
	public void secondBackPressWithinTheWindowExits() throws Exception {
		MainActivity main = startMain();
		main.onBackPressed();
		assertFalse(main.isFinishing());
		assertEquals(main.getString(R.string.double_click), ShadowToast.getTextOfLatestToast());
		// The 20 ms pause makes the second press a later, separate press that still falls within
		// the exit window.
		Thread.sleep(20);
		main.onBackPressed();
		assertTrue(main.isFinishing());
	}

	@Test
	public void settingsTextSizeUpdateCheckAndAbout() {
		startMain();
		SetActivity settings = Robolectric.buildActivity(SetActivity.class).setup().get();
		settings.findViewById(R.id.textsize_item).performClick();
		((RadioButton) settings.popupWindow.getContentView().findViewById(R.id.size3)).performClick();
		assertEquals("3", prefs().getString("textsize"));

		// Setting "onlineversion" to the installed "versionName" gives the up-to-date toast; a
		// higher "9.9" instead shows a dialog with "version_desc" as its message.
		prefs().putString("onlineversion", prefs().getString("versionName"));
		settings.findViewById(R.id.update_item).performClick();
		assertEquals("已是最新版本", ShadowToast.getTextOfLatestToast());
		prefs().putString("onlineversion", "9.9");
		settings.findViewById(R.id.update_item).performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertNotNull(dialog);
		assertTrue(dialog.isShowing());
		assertEquals(prefs().getString("version_desc"), shadowOf(dialog).getMessage().toString());

		settings.findViewById(R.id.about_item).performClick();
		Intent about = shadowOf(settings).getNextStartedActivity();
		AboutActivity aboutScreen = Robolectric.buildActivity(AboutActivity.class, about).setup().get();
		// The about screen is built from the intent the settings screen started, and it shows the
		// version label.
		assertEquals("版本 1.0", ((TextView) aboutScreen.findViewById(R.id.about_version)).getText().toString());
	}
}
