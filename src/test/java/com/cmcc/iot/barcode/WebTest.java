/*
 * Tests the web page screen, file downloads, the video player and the MMS viewer, all against a
 * local StubServer. Before each test, setUp starts the server on a free port, adds a /files/
 * handler and publishes the address through "barcode.server". It also marks external storage as
 * mounted. tearDown stops the server and clears the property. Three helpers are shared: await
 * polls because downloads and page loads finish on other threads, start builds an activity through
 * resume, and next skips started intents until one matches by action or by component.
 */
package com.cmcc.iot.barcode;

import static java.util.concurrent.TimeUnit.MILLISECONDS;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.cmcc.iot.barcode.common.BarcodeUtils;
import com.cmcc.iot.barcode.common.ScanResultParser;
import com.cmcc.iot.barcode.database.CollectionDao;
import com.cmcc.iot.barcode.database.HistoryDao;
import com.cmcc.iot.barcode.player.PlayerActivity;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.FileOutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.shadows.util.DataSource;

import server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class WebTest {
	private HttpServer server;
	private String base;

	@Before
	public void setUp() throws Exception {
		server = StubServer.start(0);
		// Every /files/ request gets the same 9-byte "file body". For paths not ending in .txt, a
		// Content-disposition header names the file notes.txt, so one handler covers both naming
		// by header and naming by address.
		server.createContext("/files/", exchange -> {
			byte[] body = "file body".getBytes(StandardCharsets.UTF_8);
			if (!exchange.getRequestURI().getPath().endsWith(".txt"))
				exchange.getResponseHeaders().add("Content-disposition", "attachment; filename=\"notes.txt\"");
			exchange.sendResponseHeaders(200, body.length);
			exchange.getResponseBody().write(body);
			exchange.close();
		});
		base = "http://127.0.0.1:" + server.getAddress().getPort();
		System.setProperty("barcode.server", base);
		// Downloads go under external storage, which must read as mounted for them to be written.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
	}

	@After
	public void tearDown() {
		server.stop(0);
		// Clearing the property keeps later tests in the same JVM from using a port that is now
		// closed.
		System.clearProperty("barcode.server");
	}

	/** Idles the main looper until done holds, for up to five seconds. */
	private static void await(BooleanSupplier done) throws InterruptedException {
		// Each round advances the looper clock 20 ms and sleeps 20 ms of real time so other
		// threads can progress. With 250 rounds, that is five seconds of looper time.
		for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
			ShadowLooper.idleMainLooper(20, MILLISECONDS);
			Thread.sleep(20);
		}
		assertTrue(done.getAsBoolean());
	}

	private static <T extends android.app.Activity> T start(Class<T> type, Intent intent) {
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	/** The next started activity whose component or action is name. */
	private static Intent next(android.app.Activity from, String name) {
		// Pops started intents one at a time, and skipped ones are consumed. It stops at the first
		// whose action equals name or whose component class equals name, and returns null once the
		// queue is empty.
		Intent next;
		do {
			next = shadowOf(from).getNextStartedActivity();
		} while (next != null && !name.equals(next.getAction())
				&& (next.getComponent() == null || !name.equals(next.getComponent().getClassName())));
		return next;
	}

	@Test
	public void mainMenuHelpOpensHelpPageWithoutToolbar() throws Exception {
		ZakerMain main = start(ZakerMain.class, new Intent());
		main.findViewById(R.id.help).performClick();
		WebActivity web = start(WebActivity.class, next(main, WebActivity.class.getName()));
		// The help asset page must load with the toolbar hidden and the save button disabled. The
		// asset itself must mention "History".
		await(() -> web.toolbarLayout.getVisibility() == View.GONE);
		assertEquals("file:///android_asset/help.html", shadowOf(web.webView).getLastLoadedUrl());
		assertFalse(web.saveLayout.isEnabled());
		assertTrue(new String(web.getAssets().open("help.html").readAllBytes(), StandardCharsets.UTF_8).contains("History"));
	}

	@Test
	public void pageLoadsWithToolbarAndFileLinkDownloads() throws Exception {
		String page = base + "/page.html";
		// url and code are the same page, and isScan is false.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebActivity.class)
				.putExtra("url", page).putExtra("code", page).putExtra("isScan", false);
		WebActivity web = start(WebActivity.class, intent);
		ShadowWebView view = shadowOf(web.webView);
		// Waits until the page is loaded and exactly one history row is written, so one visit must
		// record one entry.
		await(() -> page.equals(view.getLastLoadedUrl()) && new HistoryDao(web).count() == 1);
		assertEquals(View.VISIBLE, web.toolbarLayout.getVisibility());

		// The view gets a two-entry history and a finished progress of 100. Back, forward and
		// reload must then each reach the WebView once. Share must send the current entry,
		// next.html, as ACTION_VIEW data.
		view.pushEntryToHistory(page);
		view.pushEntryToHistory(base + "/next.html");
		view.getWebChromeClient().onProgressChanged(web.webView, 100);
		web.backLayout.performClick();
		assertEquals(1, view.getGoBackInvocations());
		web.forwardLayout.performClick();
		assertEquals(1, view.getGoForwardInvocations());
		web.reloadLayout.performClick();
		assertEquals(1, view.getReloadInvocations());
		web.shareLayout.performClick();
		assertEquals(base + "/next.html", next(web, Intent.ACTION_VIEW).getDataString());

		web.saveLayout.performClick();
		// The saved row is looked up by the page and by the type that encodeType derives from
		// detectType(page, 0).
		int type = BarcodeUtils.encodeType(ScanResultParser.detectType(page, 0), 0);
		assertTrue(new CollectionDao(web).exists(page, type));

		// /files/notes has no .txt ending, so the server names the file notes.txt by header. The
		// length of 9 matches the body, and the status must reach "100%".
		view.getDownloadListener().onDownloadStart(base + "/files/notes", "", "", "text/plain", 9);
		DownOtherFile down = start(DownOtherFile.class, next(web, DownOtherFile.class.getName()));
		await(down::isFinishing);
		File file = new File(Environment.getExternalStorageDirectory(), "cmbarcode/download/notes.txt");
		assertEquals("file body", new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
		assertEquals("100%", down.statusText.getText().toString());
	}

	@Test
	public void mobileDeviceIdsAndLocationGoToOwnServerOnly() throws Exception {
		// The server's own page and one on another origin (localhost:9). The mobile, deviceid,
		// wifimac and location headers must be sent only when the url starts with base.
		for (String page : new String[] { base + "/page.html", "http://localhost:9/page.html" }) {
			WebActivity web = start(WebActivity.class, new Intent(RuntimeEnvironment.getApplication(), WebActivity.class)
					.putExtra("url", page).putExtra("isScan", false));
			ShadowWebView view = shadowOf(web.webView);
			await(() -> page.equals(view.getLastLoadedUrl()));
			for (String header : new String[] { "mobile", "deviceid", "wifimac", "location" })
				assertEquals(page.startsWith(base), view.getLastAdditionalHttpHeaders().containsKey(header));
		}
	}

	@Test
	public void fileSentWithoutItsNameIsNamedFromItsAddress() throws Exception {
		// A path ending in .txt gets no Content-disposition header, so the name plain.txt must
		// come from the address.
		DownOtherFile down = start(DownOtherFile.class, new Intent(RuntimeEnvironment.getApplication(), DownOtherFile.class)
				.putExtra("url", base + "/files/plain.txt"));
		await(down::isFinishing);
		assertTrue(new File(Environment.getExternalStorageDirectory(), "cmbarcode/download/plain.txt").exists());
	}

	@Test
	public void backCancelsDownload() throws InterruptedException {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), DownOtherFile.class)
				.putExtra("url", base + "/files/notes");
		// Only created, then the test waits for the downloading flag. A back press during the
		// download must clear the flag and finish the activity.
		DownOtherFile down = Robolectric.buildActivity(DownOtherFile.class, intent).create().get();
		await(() -> down.downloading);
		down.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertFalse(down.downloading);
		assertTrue(down.isFinishing());
	}

	/**
	 * Nothing is fetched from this address; ShadowMediaPlayer serves the media info registered for
	 * it.
	 */
	private static final String VIDEO = "http://127.0.0.1:9/clip.mp4";

	private PlayerActivity player(String code) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), PlayerActivity.class)
				.putExtra("code", code).putExtra("isScan", false);
		return start(PlayerActivity.class, intent);
	}

	@Test
	public void videoPlaysToCompletion() {
		// Registers a 3000 ms clip with a 50 ms preparation delay. After 500 ms the timer reads
		// 00:03 and pause shows; after 4000 ms more, playback has ended and the replay panel
		// shows.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(VIDEO), new ShadowMediaPlayer.MediaInfo(3000, 50));
		// The player takes its address from a code written as "URL:<address>;".
		PlayerActivity activity = player("URL:" + VIDEO + ";");
		ShadowLooper.idleMainLooper(500, MILLISECONDS);
		TextView duration = activity.findViewById(R.id.player_timer);
		assertEquals("00:03", duration.getText().toString());
		assertEquals(View.VISIBLE, activity.findViewById(R.id.pause_button).getVisibility());
		ShadowLooper.idleMainLooper(4000, MILLISECONDS);
		assertEquals(View.VISIBLE, activity.findViewById(R.id.replay_panel).getVisibility());
	}

	@Test
	public void unknownVideoShowsErrorDialog() {
		// No media info is registered for this source, and within 500 ms the player must show an
		// error dialog.
		player("URL:no-such-video;");
		ShadowLooper.idleMainLooper(500, MILLISECONDS);
		assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
	}

	@Test
	public void mmsPartsShow() throws Exception {
		// Builds a zip with index.xml, which holds the title and a list of two text files, plus
		// those two files. ShowMMS must show the title, and the file texts must appear at children
		// 1 and 3 of contentLayout.
		File zip = new File(RuntimeEnvironment.getApplication().getCacheDir(), "mms.zip");
		try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
			String[][] entries = { { "index.xml", "<cmcc><title>Greeting</title><filelist>"
					+ "<file><filename>a.txt</filename><filetype>text</filetype></file>"
					+ "<file><filename>b.txt</filename><filetype>text</filetype></file></filelist></cmcc>" },
					{ "a.txt", "first part" }, { "b.txt", "second part" } };
			for (String[] entry : entries) {
				out.putNextEntry(new ZipEntry(entry[0]));
				out.write(entry[1].getBytes(StandardCharsets.UTF_8));
			}
		}
		ShowMMS mms = start(ShowMMS.class, new Intent(RuntimeEnvironment.getApplication(), ShowMMS.class)
				.putExtra("path", zip.getPath()));
		await(() -> mms.contentLayout.getChildCount() > 0);
		assertEquals("Greeting", mms.titleText.getText().toString());
		assertEquals("first part", ((TextView) mms.contentLayout.getChildAt(1)).getText().toString());
		assertEquals("second part", ((TextView) mms.contentLayout.getChildAt(3)).getText().toString());
	}
}
