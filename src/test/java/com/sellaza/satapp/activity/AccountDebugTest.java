package com.sellaza.satapp.activity;

import com.sellaza.satapp.R;
import org.junit.Test;
import org.robolectric.Robolectric;

public class AccountDebugTest extends AccountTestBase {
	@Test
	public void debug() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		type(login, R.id.userEnter, "13800138000");
		type(login, R.id.enterPassWord, "123456");
		System.out.println("DBG before uptime=" + android.os.SystemClock.uptimeMillis());
		click(login, R.id.loginImage);
		System.out.println("DBG after uptime=" + android.os.SystemClock.uptimeMillis() + " dialog=" + login.loadingDialog.isShowing() + " toast=" + toast());
		waitUntil(() -> { return login.isFinishing(); });
	}
}
