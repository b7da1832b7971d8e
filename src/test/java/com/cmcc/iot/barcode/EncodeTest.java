package com.cmcc.iot.barcode;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Color;

import com.cmcc.iot.barcode.database.EncodeDao;
import com.cmcc.iot.barcode.model.CertDetail;
import com.cmcc.iot.barcode.qrcode.QrCodeView;
import com.cmcc.iot.barcode.qrcode.VCardBuilder;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EncodeTest {

	static String decode(Bitmap bitmap) throws Exception {
		int w = bitmap.getWidth(), h = bitmap.getHeight();
		int[] pixels = new int[w * h];
		bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
		return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(w, h, pixels))),
				Collections.singletonMap(DecodeHintType.PURE_BARCODE, Boolean.TRUE)).getText();
	}

	static String encodeAndRead(String content) throws Exception {
		return decode(new QrCodeView(RuntimeEnvironment.getApplication()).createQrBitmap(content, Color.BLACK));
	}

	@Test
	public void typedTextDecodesBack() throws Exception {
		assertEquals("DTXT:TXT:Hello, 二维码;", encodeAndRead("DTXT:TXT:Hello, 二维码;"));
	}

	@Test
	public void webAddressAndBusinessCardDecodeBack() throws Exception {
		assertEquals("SITE:URL:http://example.com/a?b=1;", encodeAndRead("SITE:URL:http://example.com/a?b=1;"));
		String card = VCardBuilder.buildVCard("Li Lei", "", "Sales", "ACME", "1 Road", "", "010-1234", "13800000000", "",
				"li@example.com");
		assertEquals("CARD:N:Li Lei;DIV:Sales;COR:ACME;ADR:1 Road;TEL:010-1234;M:13800000000;EM:li@example.com;", card);
		assertEquals(card, encodeAndRead(card));
	}

	/** A made code is kept under the CertDetail fields that the history list reads. */
	@Test
	public void madeCodeIsKeptForTheHistory() {
		EncodeDao dao = new EncodeDao(RuntimeEnvironment.getApplication());
		dao.insertEncode("2024-05-01 10:00:00", "Hello", "DTXT:TXT:Hello;", "text", "0,0;2;3");
		CertDetail item = (CertDetail) dao.getPage(0, 10).get(0);
		assertEquals("Hello", item.subject);
		assertEquals("2024-05-01 10:00:00", item.issuer);
		assertEquals("DTXT:TXT:Hello;", item.serial);
		assertEquals("text", item.validFrom);
		assertEquals("0,0;2;3", item.validTo);
		assertEquals(1, dao.count());
	}
}
