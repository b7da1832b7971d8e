// Stand-in for the Inspiry 1D barcode decoder library (outside code that can't be had): hands the luma
// plane of a YUV frame on to ZXing core's 1D readers. The text goes out as QrcodeDecoderApi writes it;
// the code's kind (e.g. EAN_13) goes into codeType as two ASCII digits of length, then the name.
package com.inspiry.decoder;

import com.google.zxing.oned.MultiFormatOneDReader;

public class Barcode1dDecoderApi {

	public int decoderWithCode(int width, int height, int stride, byte[] yuv, byte[] result, byte[] codeType) {
		return QrcodeDecoderApi.decode(new MultiFormatOneDReader(null), width, height, stride, yuv, result, codeType);
	}
}
