/*
 * Exercises MainActivity's consultation tab and the question-list, follow-up and feedback screens,
 * checking the questions the server stores in consult_questions.json. consultationTab opens the
 * tab before signing in, so the form must pick up a sign-in that happens while it is open.
 * pickTaxOffice completes the required tax-office choice through its picker. Tests signed in as
 * 13800138000 read questions the server already holds for that user, while users from newUser
 * start with none.
 */
package com.sellaza.satapp.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sellaza.satapp.R;
import com.sellaza.satapp.bean.ConsulationBean;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

/** The consultation tab and the question screens against the server stand-in. */
public class ConsultationTest extends AccountTestBase {

	/** The main screen on its consultation tab, signed in afterwards (the form fills in from the sign-in message). */
	private static MainActivity consultationTab(String mobile, String password) {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.mMainTabConsultRl).performClick();
		assertEquals("", text(main, R.id.phone));
		signIn(mobile, password);
		assertEquals(mobile, text(main, R.id.phone));
		return main;
	}

	private static void pickTaxOffice(MainActivity main) {
		click(main, R.id.tax_office);
		ShadowActivity.IntentForResult request = shadowOf(main).getNextStartedActivityForResult();
		// The picker is built from the very intent MainActivity started, so it gets the same
		// extras. The wait for a non-empty adapter covers the office list loading after setup.
		SwitchTaxOfficeActivity picker = Robolectric.buildActivity(SwitchTaxOfficeActivity.class, request.intent)
				.setup().get();
		waitUntil(() -> picker.officeAdapter != null && picker.officeAdapter.getCount() > 0);
		picker.officeListView.performItemClick(null, 0, 0);
		// The first office's result is handed back under the original request, as MainActivity's
		// result handling would receive it.
		shadowOf(main).receiveResult(request.intent, shadowOf(picker).getResultCode(),
				shadowOf(picker).getResultIntent());
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** The question the server stored last for this user. */
	private static JsonObject lastQuestion(String userId) {
		JsonObject last = null;
		// Every question is scanned and the last match kept, so the user's most recently stored
		// question wins; the result is null when the user has none.
		for (JsonElement e : server.Data.list("consult_questions.json")) {
			if (e.getAsJsonObject().get("user_id").getAsString().equals(userId)) {
				last = e.getAsJsonObject();
			}
		}
		return last;
	}

	@Test
	public void askQuestion() {
		String id = newUser("13700000011", "ask12345", "钱九", "qianjiu@example.com");
		MainActivity main = consultationTab("13700000011", "ask12345");
		assertEquals("qianjiu@example.com", text(main, R.id.mail));

		// Validation goes content, then email format, then tax office: each click is stopped by
		// the first field still wrong, and the toast is read at once.
		click(main, R.id.submit);
		assertEquals("请填写问题内容", toast());
		type(main, R.id.question, "发票丢失后如何补开？");
		type(main, R.id.mail, "qianjiu@");
		click(main, R.id.submit);
		assertEquals("请填写正确邮箱", toast());
		type(main, R.id.mail, "qianjiu@example.com");
		click(main, R.id.submit);
		assertEquals("请填选择税务局", toast());

		pickTaxOffice(main);
		click(main, R.id.submit);
		waitForToast("提问已提交");
		// A successful submit clears the question box.
		assertEquals("", text(main, R.id.question));
		JsonObject q = lastQuestion(id);
		assertEquals("发票丢失后如何补开？", q.get("consult_content").getAsString());
		assertEquals("13700000011", q.get("phone").getAsString());
		assertFalse(q.get("tax").getAsString().isEmpty());
		// The stored city_code is 110000, not the 110101 that newUser gave the user, so it is not
		// copied from the user's record.
		assertEquals("110000", q.get("city_code").getAsString());
	}

	@Test
	public void attachFileToQuestion() throws Exception {
		String id = newUser("13700000012", "att12345", "吴十", "wushi@example.com");
		MainActivity main = consultationTab("13700000012", "att12345");

		click(main, R.id.upload);
		ShadowActivity.IntentForResult chooser = shadowOf(main).getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_CHOOSER, chooser.intent.getAction());
		// Both files hold plain text, so only the name tells them apart: the .png is refused and
		// the .doc accepted.
		File png = file("scan.png", "not allowed");
		shadowOf(main).receiveResult(chooser.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png)));
		assertEquals("文件只允许jpg,rar,doc格式", toast());

		click(main, R.id.upload);
		chooser = shadowOf(main).getNextStartedActivityForResult();
		File doc = file("合同.doc", "租赁合同正文");
		shadowOf(main).receiveResult(chooser.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(doc)));
		// The upload toast names the file; the submit then sends that name and a non-empty
		// attachment id with the question.
		waitForToast("附件已上传：合同.doc");

		type(main, R.id.question, "这份租赁合同需要缴纳印花税吗？");
		pickTaxOffice(main);
		click(main, R.id.submit);
		waitForToast("提问已提交");
		JsonObject q = lastQuestion(id);
		assertEquals("合同.doc", q.get("fileName").getAsString());
		assertFalse(q.get("objattchId").getAsString().isEmpty());
	}

	@Test
	public void callHotline() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.mMainTabConsultRl).performClick();
		// Works without a sign-in; the action is ACTION_CALL, not ACTION_DIAL, so the number is
		// called directly.
		click(main, R.id.title_imagebutton_right);
		Intent call = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:12366", call.getDataString());
	}

	@Test
	public void myQuestionsPagedAndOpened() {
		// MainActivity is built first because the list screen's right button switches its
		// viewPager, which is checked at the end.
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		signIn("13800138000", "123456");
		MyConsultationActivity mine = Robolectric.buildActivity(MyConsultationActivity.class).setup().get();
		waitUntil(() -> mine.adapter != null && !mine.loadingDialog.isShowing());
		// A page holds 10 questions: the first pull-up adds the user's eleventh, and the second
		// finds nothing more.
		assertEquals(10, mine.adapter.getCount());
		assertEquals("纳税信用等级如何查询？", mine.adapter.getItem(0).getConsult_content());

		pullUp(mine.pullListView);
		waitUntil(() -> !mine.pullListView.isRefreshing());
		assertEquals(11, mine.adapter.getCount());
		// Past the last page: the spinner stops and the rows stay.
		pullUp(mine.pullListView);
		waitUntil(() -> !mine.pullListView.isRefreshing());
		assertEquals(11, mine.adapter.getCount());
		mine.listView.performItemClick(null, 11, 0); // the second page's row, still shown, answered
		Intent shown = shadowOf(mine).getNextStartedActivity();
		assertEquals(MyConsultationDetailActivity.class.getName(), shown.getComponent().getClassName());
		assertEquals("101", ((ConsulationBean) shown.getSerializableExtra("bean")).getConsult_id());
		pullUp(mine.pullListView);
		// Once a pull has come back empty, a further pull is refused at once with a toast and
		// leaves no refresh running.
		assertEquals("已加载全部", toast());
		assertFalse(mine.pullListView.isRefreshing());

		pullDown(mine.pullListView);
		waitUntil(() -> !mine.pullListView.isRefreshing());
		// Pulling down reloads only the first page, dropping the second page's row.
		assertEquals(10, mine.adapter.getCount());
		ListView list = mine.listView;
		list.performItemClick(null, 2, 0); // not answered yet
		assertNull(shadowOf(mine).getNextStartedActivity());
		// List positions are one past adapter positions: position 1 opens adapter item 0, the
		// question seen at the top, and position 11 opens item 10, the one with consult_id 101.
		list.performItemClick(null, 1, 0);
		Intent detail = shadowOf(mine).getNextStartedActivity();
		assertEquals(MyConsultationDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals("纳税信用等级如何查询？",
				((ConsulationBean) detail.getSerializableExtra("bean")).getConsult_content());

		click(mine, R.id.right_btn);
		// The right button finishes the list screen and leaves MainActivity's pager on page 3.
		assertEquals(3, main.viewPager.getCurrentItem());
		assertTrue(mine.isFinishing());
	}

	@Test
	public void repliesAndFollowUps() {
		signIn("13800138000", "123456");
		MyConsultationActivity mine = Robolectric.buildActivity(MyConsultationActivity.class).setup().get();
		waitUntil(() -> mine.adapter != null);
		// Position 1 opens the first question, whose detail list starts with one entry of
		// consult_type "3".
		mine.listView.performItemClick(null, 1, 0);
		MyConsultationDetailActivity detail = next(mine, MyConsultationDetailActivity.class);
		waitUntil(() -> detail.adapter.getCount() == 1);
		assertEquals("3", detail.adapter.getItem(0).getConsult_type());
		// Whitespace-only text counts as empty, and the rejection must not leave the loading
		// dialog up.
		type(detail, R.id.content_input, "  ");
		click(detail, R.id.submit_button);
		waitForToast("请填写追问内容");
		assertFalse(detail.loadingDialog.isShowing());

		// Each follow-up grows the list by one: after follow-up i it holds 1 + i entries, so 4
		// after the third, with the third at index 3.
		for (int i = 1; i <= 3; i++) {
			type(detail, R.id.content_input, "追问" + i);
			click(detail, R.id.submit_button);
			waitForToast("提问已提交");
			final int count = 1 + i;
			waitUntil(() -> detail.adapter.getCount() == count);
		}
		assertEquals("追问3", detail.adapter.getItem(3).getConsult_content());
		// A fourth follow-up is refused: the toast is read with no wait and no dialog is left
		// showing.
		type(detail, R.id.content_input, "追问4");
		click(detail, R.id.submit_button);
		assertEquals("追问不能超过三条", toast());
		assertFalse(detail.loadingDialog.isShowing());
	}

	@Test
	public void sendFeedback() {
		signIn("13900139000", "abc12345");
		FeedbackActivity feedback = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
		click(feedback, R.id.feedback_submit_btn);
		assertEquals("请输入反馈内容", toast());
		type(feedback, R.id.feedback_content_edit, "希望增加社保缴费查询。");
		click(feedback, R.id.feedback_submit_btn);
		waitUntil(feedback::isFinishing);
		// The thanks toast is still the latest one after the screen has finished.
		assertEquals("感谢您的反馈", toast());
	}

	@Test
	public void unreachableServerTakesTheBusySignsDown() throws Exception {
		signIn("13900139000", "abc12345");
		// Signing in first, while the server runs, leaves a session for MyConsultationActivity;
		// the server is restarted in finally so later tests find it running.
		server.StubServer.stop();
		try {
			LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
			type(login, R.id.userEnter, "13900139000");
			type(login, R.id.enterPassWord, "abc12345");
			click(login, R.id.loginImage);
			// An unreachable server gives its own failure message, not the wrong-password one, and
			// both screens must take their loading dialogs down.
			waitForToast("登录失败，请稍后重试");
			assertFalse(login.loadingDialog.isShowing());

			MyConsultationActivity mine = Robolectric.buildActivity(MyConsultationActivity.class).setup().get();
			waitForToast("网络异常，请稍后重试");
			assertFalse(mine.loadingDialog.isShowing());
		} finally {
			server.StubServer.start();
		}
	}

	private static File file(String name, String content) throws Exception {
		// Files go to the root of external storage, with the content written as UTF-8.
		File f = new File(Environment.getExternalStorageDirectory(), name);
		try (FileOutputStream out = new FileOutputStream(f)) {
			out.write(content.getBytes("UTF-8"));
		}
		return f;
	}
}
