/*
 * Robolectric tests for the settings, guide, recommendation and "more" screens, for how a device
 * location reaches the app, and for the main menu's update check. Each test builds its activity
 * with Robolectric, drives it by clicks or simulated results, and then reads what the shadows
 * recorded: started intents, dialogs, toasts and preferences. The update tests share checkUpdate.
 * It starts StubServer on a free port and points the "barcode.server" system property at it. It
 * also sets the installed versionName and queues AsyncTask work on a PausedExecutorService, so
 * background steps run only when runAll is called. The location test installs ShadowDeviceContext
 * so that a service intent bound by action alone is accepted.
 */
package com.cmcc.iot.barcode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.location.Location;
import android.location.LocationManager;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.android.cmcc.host.LocationHostService;
import com.cmcc.iot.barcode.common.AppPreferences;
import com.cmcc.iot.barcode.common.BarcodeUtils;
import com.cmcc.iot.barcode.common.GlobalData;
import com.cmcc.iot.barcode.service.MyLocationService;

import android.app.AlertDialog;
import android.net.ConnectivityManager;
import android.view.View;

import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implements;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowContextImpl;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;
import server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

	@Test
	public void chosenSaveFolderIsWhereCodesAreSaved() throws Exception {
		// Set before setup, so the activity sees mounted storage from onCreate on.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		Preferences prefs = Robolectric.buildActivity(Preferences.class).setup().get();
		// Clicking the image path preference must start FileSelector for a result; the test takes
		// that intent instead of running the chooser.
		prefs.findPreference("preferences_imagepath").performClick(prefs.getPreferenceScreen());
		Intent chooser = shadowOf(prefs).getNextStartedActivityForResult().intent;
		assertEquals(FileSelector.class.getName(), chooser.getComponent().getClassName());
		String folder = RuntimeEnvironment.getApplication().getCacheDir() + "/chosen/";
		// Handing back RESULT_OK with a "file" extra acts as the user's choice. The preference
		// summary must then show the folder, and the value returned by saveQrImage must begin with
		// it, so the choice is both stored and used.
		shadowOf(prefs).receiveResult(chooser, Activity.RESULT_OK, new Intent().putExtra("file", folder));
		assertEquals(folder, prefs.findPreference("preferences_imagepath").getSummary());
		// A 10x10 bitmap is enough; only where it is saved is checked.
		Bitmap code = Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888);
		assertTrue(BarcodeUtils.saveQrImage(prefs, "url", code).value.startsWith(folder));
	}

	@Test
	public void guidePagesPageThroughToTheMainMenu() {
		Guid guid = Robolectric.buildActivity(Guid.class).setup().get();
		ViewPager pager = (ViewPager) guid.findViewById(R.id.guidePages);
		// Three pages, so index 2 is the last. Moving there must give indicator 2 the focused
		// drawable and leave indicator 0 with the plain one.
		assertEquals(3, pager.getAdapter().getCount());
		pager.setCurrentItem(2);
		assertEquals(R.drawable.page_indicator_focused,
				shadowOf(guid.indicators[2].getBackground()).getCreatedFromResId());
		assertEquals(R.drawable.page_indicator, shadowOf(guid.indicators[0].getBackground()).getCreatedFromResId());
		// The start button on the last page opens ZakerMain and writes firstguid=false to the
		// "cmbarcode" preferences. The default of true makes the assertion fail if the key was
		// never written.
		guid.pageViews.get(2).findViewById(R.id.btn_start).performClick();
		assertEquals(ZakerMain.class.getName(), shadowOf(guid).getNextStartedActivity().getComponent().getClassName());
		assertFalse(guid.getSharedPreferences("cmbarcode", Context.MODE_PRIVATE).getBoolean("firstguid", true));
	}

	@Test
	public void recommendationScreenOpensAndGoesBack() {
		AppRecommendationActivity screen = Robolectric.buildActivity(AppRecommendationActivity.class).setup().get();
		screen.findViewById(R.id.action_back).performClick();
		assertTrue(screen.isFinishing());
	}

	@Test
	public void moreMenuShowsItsItems() {
		// Items are checked by position and by exact count, so adding, removing or reordering a
		// menu item breaks this test. Child 1 is "Disclaimer", which must open the Disclaimer
		// screen.
		MenuMore menu = Robolectric.buildActivity(MenuMore.class).setup().get();
		assertEquals(View.VISIBLE, menu.scrollView.getVisibility());
		String[] labels = { "About", "Disclaimer", "Check for updates" };
		for (int i = 0; i < labels.length; i++)
			assertEquals(labels[i], ((TextView) menu.itemContainer.getChildAt(i).findViewById(R.id.text_main)).getText().toString());
		assertEquals(labels.length, menu.itemContainer.getChildCount());
		menu.itemContainer.getChildAt(1).performClick();
		assertEquals(Disclaimer.class.getName(), shadowOf(menu).getNextStartedActivity().getComponent().getClassName());
	}

	/** The device's rule: a service intent without component or package is refused only to apps that target API 21 or later. */
	@Implements(className = ShadowContextImpl.CLASS_NAME, isInAndroidSdk = false)
	public static class ShadowDeviceContext extends ShadowContextImpl {
		/**
		 * The inherited check runs only when the app targets API 21 or later; below that, any
		 * service intent passes unchecked.
		 */
		@Override
		protected void validateServiceIntent(Intent service) {
			if (RuntimeEnvironment.getApplication().getApplicationInfo().targetSdkVersion >= 21)
				super.validateServiceIntent(service);
		}
	}

	/** The phone's location service (the stand-in host) is bound by its action, as on the device. */
	@Test
	@Config(shadows = ShadowDeviceContext.class)
	public void deviceLocationReachesTheLocationService() throws Exception {
		// Cast to GlobalData because its extraParams map is read at the end.
		GlobalData app = (GlobalData) RuntimeEnvironment.getApplication();
		LocationHostService host = Robolectric.buildService(LocationHostService.class).create().get();
		// Maps the exact intent with this action to the host's Messenger binder, so a bindService
		// with that intent reaches LocationHostService.
		shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(new Intent("YOUR_LOCATION_SERVICE_ID"),
				new ComponentName(host, LocationHostService.class), host.onBind(null));
		MyLocationService service = Robolectric.buildService(MyLocationService.class).create().get();
		Location fix = new Location(LocationManager.GPS_PROVIDER);
		fix.setLatitude(39.9);
		fix.setLongitude(116.4);
		// Sets the last known GPS location that LocationHostService reads. Its answer is then
		// posType 1 and errCode 200, with gpsRespStr "lat=39.9|lon=116.4".
		shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
		service.onStartCommand(null, 0, 1);
		// Polls up to 100 times, sleeping 20 ms and idling the main looper each time, until the
		// service stops itself. There is no assertion on timing out; the value checks below then
		// report the failure.
		for (int i = 0; i < 100 && !shadowOf(service).isStoppedBySelf(); i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
		// The stored form is "latitude,longitude", and the latitude alone also goes into
		// extraParams.
		assertEquals("39.9,116.4", new AppPreferences(app).getMyLocation());
		assertEquals("39.9", app.extraParams.get("latitude"));
		// The controller only took the service through create, so it is destroyed here by hand.
		service.onDestroy();
	}

	/** Runs the main menu's Update button against the stand-in server, which holds version 2.0.0. */
	private ZakerMain checkUpdate(String installedVersion) throws Exception {
		// Port 0 lets the system choose a free port, which is read back for the property.
		HttpServer server = StubServer.start(0);
		System.setProperty("barcode.server", "http://127.0.0.1:" + server.getAddress().getPort());
		// Changes the package's versionName in place, which is the version the update check
		// compares against the server's 2.0.0.
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
				.getInternalMutablePackageInfo(RuntimeEnvironment.getApplication().getPackageName()).versionName = installedVersion;
		PausedExecutorService background = new PausedExecutorService();
		// From here on, AsyncTasks are queued on this executor and do not run until runAll.
		ShadowPausedAsyncTask.overrideExecutor(background);
		ZakerMain main = Robolectric.buildActivity(ZakerMain.class).setup().get();
		background.runAll(); // the silent check at start
		shadowOf(Looper.getMainLooper()).idle();
		// Clears any dialog left by the check at start, so the assertions see only the result of
		// the button press.
		ShadowAlertDialog.reset();
		main.findViewById(R.id.update).performClick();
		background.runAll();
		shadowOf(Looper.getMainLooper()).idle();
		// Stopped before returning; runAll has already run the request, so only main-thread
		// results are left for the assertions.
		server.stop(0);
		return main;
	}

	@Test
	public void updateCheckOffersANewerVersion() throws Exception {
		// Version 1.0 is older than 2.0.0, so the upgrade dialog must appear. Its positive button
		// must start DownFile with a url ending in barcode-2.0.0.apk.
		ZakerMain main = checkUpdate("1.0");
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(main.getString(R.string.dialog_upgrade_title), shadowOf(dialog).getTitle().toString());
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		Intent download = shadowOf(main).getNextStartedActivity();
		assertEquals(DownFile.class.getName(), download.getComponent().getClassName());
		assertTrue(download.getStringExtra("url").endsWith("barcode-2.0.0.apk"));
	}

	@Test
	public void updateCheckSaysNoUpdateForTheSameVersion() throws Exception {
		// For an equal version there is no dialog; getLatestAlertDialog is null because
		// checkUpdate reset it. The toast uses a custom view whose R.id.text shows update_no.
		ZakerMain main = checkUpdate("2.0.0");
		assertEquals(null, ShadowAlertDialog.getLatestAlertDialog());
		View toast = ShadowToast.getLatestToast().getView();
		assertEquals(main.getString(R.string.update_no), ((TextView) toast.findViewById(R.id.text)).getText().toString());
	}

	@Test
	public void updateWithoutNetworkShowsTheNetworkError() {
		// With no active network, the update click must show net_error_info in a dialog. No server
		// is started for this test.
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setActiveNetworkInfo(null);
		ZakerMain main = Robolectric.buildActivity(ZakerMain.class).setup().get();
		main.findViewById(R.id.update).performClick();
		assertEquals(main.getString(R.string.net_error_info),
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
	}
}
