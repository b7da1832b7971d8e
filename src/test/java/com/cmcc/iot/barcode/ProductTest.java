/*
 * Checks product lookup, product submission, tax invoice check and web address warnings against a
 * local HTTP server from StubServer, whose address the app reads from the barcode.server system
 * property. The server is started once for the class and stopped after it. result sets the scan
 * type on the GlobalData application and builds LocalCodeResult with a "code" extra.
 * Screens.waitFor then polls until the server's answer appears in the text of a container. find
 * locates entries by their shown text, since the result views are built at run time, and next
 * follows a queued start.
 */
package com.cmcc.iot.barcode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static com.cmcc.iot.barcode.Screens.text;
import static com.cmcc.iot.barcode.Screens.waitFor;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.cmcc.iot.barcode.common.CodeType;
import com.cmcc.iot.barcode.common.GlobalData;
import com.sun.net.httpserver.HttpServer;


import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.StubServer;

/** Product lookup, product submission, tax invoice check and web address safety, against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ProductTest {
	/**
	 * Shared by every test of the class.
	 */
	private static HttpServer server;

	@BeforeClass
	public static void startServer() throws Exception {
		// Port 0 lets the system pick a free port, which is then read back to build the address.
		server = StubServer.start(0);
		System.setProperty("barcode.server", "http://127.0.0.1:" + server.getAddress().getPort());
	}

	@AfterClass
	public static void stopServer() {
		// The property is cleared so that it does not stay set for other test classes run in the
		// same JVM.
		System.clearProperty("barcode.server");
		server.stop(0);
	}

	/**
	 * Depth-first search: it checks a view before its children and returns the first TextView, or
	 * subclass such as a Button, whose text contains shown. It returns null when nothing matches.
	 */
	private static View find(View view, String shown) {
		if (view instanceof TextView && ((TextView) view).getText().toString().contains(shown))
			return view;
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				View found = find(((ViewGroup) view).getChildAt(i), shown);
				if (found != null)
					return found;
			}
		return null;
	}

	/**
	 * The scan type is set on the application before the activity is built, and the same
	 * application serves all screens of a test.
	 */
	private static LocalCodeResult result(CodeType scan, String code) {
		GlobalData app = (GlobalData) RuntimeEnvironment.getApplication();
		app.setScanType(scan);
		return Robolectric.buildActivity(LocalCodeResult.class,
				new Intent(app, LocalCodeResult.class).putExtra("code", code)).setup().get();
	}

	/**
	 * Consumes the next queued start, asserts its target class, then builds and sets up that
	 * activity with the same intent.
	 */
	private static <T extends Activity> T next(Activity from, Class<T> type) {
		Intent started = shadowOf(from).getNextStartedActivity();
		assertEquals(type.getName(), started.getComponent().getClassName());
		return Robolectric.buildActivity(type, started).setup().get();
	}

	@Test
	public void knownProductListedWithItsShops() throws Exception {
		final LocalCodeResult screen = result(CodeType.PROCODE, "6920000000017");
		waitFor(() -> text(screen.productContainer).contains("Example Paper Co."));
		find(screen.productContainer, "Online shops").performClick();
		ProList list = next(screen, ProList.class);
		ListView rows = (ListView) list.findViewById(R.id.listview);
		// The known product lists two online shops, and the second row names the item.
		assertEquals(2, rows.getAdapter().getCount());
		assertTrue(text(rows.getAdapter().getView(1, null, rows)).contains("Notebook A5, red"));
	}

	@Test
	public void unknownProductSubmittedThenFound() throws Exception {
		final String code = "6930000000018";
		final LocalCodeResult screen = result(CodeType.PROCODE, code);
		// The not-found answer offers the scanmore entry, which leads to the submission form.
		waitFor(() -> text(screen.productContainer).contains(screen.getString(R.string.hmm_product_no_found)));
		find(screen.productContainer, screen.getString(R.string.scanmore)).performClick();
		final ProductNothingActivity form = next(screen, ProductNothingActivity.class);
		// an empty name is refused before anything is sent
		form.findViewById(R.id.submit).performClick();
		// The error is set on the name field, and the form stays open.
		assertEquals(form.getString(R.string.pro_form_error_name), ((EditText) form.findViewById(R.id.proName)).getError());
		assertFalse(form.isFinishing());
		((EditText) form.findViewById(R.id.proName)).setText("Pencil HB");
		((EditText) form.findViewById(R.id.proModel)).setText("Example Pencil Co.");
		((EditText) form.findViewById(R.id.proPrice)).setText("1.20");
		// Once submitted, the form finishes. A fresh lookup of the same code then shows the maker
		// typed into proModel.
		form.findViewById(R.id.submit).performClick();
		waitFor(form::isFinishing);
		final LocalCodeResult again = result(CodeType.PROCODE, code);
		waitFor(() -> text(again.productContainer).contains("Example Pencil Co."));
	}

	@Test
	public void taxInvoiceCheckedAndRegistered() throws Exception {
		// A QR scan of pipe-separated invoice text; the check is done once the seller's name from
		// the server appears.
		final LocalCodeResult screen = result(CodeType.QR, "1|01|12345678|x|011001900111|2024-05-01|128.00|c");
		waitFor(() -> text(screen.textContainer).contains("Example Trading Co."));
		find(screen.textContainer, screen.getString(R.string.invoice_register_button)).performClick();
		TaxReg keys = next(screen, TaxReg.class);
		// Eleven key presses type 1, 3, 8, 0, 0, 1, 3, 8, 0, 0, 0, which is 13800138000.
		for (int id : new int[] {R.id.oneKey, R.id.threeKey, R.id.eightKey, R.id.zeroKey, R.id.zeroKey, R.id.oneKey,
				R.id.threeKey, R.id.eightKey, R.id.zeroKey, R.id.zeroKey, R.id.zeroKey})
			keys.findViewById(id).performClick();
		keys.findViewById(R.id.submit).performClick();
		assertEquals(Activity.RESULT_OK, shadowOf(keys).getResultCode());
		// Returns the key screen's result to the invoice screen, which then shows the registered
		// number.
		shadowOf(screen).receiveResult(new Intent(screen, TaxReg.class), Activity.RESULT_OK, shadowOf(keys).getResultIntent());
		waitFor(() -> text(screen.textContainer).contains("13800138000"));
	}

	@Test
	public void unsafeAddressWarnedSafeOneOpened() throws Exception {
		// The reported address gets a warning, and the WebView loads nothing (the last loaded URL
		// stays null).
		Intent unsafe = new Intent(RuntimeEnvironment.getApplication(), WebActivity.class).putExtra("url", "http://phishing.example.net/login");
		final WebActivity warned = Robolectric.buildActivity(WebActivity.class, unsafe).setup().get();
		waitFor(() -> warned.messageView.getText().toString().contains("phishing.example.net is reported"));
		assertNull(shadowOf(warned.webView).getLastLoadedUrl());
		// An address with no report is loaded unchanged.
		Intent safe = new Intent(RuntimeEnvironment.getApplication(), WebActivity.class).putExtra("url", "http://www.example.com/");
		final WebActivity opened = Robolectric.buildActivity(WebActivity.class, safe).setup().get();
		waitFor(() -> "http://www.example.com/".equals(shadowOf(opened.webView).getLastLoadedUrl()));
	}
}
