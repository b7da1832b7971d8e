/*
 * Feeds drawn barcodes into the scan screens and checks what they hand on to the result screen.
 * draw renders text with ZXing's MultiFormatWriter into a grid of dark cells. scanFrame paints
 * that grid into a 640x480 camera preview frame and calls the camera's preview callback.
 * scanPicture writes the grid as a PNG and returns it through a content address, answered by a
 * cursor that gives the file's path. Both return the next queued start, whose "code" extra and the
 * scan type on GlobalData are checked. The keyboard test covers a typed product code.
 */
package com.cmcc.iot.barcode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.hardware.Camera;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.SurfaceView;
import android.view.View;

import com.cmcc.iot.barcode.common.CodeType;
import com.cmcc.iot.barcode.common.GlobalData;
import com.cmcc.iot.barcode.database.BarcodeHistoryDao;
import com.cmcc.iot.barcode.decode.CaptureActivity;
import com.cmcc.iot.barcode.decode.CodeLifeCaptureActivity;
import com.cmcc.iot.barcode.decode.camera.CameraManager;
import com.cmcc.iot.barcode.data.BarcodeLog;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.common.BitMatrix;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.fakes.BaseCursor;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.Collections;
import java.util.List;

import javax.imageio.ImageIO;

import server.StubServer;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.LEGACY)
public class ScanTest {

	@BeforeClass
	public static void startServer() throws Exception {
		// Started once for the whole class on a free port; only its address goes into
		// barcode.server.
		System.setProperty("barcode.server", "http://127.0.0.1:" + StubServer.start(0).getAddress().getPort());
	}

	private static <T extends Activity> T start(Class<T> screen) {
		// No beep: the host JVM won't hand Robolectric the sound's file descriptor.
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putBoolean("preferences_audio", false).commit();
		return Robolectric.buildActivity(screen).setup().get();
	}

	/** The code drawn dark on white, rotated a quarter turn when turned is set. */
	private static boolean[][] draw(String text, BarcodeFormat format, int width, int height, boolean turned) throws Exception {
		// Encodes with UTF-8 as the character set, so non-ASCII text keeps its characters.
		BitMatrix m = new MultiFormatWriter().encode(text, format, width, height, Collections.singletonMap(EncodeHintType.CHARACTER_SET, "UTF-8"));
		// When turned, the axes are swapped: a 300x100 EAN matrix gives 300 rows of 100 columns,
		// with the bars lying across.
		boolean[][] dark = new boolean[turned ? m.getWidth() : m.getHeight()][turned ? m.getHeight() : m.getWidth()];
		for (int y = 0; y < dark.length; y++)
			for (int x = 0; x < dark[0].length; x++)
				dark[y][x] = turned ? m.get(y, x) : m.get(x, y);
		return dark;
	}

	/** A 640x480 camera frame (YUV 4:2:0) with the code at its centre. */
	private static Intent scanFrame(CaptureActivity activity, boolean[][] code) throws Exception {
		// surfaceCreated is called directly with the preview's holder; the camera is then read
		// from CameraManager's private field.
		activity.surfaceCreated(((SurfaceView) activity.findViewById(R.id.preview_view)).getHolder());
		Camera camera = ReflectionHelpers.getField(CameraManager.get(), "camera");
		Camera.Parameters parameters = camera.getParameters();
		// Fixes the preview size so that the camera matches the layout of the frame built below.
		parameters.setPreviewSize(640, 480);
		camera.setParameters(parameters);
		// YUV 4:2:0 holds a 640x480 Y plane followed by half as many chroma bytes: 460800 bytes in
		// all.
		byte[] frame = new byte[640 * 480 * 3 / 2];
		// Every byte is set to light grey, and only Y bytes under dark cells are set to 20.
		java.util.Arrays.fill(frame, (byte) 200);
		// Centres the code: a 240x240 QR gives top = 120 and left = 200. The code must fit inside
		// 640x480.
		int top = (480 - code.length) / 2, left = (640 - code[0].length) / 2;
		for (int y = 0; y < code.length; y++)
			for (int x = 0; x < code[0].length; x++)
				if (code[y][x])
					frame[(top + y) * 640 + left + x] = 20;
		shadowOf(camera).invokePreviewCallback(frame);
		// Waits at most 100 rounds of 50 ms until the screen finishes after handing the code on.
		for (int i = 0; i < 100 && !activity.isFinishing(); i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
		// Null when nothing was started.
		return shadowOf(activity).getNextStartedActivity();
	}

	/** Hands the picture to the scan screen as the picker would, by a content address. */
	private static Intent scanPicture(CaptureActivity activity, boolean[][] code) throws Exception {
		// A 20-pixel light margin on every side, with dark cells drawn as near-black.
		BufferedImage image = new BufferedImage(code[0].length + 40, code.length + 40, BufferedImage.TYPE_INT_RGB);
		for (int y = 0; y < image.getHeight(); y++)
			for (int x = 0; x < image.getWidth(); x++) {
				boolean dark = y >= 20 && x >= 20 && y - 20 < code.length && x - 20 < code[0].length && code[y - 20][x - 20];
				image.setRGB(x, y, dark ? 0x202020 : 0xf0f0f0);
			}
		final File file = File.createTempFile("code", ".png");
		ImageIO.write(image, "png", file);
		// The address only serves as a key: the cursor answers every column with the temp file's
		// path.
		Uri uri = Uri.parse("content://barcode.test/pictures/7");
		shadowOf(activity.getContentResolver()).setCursor(uri, new BaseCursor() {
			public int getColumnIndexOrThrow(String column) { return 0; }
			public boolean moveToFirst() { return true; }
			public String getString(int column) { return file.getPath(); }
		});
		// The button queues the picker intent, and that same intent is answered with RESULT_OK and
		// the address.
		activity.findViewById(R.id.btn_img_code).performClick();
		shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivity(), Activity.RESULT_OK, new Intent().setData(uri));
		shadowOf(Looper.getMainLooper()).idle();
		return shadowOf(activity).getNextStartedActivity();
	}

