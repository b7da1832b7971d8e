/*
 * Runs on the decode thread and turns one camera preview frame into a scan result. A decode
 * message carries the frame bytes and size. handleMessage crops them through CameraManager into a
 * PlanarYUVSource and tries QR, then DataMatrix, then 1D, then 1D on a transposed image, stopping
 * at the first decoder that returns a non-negative code. sendResult parses the length-prefixed
 * output, records the code type in the application's GlobalData, and posts decode_succeeded with
 * the text and a cropped bitmap, or decode_failed, to the activity's handler. A quit message stops
 * processing and ends this thread's looper.
 */
package com.cmcc.iot.barcode.decode;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.cmcc.iot.barcode.common.BarcodeUtils;
import com.cmcc.iot.barcode.common.CodeType;
import com.cmcc.iot.barcode.common.GlobalData;
import com.cmcc.iot.barcode.decode.camera.CameraManager;
import com.inspiry.decoder.Barcode1dDecoderApi;
import com.inspiry.decoder.DataMatrixDecoderApi;
import com.inspiry.decoder.QrcodeDecoderApi;
import com.cmcc.iot.barcode.R;

final class DecodeHandler extends Handler {
    private final CaptureActivity activity;
    /**
     * Cleared by the quit message; once false, every later message is ignored, including decode
     * requests still queued.
     */
    private boolean running;
    boolean ready;

    DecodeHandler(CaptureActivity activity) {
        this.running = true;
        this.ready = false;
        this.activity = activity;
    }

