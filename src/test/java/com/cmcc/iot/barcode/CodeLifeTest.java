/*
 * Robolectric tests for the code-life channel screens, each against a fresh StubServer whose base
 * URL comes from its actual port. Links are tapped by handing a URL straight to the activity's
 * WebViewClient, and the tests then check which activity was started, what URL was loaded, what
 * was stored in AppPreferences and what the server holds. Posted pages are caught by the
 * PostingWebView shadow; the scanner is driven through its manual-input dialog, and its result
 * intent is passed back to the waiting activity.
 */
package com.cmcc.iot.barcode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ListView;
import android.widget.TextView;

import com.cmcc.iot.barcode.codelife.CityListActivity;
import com.cmcc.iot.barcode.codelife.CodeLifeChannelActivity;
import com.cmcc.iot.barcode.codelife.CodeLifeGroupbuyDetailActivity;
import com.cmcc.iot.barcode.codelife.CodeLifeGroupbuyListActivity;
import com.cmcc.iot.barcode.codelife.CodeLifeOtherActivity;
import com.cmcc.iot.barcode.common.AppPreferences;
import com.cmcc.iot.barcode.common.HttpUtils;
import com.cmcc.iot.barcode.decode.CodeLifeCaptureActivity;
import com.cmcc.iot.barcode.model.SortableItem;
import com.sun.net.httpserver.HttpServer;

import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import server.StubServer;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = CodeLifeTest.PostingWebView.class)
public class CodeLifeTest {
	/**
	 * Path prefix of every code-life page URL the tests build.
	 */
	private static final String WAP = "/GroupBuy/action/wap/";
	private HttpServer server;
	private String base;

	/** Keeps what the page posts, which ShadowWebView drops. */
	@Implements(WebView.class)
	public static class PostingWebView extends ShadowWebView {
		/**
		 * Static so the test can read and reset it; it holds the URL and the body as text, joined
		 * by one space.
		 */
		static String posted;

		@Implementation
		protected void postUrl(String url, byte[] postData) {
			posted = url + " " + new String(postData);
		}
	}

	@Before
	public void startServer() throws Exception {
		server = StubServer.start(0);
		// The bound port is read back from the server, so base names the port actually in use.
		base = "http://127.0.0.1:" + server.getAddress().getPort();
		// The property is set before any activity of the test is built.
		System.setProperty("barcode.server", base);
	}

	@After
	public void stopServer() {
		server.stop(0);
	}

	/**
	 * Sleeps before each idle, runs up to 500 rounds, about five seconds, and asserts at the end,
	 * so a timeout fails here.
	 */
	private static void await(BooleanSupplier done) throws InterruptedException {
		for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue(done.getAsBoolean());
	}

	/**
	 * Null when no toast has been shown; it does not reset, so a check after a second action reads
	 * whatever toast is newest.
	 */
	private static String toast() {
		android.view.View view = ShadowToast.getLatestToast() == null ? null : ShadowToast.getLatestToast().getView();
		return view == null ? null : ((TextView) view.findViewById(R.id.text)).getText().toString();
	}

	private static WebView web(Activity activity) {
		return activity.findViewById(R.id.wv_web);
	}

	/**
	 * Calls shouldOverrideUrlLoading directly, as a tapped link would, without loading the page.
	 */
	private static void follow(Activity activity, String url) {
		WebViewClient client = shadowOf(web(activity)).getWebViewClient();
		client.shouldOverrideUrlLoading(web(activity), url);
	}

	private static String opened(ShadowActivity.IntentForResult next) {
		return next.intent.getComponent().getClassName();
	}

	@Test
	public void mainMenuOpensTheChannel() {
		ZakerMain main = Robolectric.buildActivity(ZakerMain.class).setup().get();
		main.findViewById(R.id.code_life).performClick();
		Intent intent = shadowOf(main).getNextStartedActivity();
		assertEquals(CodeLifeChannelActivity.class.getName(), intent.getComponent().getClassName());
		CodeLifeChannelActivity channel = Robolectric.buildActivity(CodeLifeChannelActivity.class, intent).setup().get();
		// The channel page carries an imei parameter on the enter action.
		assertTrue(shadowOf(web(channel)).getLastLoadedUrl().startsWith(base + WAP + "channel!enter.action?imei="));
	}

