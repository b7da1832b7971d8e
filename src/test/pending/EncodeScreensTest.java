package com.cmcc.iot.barcode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.EditText;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import java.io.File;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import server.StubServer;

/** Make a code from the main menu's Encode screens: editor, server round trip, modify, save. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EncodeScreensTest {

	static HttpServer server;

	@BeforeClass
	public static void startServer() throws Exception {
		server = StubServer.start(0);
		System.setProperty("barcode.server", "http://127.0.0.1:" + server.getAddress().getPort());
	}

	@AfterClass
	public static void stopServer() {
		server.stop(0);
	}

	static EncodeEditor editor(String type) {
		return Robolectric.buildActivity(EncodeEditor.class,
				new Intent(RuntimeEnvironment.getApplication(), EncodeEditor.class).putExtra("type", type)).setup().get();
	}

	/** Fills the fields, taps done and returns the code that EncodeModify draws, read back with ZXing. */
	static String make(String type, int[] fields, String... values) throws Exception {
		EncodeEditor editor = editor(type);
		for (int i = 0; i < fields.length; i++) {
			((EditText) editor.findViewById(fields[i])).setText(values[i]);
		}
		editor.findViewById(R.id.ibtnHome).performClick();
		Intent next = null;
		for (int i = 0; i < 200 && next == null; i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
			next = shadowOf(editor).getNextStartedActivity();
		}
		assertEquals(EncodeModify.class.getName(), next.getComponent().getClassName());
		EncodeModify modify = Robolectric.buildActivity(EncodeModify.class, next).setup().get();
		return EncodeTest.decode(modify.barcodeBitmap);
	}

	@Test
	public void typedTextMakesItsCode() throws Exception {
		assertEquals("DTXT:TXT:Hello, 二维码;", make("text", new int[] { R.id.textEdit }, "Hello, 二维码"));
	}

	@Test
	public void webAddressAndBusinessCardMakeTheirCodes() throws Exception {
		assertEquals("SITE:URL:http://example.com/a;", make("url", new int[] { R.id.urlEdit }, "http://example.com/a"));
		assertEquals("CARD:N:Li Lei;COR:ACME;M:13800000000;", make("card",
				new int[] { R.id.nameEdit, R.id.companyEdit, R.id.mobileEdit }, "Li Lei", "ACME", "13800000000"));
	}

	@Test
	public void emptyFieldIsRefused() {
		EncodeEditor editor = editor("text");
		editor.findViewById(R.id.ibtnHome).performClick();
		TextView toast = (TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.text);
		assertEquals(editor.getString(R.string.encode_text_empty), toast.getText().toString());
		assertNull(shadowOf(editor).getNextStartedActivity());
	}

	@Test
	public void restyleAndSaveWritesAnImage() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		File folder = new File(RuntimeEnvironment.getApplication().getCacheDir(), "codes");
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
				.putString("preferences_imagepath", folder.getPath()).commit();
		EncodeModify modify = Robolectric.buildActivity(EncodeModify.class,
				new Intent().putExtra("encode_str", "DTXT:TXT:Hello;").putExtra("mType", "text")).setup().get();
		modify.findViewById(R.id.colorTab).performClick();
		modify.findViewById(R.id.nextColor).performClick();
		modify.findViewById(R.id.styleTab).performClick();
		modify.findViewById(R.id.nextBg).performClick();
		modify.findViewById(R.id.menuBtn).performClick();
		modify.saveOptionLayout.performClick();
		String[] files = folder.list();
		assertEquals(1, files.length);
		assertTrue(files[0].startsWith("wenben_") && files[0].endsWith(".png"));
	}
}
