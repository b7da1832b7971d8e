package com.cmcc.iot.barcode;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Color;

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
}
