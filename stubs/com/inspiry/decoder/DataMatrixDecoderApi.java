// Stand-in for the Inspiry DataMatrix decoder library (outside code that can't be had): hands the luma
// plane of a YUV frame on to ZXing core's DataMatrix reader; output as QrcodeDecoderApi writes it.
package com.inspiry.decoder;

import com.google.zxing.datamatrix.DataMatrixReader;

public class DataMatrixDecoderApi {

	public int decoder(int width, int height, int stride, byte[] yuv, byte[] result) {
		return QrcodeDecoderApi.decode(new DataMatrixReader(), width, height, stride, yuv, result, null);
	}
}
