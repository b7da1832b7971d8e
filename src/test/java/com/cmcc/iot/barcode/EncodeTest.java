/*
 * Checks the encode screens under Robolectric by reading back what they make: fill an
 * EncodeEditor, tap done, and decode with ZXing the bitmap that the opened EncodeModify shows, so
 * each assertion compares the exact text the app encoded. The editor is reached through the main
 * menu (fromMenu) or straight from an intent (editor), and open turns each queued start into a
 * running activity. make polls the main looper until the editor has started its next screen,
 * because the done step finishes off the main thread. The last test restyles a code, saves it
 * through FileSelector, shares it and checks the database row written once EncodeModify is
 * destroyed.
 */
package com.cmcc.iot.barcode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.widget.EditText;
import android.widget.TextView;

import com.cmcc.iot.barcode.database.EncodeDao;
import com.cmcc.iot.barcode.model.CertDetail;
import com.cmcc.iot.barcode.widget.DragableView;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import java.io.File;
import java.nio.file.Files;
import java.util.Collections;
import java.util.concurrent.TimeUnit;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;


/** Job 5: main menu Encode -> EncodeMenu -> EncodeEditor -> EncodeTask (server) -> EncodeModify. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EncodeTest {

	@Rule
	public final StandInServer server = new StandInServer();

	/**
	 * Copies the ARGB pixels with a row stride of w, turns them into luminance and binarizes them,
	 * then asks QRCodeReader with TRY_HARDER. If no QR code is found, ZXing throws and the calling
	 * test fails.
	 */
	static String decode(Bitmap bitmap) throws Exception {
		int w = bitmap.getWidth(), h = bitmap.getHeight();
		int[] pixels = new int[w * h];
		bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
		return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(w, h, pixels))),
				Collections.singletonMap(DecodeHintType.TRY_HARDER, Boolean.TRUE)).getText();
	}

	/**
	 * Reads the latest toast through a TextView with id R.id.text inside the toast's view, so it
	 * expects toasts built on such a view.
	 */
	static String toast() {
		return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.text)).getText().toString();
	}

	/**
	 * getNextStartedActivity removes the intent from the queue, so each start can be opened only
	 * once. The same intent is then passed to buildActivity, which gives the new screen all of its
	 * extras.
	 */
	static <T extends Activity> T open(Activity from, Class<T> type) {
		Intent next = shadowOf(from).getNextStartedActivity();
		assertEquals(type.getName(), next.getComponent().getClassName());
		return Robolectric.buildActivity(type, next).setup().get();
	}

	/** Opens the editor of a row of the main menu's Encode screen. */
	static EncodeEditor fromMenu(int row) {
		// A click only queues an intent under Robolectric, so each step has to be opened by hand
		// with open.
		ZakerMain main = Robolectric.buildActivity(ZakerMain.class).setup().get();
		main.findViewById(R.id.encode).performClick();
		EncodeMenu menu = open(main, EncodeMenu.class);
		menu.findViewById(row).performClick();
		return open(menu, EncodeEditor.class);
	}

	/**
	 * Skips the menus and gives the editor its kind directly through the "type" extra, as in
	 * "text".
	 */
	static EncodeEditor editor(String type) {
		return Robolectric.buildActivity(EncodeEditor.class,
				new Intent(RuntimeEnvironment.getApplication(), EncodeEditor.class).putExtra("type", type)).setup().get();
	}

	/** Fills the fields, taps done and returns the code that the EncodeModify opened shows. */
	static String make(EncodeEditor editor, int[] fields, String... values) throws Exception {
		// Fields and values are paired by index, so values needs at least fields.length entries.
		for (int i = 0; i < fields.length; i++) {
			((EditText) editor.findViewById(fields[i])).setText(values[i]);
		}
		editor.findViewById(R.id.ibtnHome).performClick();
		// Polls at most 200 times with 20 ms between tries (about 4 s). Each round idles the main
		// looper so that results posted back from other threads can run. peek leaves the intent
		// queued for open, and if nothing starts, open fails on a null intent.
		for (int i = 0; i < 200 && shadowOf(editor).peekNextStartedActivity() == null; i++) {
			Thread.sleep(20);
			ShadowLooper.idleMainLooper();
		}
		// Reads the barcodeBitmap field of the opened EncodeModify directly and decodes it.
		return decode(open(editor, EncodeModify.class).barcodeBitmap);
	}

	@Test
	public void eachTypeMakesItsCode() throws Exception {
		// A text code takes the form "DTXT:TXT:" + text + ";". The Chinese characters check that
		// non-ASCII text comes back unchanged.
		assertEquals("DTXT:TXT:Hello, 二维码;", make(fromMenu(R.id.textLayout), new int[] { R.id.textEdit }, "Hello, 二维码"));
		assertEquals("SITE:URL:http://example.com/a;",
				make(fromMenu(R.id.urlLayout), new int[] { R.id.urlEdit }, "http://example.com/a"));
		// The three card fields come out in field order under the keys N, COR and M.
		assertEquals("CARD:N:Li Lei;COR:ACME;M:13800000000;", make(fromMenu(R.id.cardLayout),
				new int[] { R.id.nameEdit, R.id.companyEdit, R.id.mobileEdit }, "Li Lei", "ACME", "13800000000"));
		assertEquals("SMS:SM:10086;TXT:Hi;", make(fromMenu(R.id.smsLayout),
				new int[] { R.id.smsRecipientEdit, R.id.smsBodyEdit }, "10086", "Hi"));
		assertEquals("DAIL:TEL:10086;", make(fromMenu(R.id.dialLayout), new int[] { R.id.dailNumberEdit }, "10086"));
		assertEquals("MAIL:TO:li@example.com;SUB:Hi;", make(fromMenu(R.id.emailLayout),
				new int[] { R.id.emailToEdit, R.id.emailSubjectEdit }, "li@example.com", "Hi"));
	}

	@Test
	public void emptyFieldIsRefused() {
		// A text editor with nothing typed into it.
		EncodeEditor editor = editor("text");
		editor.findViewById(R.id.ibtnHome).performClick();
		assertEquals(editor.getString(R.string.encode_text_empty), toast());
		// No queued start shows that the empty field was refused before any work began.
		assertNull(shadowOf(editor).getNextStartedActivity());
		// Only the subject is filled: a missing recipient is still refused, and its own message is
		// shown.
		EncodeEditor mail = fromMenu(R.id.emailLayout);
		((EditText) mail.findViewById(R.id.emailSubjectEdit)).setText("Hi");
		mail.findViewById(R.id.ibtnHome).performClick();
		assertEquals(mail.getString(R.string.encode_email_recipient_empty), toast());
		assertNull(shadowOf(mail).getNextStartedActivity());
	}

	/** Colour and frame, save the image in a folder chosen with FileSelector, keep, share; leaving records the code and its style. */
	@Test
	public void restyleSaveShareAndKeep() throws Exception {
		// Saving writes under external storage, so the test first marks it as mounted and makes
		// the target folder.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		File folder = new File(Environment.getExternalStorageDirectory(), "codes");
		folder.mkdirs();
		// EncodeModify receives the code text and its kind directly through the encode_str and
		// mType extras.
		ActivityController<EncodeModify> controller = Robolectric.buildActivity(EncodeModify.class,
				new Intent().putExtra("encode_str", "DTXT:TXT:Hello;").putExtra("mType", "text")).setup();
		EncodeModify modify = controller.get();
		modify.findViewById(R.id.colorTab).performClick();
		modify.findViewById(R.id.nextColor).performClick();
		modify.findViewById(R.id.styleTab).performClick();
		modify.findViewById(R.id.nextBg).performClick();
		modify.findViewById(R.id.zoomInBtn).performClick();
		// After the colour, frame and zoom steps, the topmost child of canvasContainer must be a
		// DragableView.
		assertTrue(modify.canvasContainer.getChildAt(modify.canvasContainer.getChildCount() - 1) instanceof DragableView);
		modify.findViewById(R.id.menuBtn).performClick();
		modify.chooseFolderLayout.performClick();
		FileSelector selector = open(modify, FileSelector.class);
		// Picks the first row of the selector, which the test expects to be the codes folder it
		// just made.
		selector.getListView().performItemClick(null, 0, 0);
		selector.findViewById(R.id.buttonConfirm).performClick();
		// Hands the selector's result code and intent back to EncodeModify, as the platform would
		// on return.
		shadowOf(modify).receiveResult(new Intent(modify, FileSelector.class), shadowOf(selector).getResultCode(),
				shadowOf(selector).getResultIntent());
		// Saving writes exactly one PNG whose name starts with "wenben_", and the restyled image
		// must still decode to the same text.
		String[] files = folder.list();
		assertEquals(1, files.length);
		assertTrue(files[0].startsWith("wenben_") && files[0].endsWith(".png"));
		byte[] saved = Files.readAllBytes(new File(folder, files[0]).toPath());
		assertEquals("DTXT:TXT:Hello;", decode(BitmapFactory.decodeByteArray(saved, 0, saved.length)));

		// The first keep succeeds, and keeping the same code a second time only shows the
		// duplicate message.
		modify.findViewById(R.id.saveTab).performClick();
		assertEquals(modify.getString(R.string.encode_save_success), toast());
		modify.findViewById(R.id.saveTab).performClick();
		assertEquals(modify.getString(R.string.encode_save_duplicate), toast());
		modify.findViewById(R.id.shareBtn).performClick();
		Intent share = shadowOf(modify).getNextStartedActivity();
		assertEquals(Intent.ACTION_SEND, share.getAction());
		assertEquals("image/*", share.getType());

		// The code and its style are recorded when EncodeModify is destroyed, so the test destroys
		// it and then waits for a row.
		controller.destroy();
		EncodeDao dao = new EncodeDao(modify);
		// At most 100 rounds, each running 20 ms of main looper time, until the row appears.
		for (int i = 0; i < 100 && dao.count() == 0; i++) {
			ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
		}
		// The CertDetail fields carry encode data here: serial holds the code, validFrom the kind
		// and validTo the style string "0,0;2;2".
		CertDetail item = (CertDetail) dao.getPage(0, 10).get(0);
		assertEquals("DTXT:TXT:Hello;", item.serial);
		assertEquals("text", item.validFrom);
		assertEquals("0,0;2;2", item.validTo);
	}
}
