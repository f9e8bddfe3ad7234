/*
 * Drives InvoiceValidateActivity under Robolectric from a typed form or a camera shot to the query
 * result screen, and checks the first InvoiceBean that screen lists. ShootingCamera is registered
 * for every test in the class, so pressing the shutter produces a JPEG at once. The ocr.receipt.*
 * system properties hold the values the detected-result form is expected to show, and
 * forgetReceipt clears them after each test so they never leak into the next. Each test waits for
 * asynchronous work (header text, captcha image, a started activity) before it asserts, and
 * firstResult follows the started query activity to its list.
 */
package com.sellaza.satapp.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.hardware.Camera;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TabHost;

import com.sellaza.satapp.AppTestBase;
import com.sellaza.satapp.R;
import com.sellaza.satapp.activity.DetectResultActivity;
import com.sellaza.satapp.activity.InputValidateQueryActivity;
import com.sellaza.satapp.activity.InvoiceValidateActivity;
import com.sellaza.satapp.bean.InvoiceBean;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;

import javax.imageio.ImageIO;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;

/** Invoice checks: typed on the input tab, and photographed on the capture tab. */
@Config(shadows = SearchInvoiceTest.ShootingCamera.class)
public class SearchInvoiceTest extends AppTestBase {

	/** The device's camera: a shot hands the JPEG callback a 640x480 picture. */
	@Implements(Camera.class)
	public static class ShootingCamera extends ShadowCamera {
		/**
		 * Robolectric fills this with the Camera being shadowed, and it is passed back to the JPEG
		 * callback as the camera that took the shot.
		 */
		@RealObject
		Camera camera;

		/**
		 * Replaces Camera.takePicture: the shutter, raw and postview callbacks are never called,
		 * and the jpeg callback runs at once on the calling thread, so jpeg must not be null.
		 */
		@Implementation
		protected void takePicture(Camera.ShutterCallback shutter, Camera.PictureCallback raw,
				Camera.PictureCallback postview, Camera.PictureCallback jpeg) {
			try {
				ByteArrayOutputStream out = new ByteArrayOutputStream();
				// A new TYPE_INT_RGB image is all black, and ImageIO's built-in JPEG writer
				// encodes it into the bytes the app receives.
				ImageIO.write(new BufferedImage(640, 480, BufferedImage.TYPE_INT_RGB), "jpg", out);
				jpeg.onPictureTaken(out.toByteArray(), camera);
			} catch (java.io.IOException e) {
				// An encoding failure fails the test rather than handing the app an empty picture.
				throw new AssertionError(e);
			}
		}
	}

	/**
	 * Runs after every test, even a failed one, so the receipt values set in
	 * photographedInvoiceIsChecked never reach a later test; the keys here must match the ones set
	 * there.
	 */
	@After
	public void forgetReceipt() {
		for (String key : new String[] { "code", "number", "identify", "sales" }) {
			System.clearProperty("ocr.receipt." + key);
		}
	}

	/**
	 * Reads the first row of the listInvoices list on the InputValidateQueryActivity that next
	 * returns for form; the cast needs that list's adapter to hold InvoiceBean items.
	 */
	private static InvoiceBean firstResult(Activity form) {
		Activity results = next(form, InputValidateQueryActivity.class);
		return (InvoiceBean) ((ListView) results.findViewById(R.id.listInvoices)).getAdapter().getItem(0);
	}

	/** A Guangdong code asks for amount, date and captcha; the filled form is found genuine. */
	@Test
	public void typedInvoiceIsChecked() {
		// setup() takes the activity through create, start and resume, so its tabs and fragments
		// exist before the tab is switched.
		final InvoiceValidateActivity host = Robolectric.buildActivity(InvoiceValidateActivity.class).setup().get();
		((TabHost) host.findViewById(android.R.id.tabhost)).setCurrentTab(1);
		// Tab 1 is the input tab, and its form is the fragment in inputFragment.
		final InputValidateFragment form = (InputValidateFragment) host.getSupportFragmentManager()
				.findFragmentById(R.id.inputFragment);
		// Waits until the form's header names the Guangdong province before anything is typed.
		waitUntil(() -> form.headerView.getText().toString().contains("广东省"));

		final EditText code = (EditText) host.findViewById(R.id.invoice_code);
		// A 114 code checked first keeps none of its own kinds once the code changes.
		code.requestFocus();
		// Each code is followed by a focus move to the number field, and only after that move is
		// the kind of invoice asserted.
		code.setText("114001500123");
		host.findViewById(R.id.invoice_number).requestFocus();
		// A code starting 114 gives the handwritten kind.
		assertEquals("手写发票", form.invoiceTypeEdit.getText().toString());
		code.requestFocus();
		code.setText("144001500111");
		((EditText) host.findViewById(R.id.invoice_number)).setText("00012345");
		host.findViewById(R.id.invoice_number).requestFocus();
		// The captcha image must arrive before its code can be read from the log; the pattern
		// captures the four digits logged for this invoice code.
		waitUntil(() -> ((ImageView) host.findViewById(R.id.captcha_image)).getDrawable() != null);
		String captcha = lastLogged("captcha for invoice code 144001500111: (\\d{4})");
		// The new code gives the VAT ordinary invoice kind, which shows the amount row and hides
		// the password row.
		assertEquals("增值税普通发票", form.invoiceTypeEdit.getText().toString());
		assertEquals(View.VISIBLE, form.priceLayout.getVisibility());
		assertEquals(View.GONE, form.invoicePwdLayout.getVisibility());

		form.priceEdit.setText("1280.00");
		// Clicking the date field opens a DatePickerDialog, and getLatestDialog returns the one
		// just shown.
		form.dateEdit.performClick();
		DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
		// DatePicker months start at 0, so month 7 appears as 08 once the positive button fills
		// the field.
		picker.updateDate(2015, 7, 12);
		picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitUntil(() -> "2015-08-12".equals(form.dateEdit.getText().toString()));
		form.captchaEdit.setText(captcha);
		// Submitting starts the query activity; the test waits for that start before it reads the
		// first result.
		host.findViewById(R.id.submit).performClick();
		waitUntil(() -> shadowOf(host).peekNextStartedActivity() != null);
		InvoiceBean result = firstResult(host);
		// The result must report a successful query with a genuine invoice, together with the
		// expected seller.
		assertEquals("查询成功，发票真实有效", result.getQueryResult());
		assertEquals("广州华南食品有限公司", result.getSalesName());
	}