	/** No city yet: the group-buy link asks for one; the picked city is stored and the list follows it. */
	@Test
	public void cityPickedStoredAndGroupbuyListFollowsIt() throws Exception {
		CodeLifeChannelActivity channel = Robolectric.setupActivity(CodeLifeChannelActivity.class);
		follow(channel, base + WAP + "commodity!list.action?type=groupbuy&pagetype=list");
		ShadowActivity.IntentForResult cityRequest = shadowOf(channel).getNextStartedActivityForResult();
		assertEquals(CityListActivity.class.getName(), opened(cityRequest));

		CityListActivity cities = Robolectric.buildActivity(CityListActivity.class, cityRequest.intent).setup().get();
		ListView list = cities.findViewById(R.id.list_city);
		await(() -> list.getCount() > 0);
		int shanghai = -1;
		// Searches from the end for the item whose path is the wanted city name and stops at the
		// first match.
		for (int i = list.getCount() - 1; i >= 0 && shanghai < 0; i--) {
			if ("上海".equals(((SortableItem) list.getItemAtPosition(i)).getPath())) shanghai = i;
		}
		// The click stores city id 2 with its name and closes the picker.
		list.performItemClick(null, shanghai, shanghai);
		AppPreferences preference = new AppPreferences(cities);
		assertEquals(2, preference.getCityId());
		assertEquals("上海", preference.getCity());
		assertTrue(cities.isFinishing());

		// Passing the picker's result back makes the channel open the group-buy list, which loads
		// the stored city id and shows its name.
		shadowOf(channel).receiveResult(cityRequest.intent, shadowOf(cities).getResultCode(), shadowOf(cities).getResultIntent());
		Intent listIntent = shadowOf(channel).getNextStartedActivity();
		assertEquals(CodeLifeGroupbuyListActivity.class.getName(), listIntent.getComponent().getClassName());
		CodeLifeGroupbuyListActivity groupbuys = Robolectric.buildActivity(CodeLifeGroupbuyListActivity.class, listIntent).setup().get();
		assertTrue(shadowOf(web(groupbuys)).getLastLoadedUrl().contains("&cityId=2"));
		assertEquals("上海", ((TextView) groupbuys.findViewById(R.id.tv_city)).getText().toString());
		// A detail link in the list opens the detail screen for a result.
		follow(groupbuys, base + WAP + "commodity!detail.action?type=groupbuy&pagetype=detail&id=201");
		assertEquals(CodeLifeGroupbuyDetailActivity.class.getName(), opened(shadowOf(groupbuys).getNextStartedActivityForResult()));
	}

	@Test
	public void detailAddedToFavourites() {
		String url = base + WAP + "commodity!detail.action?type=groupbuy&pagetype=detail&id=201";
		CodeLifeGroupbuyDetailActivity activity = Robolectric.buildActivity(CodeLifeGroupbuyDetailActivity.class,
				new Intent().putExtra("url", url)).setup().get();
		// First add shows codelife_collect_success; the server's favourite list for this device's
		// id must then contain the item, and a second add shows codelife_collect_exist.
		activity.findViewById(R.id.ll_collection).performClick();
		assertEquals(activity.getString(R.string.codelife_collect_success), toast());
		String imei = com.cmcc.iot.barcode.common.BarcodeUtils.getDeviceId(activity);
		String favourites = HttpUtils.getWithParams(base + WAP + "commodity!favorite.action?imei=" + imei, null, false);
		// The fetched page is the failure message.
		assertTrue(favourites, favourites.contains("Riverside cruise"));
		activity.findViewById(R.id.ll_collection).performClick();
		assertEquals(activity.getString(R.string.codelife_collect_exist), toast());
	}

	/** The channel's invoice page: its scan link opens the code-life scanner; a code typed there is checked and its page posted, an unknown one told. */
	@Test
	public void invoiceLookedUpByTypingItInTheScanner() throws Exception {
		CodeLifeChannelActivity channel = Robolectric.setupActivity(CodeLifeChannelActivity.class);
		// The invoice link opens CodeLifeOtherActivity, whose callcamara link starts
		// CodeLifeCaptureActivity for a result.
		follow(channel, base + WAP + "invoice!enter.action");
		Intent other = shadowOf(channel).getNextStartedActivity();
		assertEquals(CodeLifeOtherActivity.class.getName(), other.getComponent().getClassName());
		CodeLifeOtherActivity activity = Robolectric.buildActivity(CodeLifeOtherActivity.class, other).setup().get();
		follow(activity, base + WAP + "invoice!check.action?actype=callcamara");
		ShadowActivity.IntentForResult scan = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(CodeLifeCaptureActivity.class.getName(), opened(scan));

		// Cleared first so the wait below sees only the post made for this code.
		PostingWebView.posted = null;
		shadowOf(activity).receiveResult(scan.intent, Activity.RESULT_OK, typed(scan.intent, "3100122650"));
		await(() -> PostingWebView.posted != null);
		// The known code is posted to the show action as a form body.
		assertEquals(base + WAP + "invoice!show.action code=3100122650", PostingWebView.posted);

		// The same request is answered again with an unknown code; only a toast follows.
		shadowOf(activity).receiveResult(scan.intent, Activity.RESULT_OK, typed(scan.intent, "999"));
		await(() -> "No invoice with this code".equals(toast()));
	}

	private static Intent typed(Intent intent, String code) {
		// The audio preference is turned off in the default shared preferences before the capture
		// screen is built.
		android.preference.PreferenceManager.getDefaultSharedPreferences(org.robolectric.RuntimeEnvironment.getApplication())
				.edit().putBoolean("preferences_audio", false).commit();
		CodeLifeCaptureActivity capture = Robolectric.buildActivity(CodeLifeCaptureActivity.class, intent).setup().get();
		capture.findViewById(R.id.btn_input_code).performClick();
		// The manual-input button opens a dialog; its text field gets the code and the positive
		// button submits it.
		android.app.AlertDialog dialog = (android.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
		((TextView) dialog.findViewById(R.id.manual_input_edit)).setText(code);
		dialog.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
		// Idling runs the submit so the capture screen has finished and set its result before it
		// is read.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(capture.isFinishing());
		return shadowOf(capture).getResultIntent();
	}
}
