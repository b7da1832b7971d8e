package com.swetake.util;

import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;
import com.google.zxing.qrcode.encoder.ByteMatrix;
import com.google.zxing.qrcode.encoder.Encoder;

import java.nio.charset.StandardCharsets;
import java.util.EnumMap;
import java.util.Map;

/**
 * Stand-in for the swetake QR encoder (outside code that can't be had here): the members that
 * encode/QrEncode and qrcode/QrCodeView call, handing on to ZXing's QR encoder.
 */
public class Qrcode {

	private char errorCorrect = 'M';
	private int version = 0;

	/** 'L', 'M', 'Q' or 'H'. */
	public void setQrcodeErrorCorrect(char level) {
		errorCorrect = level;
	}

	/** ZXing picks the mode that fits the content; the callers ask for byte mode ('B'). */
	public void setQrcodeEncodeMode(char mode) {
	}

	/** 0 picks the smallest version that holds the content. */
	public void setQrcodeVersion(int version) {
		this.version = version;
	}

	/** The modules of the code, indexed [x][y]; true is dark. */
	public boolean[][] calQrcode(byte[] data) throws WriterException {
		Map<EncodeHintType, Object> hints = new EnumMap<>(EncodeHintType.class);
		hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
		if (version > 0) {
			hints.put(EncodeHintType.QR_VERSION, version);
		}
		ByteMatrix matrix = Encoder.encode(new String(data, StandardCharsets.UTF_8),
				ErrorCorrectionLevel.valueOf(String.valueOf(errorCorrect)), hints).getMatrix();
		boolean[][] modules = new boolean[matrix.getWidth()][matrix.getHeight()];
		for (int x = 0; x < modules.length; x++) {
			for (int y = 0; y < modules[x].length; y++) {
				modules[x][y] = matrix.get(x, y) == 1;
			}
		}
		return modules;
	}
}