    /**
     * Decoder output is four ASCII digits giving the payload byte length, followed by the payload:
     * "0005hello" gives len 5 and text "hello". type is 1 for QR, 2 for DataMatrix and 0 for 1D.
     * Any exception, such as a non-numeric prefix or a length past the buffer end, is printed and
     * swallowed, and then no message is posted at all.
     */
    private void sendResult(PlanarYUVSource source, byte[] result, int type) {
        try {
            Bitmap bmp = source.renderCroppedBitmap();
            String sLen = new String(result, 0, 4);
            int len = Integer.parseInt(sLen);
            String str;
            // The whole 1024-byte buffer, prefix included, is passed to the UTF-8 check; if it
            // fails, the payload is decoded as GBK.
            if (BarcodeUtils.isValidUtf8(result)) {
                str = new String(result, 4, len, "UTF-8");
            } else {
                str = new String(result, 4, len, "GBK");
            }

            boolean a;
            // QR and DataMatrix results are always accepted; a 1D result is accepted only if
            // BarcodeUtils.isDigitsOnly accepts the text, otherwise it is reported as
            // decode_failed.
            if (type != 0 || BarcodeUtils.isDigitsOnly(str)) {
                a = true;
            } else {
                a = false;
            }

            if (a) {
                // Maps type to CodeType: 2 gives DM, 0 gives PROCODE, and anything else gives QR.
                CodeType scanType = CodeType.QR;
                if (type == 2) {
                    scanType = CodeType.DM;
                } else if (type == 0) {
                    scanType = CodeType.PROCODE;
                }

                // The scan type is stored before the message is posted, so it is already set when
                // the activity's handler processes the result.
                GlobalData globalData = (GlobalData) activity.getApplication();
                globalData.setScanType(scanType);
                Message message = Message.obtain(activity.getHandler(), R.id.decode_succeeded, str);
                Bundle bundle = new Bundle();
                // The cropped grayscale image travels in the data bundle under "barcode_bitmap",
                // while the decoded text is the message's obj.
                bundle.putParcelable("barcode_bitmap", bmp);
                message.setData(bundle);
                message.sendToTarget();
            } else {
                Message.obtain(activity.getHandler(), R.id.decode_failed).sendToTarget();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void handleMessage(Message msg) {
        // After quit, every message falls through without doing any work.
        if (running) {
            switch (msg.what) {
                case R.id.decode:
                    if (msg != null) {
                        // arg1 and arg2 hold the full preview frame's width and height; the crop
                        // rectangle is chosen by CameraManager.
                        byte[] data = (byte[]) msg.obj;
                        int width = msg.arg1;
                        int height = msg.arg2;

                        try {
                            PlanarYUVSource source = CameraManager.get().buildLuminanceSource(data, width, height);
                            // One 1024-byte output buffer is reused by every decoder attempt
                            // below, so a later decoder can overwrite what an earlier, failed one
                            // wrote.
                            byte[] result = new byte[1024];
                            // -1 means no result yet. A decoder that throws leaves ret at its
                            // previous value.
                            int ret = -1;

                            QrcodeDecoderApi qrDecoder = new QrcodeDecoderApi();
                            try {
                                // The third argument repeats the width because getCroppedData
                                // packs rows with no padding between them.
                                ret = qrDecoder.decoder(source.getWidth(), source.getHeight(), source.getWidth(), source.getCroppedData(), result);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            // The first success wins: returning here means the later decoders
                            // never run for this frame.
                            if (ret >= 0) {
                                sendResult(source, result, 1);
                                return;
                            }

                            // DataMatrix 解码
                            DataMatrixDecoderApi dmDecoder = new DataMatrixDecoderApi();
                            try {
                                ret = dmDecoder.decoder(source.getWidth(), source.getHeight(), source.getWidth(), source.getCroppedData(), result);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            if (ret >= 0) {
                                sendResult(source, result, 2);
                                return;
                            }

                            // 1D 解码
                            Barcode1dDecoderApi barcodeApi = new Barcode1dDecoderApi();
                            try {
                                // The 1D decoder also fills a 16-byte side buffer: two ASCII
                                // digits giving a length, then that many bytes, which are stored
                                // as the current URL. If parsing this buffer throws, ret is
                                // already non-negative, so the result below is still sent, only
                                // without updating the URL.
                                byte[] codeBytes = new byte[16];
                                ret = barcodeApi.decoderWithCode(source.getWidth(), source.getHeight(), source.getWidth(), source.getCroppedData(), result, codeBytes);
                                if (ret >= 0) {
                                    String s = new String(codeBytes, 0, 2);
                                    int l = Integer.parseInt(s);
                                    String ret2;
                                    if (BarcodeUtils.isValidUtf8(codeBytes)) {
                                        // This branch decodes with the platform default charset
                                        // rather than naming UTF-8.
                                        ret2 = new String(codeBytes, 2, l);
                                    } else {
                                        ret2 = new String(codeBytes, 2, l, "GBK");
                                    }

                                    ((GlobalData) activity.getApplication()).setCurrentUrl(ret2);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            if (ret >= 0) {
                                sendResult(source, result, 0);
                                return;
                            }

                            // 宽高互换后再次尝试 1D
                            try {
                                byte[] codeBytes = new byte[16];
                                source.getCroppedData();
                                byte[] transposed = BarcodeUtils.transposeBytes(source.getWidth(), source.getHeight(), source.getCroppedData());
                                ret = barcodeApi.decoderWithCode(source.getHeight(), source.getWidth(), source.getHeight(), transposed, result, codeBytes);
                                if (ret >= 0) {
                                    String s = new String(codeBytes, 0, 2);
                                    int l = Integer.parseInt(s);
                                    String ret2;
                                    if (BarcodeUtils.isValidUtf8(codeBytes)) {
                                        ret2 = new String(codeBytes, 2, l);
                                    } else {
                                        ret2 = new String(codeBytes, 2, l, "GBK");
                                    }
                                    ((GlobalData) activity.getApplication()).setCurrentUrl(ret2);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            if (ret >= 0) {
                                sendResult(source, result, 0);
                                return;
                            }
                            // All four attempts failed, so the activity's handler receives
                            // decode_failed.
                            Message.obtain(activity.getHandler(), R.id.decode_failed).sendToTarget();
                            return;
                        } catch (Exception e) {
                            e.printStackTrace();
                            Message.obtain(activity.getHandler(), R.id.decode_failed).sendToTarget();
                        }
                        return;
                    }
                    return;
                case R.id.quit:
                    // The handler was created on the decode thread, so Looper.myLooper() is that
                    // thread's looper; quitting it makes DecodeThread.run return.
                    running = false;
                    Looper.myLooper().quit();
                    return;
                default:
                    return;
            }
        }
    }
}
