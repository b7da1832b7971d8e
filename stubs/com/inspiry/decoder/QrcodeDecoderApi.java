// Stand-in for the Inspiry QR decoder library (outside code that can't be had): hands the luma plane of
// a YUV frame on to ZXing core. Output as the callers read it: four ASCII digits of length, then the text.
package com.inspiry.decoder;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.Reader;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.google.zxing.PlanarYUVLuminanceSource;

import java.nio.charset.StandardCharsets;
import java.util.EnumMap;
import java.util.Map;

public class QrcodeDecoderApi {

	public int decoder(int width, int height, int stride, byte[] yuv, byte[] result) {
		return decode(new QRCodeReader(), width, height, stride, yuv, result, null);
	}

	/** Returns the text's byte length, or -1 when the reader finds no code. */
	static int decode(Reader reader, int width, int height, int stride, byte[] yuv, byte[] result, byte[] format) {
		Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
		hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
		Result decoded;
		try {
			decoded = reader.decode(new BinaryBitmap(new HybridBinarizer(
					new PlanarYUVLuminanceSource(yuv, stride, height, 0, 0, width, height, false))), hints);
		} catch (Exception e) {
			return -1;
		}
		byte[] text = decoded.getText().getBytes(StandardCharsets.UTF_8);
		int len = Math.min(text.length, result.length - 4);
		put(String.format("%04d", len).getBytes(StandardCharsets.US_ASCII), text, len, result);
		if (format != null) {
			byte[] name = decoded.getBarcodeFormat().name().getBytes(StandardCharsets.US_ASCII);
			int n = Math.min(name.length, format.length - 2);
			put(String.format("%02d", n).getBytes(StandardCharsets.US_ASCII), name, n, format);
		}
		return len;
	}

	private static void put(byte[] prefix, byte[] body, int len, byte[] out) {
		System.arraycopy(prefix, 0, out, 0, prefix.length);
		System.arraycopy(body, 0, out, prefix.length, len);
	}
}