	/** Codes starting 114 get the app's own kinds of invoice and are checked by the app server. */
	@Test
	public void beijingCodeIsValidatedByTheAppServer() {
		final InvoiceValidateActivity host = Robolectric.buildActivity(InvoiceValidateActivity.class).setup().get();
		((TabHost) host.findViewById(android.R.id.tabhost)).setCurrentTab(1);
		InputValidateFragment form = (InputValidateFragment) host.getSupportFragmentManager()
				.findFragmentById(R.id.inputFragment);
		// The code is set while the code field has focus, and the focus then moves to the number
		// field, as in the typed test, before the kind is asserted.
		form.invoiceCodeEdit.requestFocus();
		form.invoiceCodeEdit.setText("114001500123");
		form.invoiceNumberEdit.setText("00654322");
		form.invoiceNumberEdit.requestFocus();
		assertEquals("手写发票", form.invoiceTypeEdit.getText().toString());
		// The kind field opens a list dialog, and item 1 picks the machine-printed kind.
		form.invoiceTypeEdit.performClick();
		shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(1);
		assertEquals("机打发票", form.invoiceTypeEdit.getText().toString());
		// This path is submitted with the seller's code and the amount and no captcha.
		form.salesCodeEdit.setText("110105700123456");
		form.priceEdit.setText("1200");
		host.findViewById(R.id.submit).performClick();
		waitUntil(() -> shadowOf(host).peekNextStartedActivity() != null);
		InvoiceBean result = firstResult(host);
		assertEquals("查询成功，发票真实有效", result.getQueryResult());
		// Here the buyer's name, not the seller's, is what the result is checked by.
		assertEquals("北京京西建材有限公司", result.getBuyerName());

		// A code cut to two digits still lets the kind of invoice be picked.
		form.invoiceCodeEdit.setText("11");
		form.invoiceTypeEdit.performClick();
		// Item 0 of the list is the handwritten kind.
		shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(0);
		assertEquals("手写发票", form.invoiceTypeEdit.getText().toString());
	}

	/** A photo of a Jiangsu invoice: the OCR's fields fill the result form, whose query finds it genuine. */
	@Test
	public void photographedInvoiceIsChecked() {
		// These are set before the activity is built, and the result form is later expected to
		// show the same code, identify code and seller code.
		System.setProperty("ocr.receipt.code", "132001530001");
		System.setProperty("ocr.receipt.number", "00002222");
		System.setProperty("ocr.receipt.identify", "A1B2C3");
		System.setProperty("ocr.receipt.sales", "320106134890123");
		InvoiceValidateActivity host = Robolectric.buildActivity(InvoiceValidateActivity.class).setup().get();
		SurfaceView preview = (SurfaceView) host.findViewById(R.id.preview_view);
		SurfaceHolder holder = preview.getHolder();
		// Robolectric's fake surface holder never creates a surface, so each callback the activity
		// registered is told by hand that the surface exists.
		for (SurfaceHolder.Callback callback : shadowOf(preview).getFakeSurfaceHolder().getCallbacks()) {
			callback.surfaceCreated(holder);
		}
		// The shutter reaches ShootingCamera.takePicture, whose JPEG callback leads the activity
		// to start DetectResultActivity.
		host.findViewById(R.id.shutter_button).performClick();
		waitUntil(() -> shadowOf(host).peekNextStartedActivity() != null);
		// getNextStartedActivity removes the intent, unlike peek, and that intent is then used to
		// build the result screen.
		Intent shot = shadowOf(host).getNextStartedActivity();
		assertEquals(DetectResultActivity.class.getName(), shot.getComponent().getClassName());

		final DetectResultActivity result = Robolectric.buildActivity(DetectResultActivity.class, shot).setup().get();
		final InputValidateFragment form = (InputValidateFragment) result.getSupportFragmentManager()
				.findFragmentById(R.id.fragmnet_detect_result);
		// The form fills asynchronously, so the identify-code row must be visible and hold the
		// receipt's value before the other fields are checked.
		waitUntil(() -> form.identifyCodeLayout.getVisibility() == View.VISIBLE
				&& "A1B2C3".equals(form.identifyCodeEdit.getText().toString()));
		assertEquals("132001530001", form.invoiceCodeEdit.getText().toString());
		assertEquals("320106134890123", form.salesCodeEdit.getText().toString());
		result.findViewById(R.id.submit).performClick();
		// Submitting the detected form starts the query activity just as the typed form does.
		waitUntil(() -> shadowOf(result).peekNextStartedActivity() != null);
		InvoiceBean checked = firstResult(result);
		assertNotNull(checked);
		assertEquals("查询成功，发票真实有效", checked.getQueryResult());
	}
}
