/*
 * Checks how scanned text is classified and parsed, what LocalCodeResult shows for each kind and
 * which intent its action fires, and that a scan is kept in the history and logged. scanned builds
 * the result screen the way a fresh QR scan reaches it, and act adds the checks that the content
 * is shown and the action is visible before clicking. Two tests run SubmitTask to the end. With a
 * StubServer reachable, one checks the history row and the server's scanLog, read by reflection.
 * The other checks the local BarcodeHistoryDao log when no server answers.
 */
package com.cmcc.iot.barcode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static com.cmcc.iot.barcode.Screens.text;
import static com.cmcc.iot.barcode.Screens.waitFor;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.cmcc.iot.barcode.common.BarcodeType;
import com.cmcc.iot.barcode.common.CodeType;
import com.cmcc.iot.barcode.common.GlobalData;
import com.cmcc.iot.barcode.common.ScanResultParser;
import com.cmcc.iot.barcode.data.BarcodeLog;
import com.cmcc.iot.barcode.database.BarcodeHistoryDao;
import com.cmcc.iot.barcode.database.HistoryDao;
import com.cmcc.iot.barcode.model.BarcodeItem;
import com.cmcc.iot.barcode.service.SubmitTask;
import com.sun.net.httpserver.HttpServer;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.StubServer;

/** What a scanned code holds, its result screen and actions, and the scan kept in the history and logged. */
@RunWith(RobolectricTestRunner.class)
public class ResultTest {
	// a phone number in the typed form (type 06 in the 26-character header) that the parser reads before any keyword
	static final String WEB = "web.example.org", TEL = "00602600000000000000000000TEL:13800138000;", SMS = "SMS:SM:10086;TXT:See you at 8;",
			MAIL = "MAIL:TO:li@example.com;SUB:Meeting;TXT:Agenda;", TXT = "DTXT:TXT:Hello, world;",
			CARD = "CARD:N:Li Lei;COR:ACME;TEL:010-1234;EXT:http://www.example.com/card?companyid=7;";

	/** Opened as CaptureActivity hands a decoded QR code on: scan type in Cache, the code and isScan in the extras. */
	private static LocalCodeResult scanned(String code) {
		// Clears any bitmap a previous test left on the shared application.
		GlobalData app = (GlobalData) RuntimeEnvironment.getApplication();
		app.setScanType(CodeType.QR);
		app.bitmap = null;
		Intent intent = new Intent(app, LocalCodeResult.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
				.putExtra("type", false).putExtra("code", code).putExtra("isScan", true);
		return Robolectric.buildActivity(LocalCodeResult.class, intent).setup().get();
	}

	/** Shows the code's content, clicks the action the kind shows and returns the intent it fired. */
	private static Intent act(String code, String shown, int action) {
		LocalCodeResult screen = scanned(code);
		// The screen's text is also the assertion message, so a failure shows what was displayed.
		assertTrue(text(screen.textContainer), text(screen.textContainer).contains(shown));
		View button = screen.findViewById(action);
		assertEquals(View.VISIBLE, button.getVisibility());
		button.performClick();
		return shadowOf(screen).getNextStartedActivity();
	}

	@Test
	public void parserReadsEachKind() {
		ScanResultParser parser = new ScanResultParser(RuntimeEnvironment.getApplication());
		assertEquals(BarcodeType.WEBSITE, ScanResultParser.detectType(WEB, 0));
		assertEquals(BarcodeType.WEBSITE, ScanResultParser.detectType("http://www.example.com/page", 0));
		assertEquals(BarcodeType.TEL, ScanResultParser.detectType(TEL, 0));
		assertEquals("13800138000", parser.parseTel(TEL).number);
		assertEquals("10086", parser.parseSms(SMS).number);
		assertEquals("See you at 8", parser.parseSms(SMS).body);
		assertEquals("li@example.com", parser.parseEmail(MAIL).address);
		assertEquals("Meeting", parser.parseEmail(MAIL).subject);
		assertEquals("Li Lei", parser.parseContact(CARD).name);
		assertEquals(BarcodeType.TXT, ScanResultParser.detectType(TXT, 0));
		// Plain words with no keyword give NONE.
		assertEquals(BarcodeType.NONE, ScanResultParser.detectType("just words", 0));
	}

	@Test
	public void eachKindShownWithItsAction() {
		Intent web = act(WEB, WEB, R.id.urlLayout);
		assertEquals(Intent.ACTION_VIEW, web.getAction());
		assertEquals("http://web.example.org", web.getDataString());
		Intent tel = act(TEL, "13800138000", R.id.telLayout);
		// The phone action calls the number directly with ACTION_CALL.
		assertEquals(Intent.ACTION_CALL, tel.getAction());
		assertEquals("tel:13800138000", tel.getDataString());
		Intent sms = act(SMS, "See you at 8", R.id.smsLayout);
		// The SMS action addresses the number with smsto: and carries the body in the sms_body
		// extra.
		assertEquals("smsto:10086", sms.getDataString());
		assertEquals("See you at 8", sms.getStringExtra("sms_body"));
		Intent share = act(TXT, "Hello, world", R.id.shareLayout);
		assertEquals(Intent.ACTION_SEND, share.getAction());
		// Text is shared with ACTION_SEND, and the content is carried in EXTRA_TEXT.
		assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("Hello, world"));
	}