	@Test
	public void qrCodeInCameraFrameIsDecodedAndHandedOn() throws Exception {
		CaptureActivity activity = start(CaptureActivity.class);
		// The Chinese text checks that UTF-8 survives the scan. isScan is set, and the scan type
		// is QR.
		Intent next = scanFrame(activity, draw("Hello scanner 你好", BarcodeFormat.QR_CODE, 240, 240, false));
		assertEquals("Hello scanner 你好", next.getStringExtra("code"));
		assertEquals(true, next.getBooleanExtra("isScan", false));
		assertEquals(CodeType.QR, ((GlobalData) activity.getApplication()).getScanType());
	}

	/** Each scan screen shows only the Settings button that it binds, and it opens Preferences. */
	@Test
	public void eachScanScreenShowsOneSettingsButton() {
		CaptureActivity scan = start(CaptureActivity.class);
		CaptureActivity codeLife = start(CodeLifeCaptureActivity.class);
		// Each screen hides the other screen's settings button and shows its own.
		assertEquals(View.GONE, scan.findViewById(R.id.capture_action).getVisibility());
		assertEquals(View.GONE, codeLife.findViewById(R.id.btn_setting_code).getVisibility());
		for (CaptureActivity activity : new CaptureActivity[] { scan, codeLife }) {
			View settings = activity.findViewById(activity == scan ? R.id.btn_setting_code : R.id.capture_action);
			assertEquals(View.VISIBLE, settings.getVisibility());
			settings.performClick();
			assertEquals(Preferences.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		}
	}

	@Test
	public void offlineScanStillOpensItsResultAndKeepsItsLog() throws Exception {
		ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		// With no active network the scan still opens its result, and the code is kept in the
		// local log.
		shadowOf(connectivity).setActiveNetworkInfo(null);
		CaptureActivity activity = start(CaptureActivity.class);
		assertEquals("offline 1", scanFrame(activity, draw("offline 1", BarcodeFormat.QR_CODE, 200, 200, false)).getStringExtra("code"));
		List kept = null;
		// Polls up to 100 times, with 50 ms between reads, until the log has a row.
		for (int i = 0; i < 100 && (kept == null || kept.isEmpty()); i++, Thread.sleep(50))
			kept = new BarcodeHistoryDao(activity).queryAll();
		assertEquals("offline 1", ((BarcodeLog) kept.get(0)).barcode);
	}

	@Test
	public void productBarcodeInCameraFrameIsDecoded() throws Exception {
		CaptureActivity activity = start(CaptureActivity.class);
		Intent next = scanFrame(activity, draw("6901234567892", BarcodeFormat.EAN_13, 300, 120, false));
		assertEquals("6901234567892", next.getStringExtra("code"));
		// An EAN-13 in the camera frame sets the scan type to PROCODE.
		assertEquals(CodeType.PROCODE, ((GlobalData) activity.getApplication()).getScanType());
	}

	@Test
	public void dataMatrixPictureIsDecoded() throws Exception {
		CaptureActivity activity = start(CaptureActivity.class);
		Intent next = scanPicture(activity, draw("DM 12345", BarcodeFormat.DATA_MATRIX, 200, 200, false));
		assertEquals("DM 12345", next.getStringExtra("code"));
		// A Data Matrix picture sets the scan type to DM.
		assertEquals(CodeType.DM, ((GlobalData) activity.getApplication()).getScanType());
	}

	@Test
	public void upright1dBarcodeInPictureIsReadFromTheTurnedPass() throws Exception {
		CaptureActivity activity = start(CaptureActivity.class);
		// The EAN-13 is drawn with its bars lying across, and the test still expects its digits.
		Intent next = scanPicture(activity, draw("9787111213826", BarcodeFormat.EAN_13, 300, 100, true));
		assertEquals("9787111213826", next.getStringExtra("code"));
	}

	@Test
	public void pictureWithoutCodeShowsFailure() throws Exception {
		CaptureActivity activity = start(CaptureActivity.class);
		// An empty grid gives a blank light picture, so nothing is started and the failure toast
		// is shown.
		assertNull(scanPicture(activity, new boolean[100][100]));
		assertEquals(activity.getString(R.string.image_decode_failed), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void typedProductCodeIsHandedOnToTheResultScreen() {
		CodeKeyBoard board = start(CodeKeyBoard.class);
		// The number_69 key enters "69", so the keys give "69012".
		for (int key : new int[] { R.id.number_69, R.id.number_0, R.id.number_1, R.id.number_2 })
			board.findViewById(key).performClick();
		board.findViewById(R.id.scan_button).performClick();
		Intent next = shadowOf(board).getNextStartedActivity();
		assertEquals(LocalCodeResult.class.getName(), next.getComponent().getClassName());
		assertEquals("69012", next.getStringExtra("code"));
		// A typed code is handed on with isScan set to false.
		assertEquals(false, next.getBooleanExtra("isScan", true));
	}
}