	@Test
	public void cardOpensInCardInfo() {
		LocalCodeResult screen = scanned(CARD);
		// The card action opens CardInfo with the name and company already filled in.
		screen.findViewById(R.id.cardInfoLayout).performClick();
		Intent opened = shadowOf(screen).getNextStartedActivity();
		assertEquals(CardInfo.class.getName(), opened.getComponent().getClassName());
		CardInfo card = Robolectric.buildActivity(CardInfo.class, opened).setup().get();
		assertEquals("Li Lei", card.nameEdit.getText().toString());
		assertEquals("ACME", card.corpEdit.getText().toString());
	}

	@Test
	@SuppressWarnings("unchecked")
	public void scanKeptInHistoryAndLogged() throws Exception {
		// Started for this test only; the finally block clears the property and stops the server
		// even if the test fails.
		HttpServer server = StubServer.start(0);
		System.setProperty("barcode.server", "http://127.0.0.1:" + server.getAddress().getPort());
		try {
			LocalCodeResult screen = scanned(TXT);
			// get() blocks until the task has finished.
			new SubmitTask(screen).execute(TXT.trim()).get(); // as CaptureActivity does for a code that is no URL
			final HistoryDao history = new HistoryDao(screen);
			waitFor(() -> history.count() == 1);
			BarcodeItem kept = (BarcodeItem) history.getPage(0, 1).get(0);
			assertEquals(TXT, kept.code);
			// Reads the static scanLog of server.ClientServer by reflection. Each entry is a
			// String array whose index 2 holds the code, and the wait ends once exactly two
			// entries carry TXT.
			java.lang.reflect.Field logField = Class.forName("server.ClientServer").getDeclaredField("scanLog");
			logField.setAccessible(true);
			final List<String[]> log = (List<String[]>) logField.get(null);
			waitFor(() -> log.stream().filter(entry -> TXT.equals(entry[2])).count() == 2);
		} finally {
			System.clearProperty("barcode.server");
			server.stop(0);
		}
	}

	@Test
	public void scanLogKeptWhenServerUnreachable() throws Exception {
		LocalCodeResult screen = scanned(TXT);
		new SubmitTask(screen).execute(TXT).get(); // barcode.server points at a closed port
		// Without a server, the scan is still kept in the local log.
		assertEquals(TXT, ((BarcodeLog) new BarcodeHistoryDao(screen).queryAll().get(0)).barcode);
	}
}
