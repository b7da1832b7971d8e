/*
 * Scanning screen built on CaptureActivity that decodes barcodes from the live camera and from
 * images picked in a gallery. The camera opens once the preview surface exists, either directly in
 * onResume or from surfaceCreated, and a CaptureHandler is kept in decodeThread while decoding
 * runs. A picked image (request code 10) is converted to YUV and tried with the QR, Data Matrix
 * and 1D decoders in turn, the last also on a transposed copy; a hit goes through
 * handleDecodeResult into handleResult. handleResult stops the handler and camera, beeps, submits
 * the cleaned code with SubmitTask, returns it in the result intent with the bitmap left in
 * GlobalData, and finishes.
 */
package com.cmcc.iot.barcode.decode;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.Toast;

import com.cmcc.iot.barcode.R;
import com.cmcc.iot.barcode.common.BarcodeUtils;
import com.cmcc.iot.barcode.common.CodeType;
import com.cmcc.iot.barcode.common.GlobalData;
import com.cmcc.iot.barcode.decode.camera.CameraManager;
import com.cmcc.iot.barcode.service.SubmitTask;
import com.inspiry.decoder.Barcode1dDecoderApi;
import com.inspiry.decoder.DataMatrixDecoderApi;
import com.inspiry.decoder.QrcodeDecoderApi;

import java.io.FileInputStream;
import java.io.IOException;

public final class CodeLifeCaptureActivity extends CaptureActivity {
	
	private static final String TAG = CodeLifeCaptureActivity.class.getSimpleName();

	/**
	 * Live decode handler, null while stopped; handleResult treats a non-null value as the sign
	 * that the camera and battery monitor still need releasing.
	 */
	private CaptureHandler decodeThread;
	/**
	 * True between surfaceCreated and surfaceDestroyed, letting onResume open the camera at once
	 * instead of waiting for the surface callback.
	 */
	private boolean hasSurface2 = false;

	/**
	 * Passed to every CaptureHandler this class creates.
	 */
	private String characterSet2;
	private ViewfinderView viewfinderView2;
	InactivityTimer inactivityTimer;
	
	SurfaceHolder surfaceHolder2;

	LinearLayout hintLayout;
		
	BeepManager beepManager;
	
	CheckBox flashlightCheckBox;
	SurfaceView previewView;
	
	
	SharedPreferences preferences2;
	
	GlobalData globalData2;
	
	Button actionButton;
	
	EditText codeInput;
	Spinner formatSpinner;
	
	LinearLayout resultLayout;
	
	/**
	 * Read in onCreate from the launching intent's "codetype" extra, 2 when the extra is absent.
	 */
	int codeType = 0;
	
	/**
	 * Target size in pixels for subsampling large gallery images in onActivityResult; both must be
	 * non-zero for a sample size to be set.
	 */
	private int maxWidth = 600;
	private int maxHeight = 600;
	
	/**
	 * Returns null when the file cannot be opened or read, or when BitmapFactory cannot decode the
	 * stream; exceptions are printed, not rethrown.
	 */
	private static Bitmap loadBitmap(String filePath){
		Bitmap resultBitmap = null;
		
		try {
			FileInputStream in;
			in = new FileInputStream(filePath);
			resultBitmap = BitmapFactory.decodeStream(in);
			in.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return resultBitmap;
	}
	
	/**
	 * Opens the camera on the surface and creates a decode handler only if none exists, so a
	 * running one is kept; an IOException or RuntimeException shows the error dialog instead.
	 */
	private void initCamera(SurfaceHolder surfaceHolder) {
		try {
			CameraManager.get().openDriver(surfaceHolder);	
			if (decodeThread == null) {
				decodeThread = new CaptureHandler(this, characterSet2);
			}
		} catch (IOException ioe) {
			Log.w(TAG, ioe);
			showCameraErrorDialog();
		} catch (RuntimeException e) {
			Log.w(TAG, "Unexpected error initializating camera", e);
			showCameraErrorDialog();
		}
	}
	
	/**
	 * Decoder output starts with 4 ASCII digits giving the text length, followed by the text, so
	 * "0005HELLO" yields "HELLO". The text is decoded as UTF-8 when the whole buffer passes
	 * isValidUtf8, as GBK otherwise. scaleType 0 means 1D, 1 QR and 2 Data Matrix. A non-numeric
	 * prefix or a length running past the buffer throws, which is printed and swallowed with no
	 * toast.
	 */
	private void handleDecodeResult(byte[] data, int scaleType, Bitmap barBitmap){
		try {
			String tmpString = new String(data,0, 4);
			int txtLength = Integer.parseInt(tmpString);
			String showString;
			if(BarcodeUtils.isValidUtf8(data)){
				showString = new String(data, 4, txtLength, "UTF-8");
			}else{
				showString = new String(data, 4, txtLength, "GBK");
			}
			
			// One-dimensional results must be numeric.
			boolean isNumberResult = true;
			if (scaleType == 0) {
				if (! BarcodeUtils.isDigitsOnly(showString)){
					isNumberResult = false;
				}
			}
			
			if (isNumberResult) {
				CodeType type;
				// 2 maps to DM, 0 to PROCODE, and any other value, including the 1 used for QR, to
				// QR; the type is stored on the application object before the result is handled.
				if (scaleType == 2){
					type = CodeType.DM;
				}else if(scaleType == 0){
					type = CodeType.PROCODE;
				}else{
					type = CodeType.QR;
				}
				((GlobalData) getApplication()).setScanType(type);
				handleResult(showString, barBitmap, true);
			} else {
				Toast.makeText(this, R.string.msg_scan_failed, Toast.LENGTH_LONG).show();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}			
	}
	
	/**
	 * Both the confirm button and cancelling the dialog go to FinishActivityListener.
	 */
	private void showCameraErrorDialog(){
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(getString(R.string.app_name));
		builder.setMessage(getString(R.string.msg_camera_framework_bug));
		builder.setPositiveButton(R.string.confirm, new FinishActivityListener(this));
		builder.setOnCancelListener(new FinishActivityListener(this));
		builder.show();
	}


	@Override
	final ViewfinderView getViewfinderView() {
		return viewfinderView2;
	}

	/**
	 * The Boolean is unboxed, so a null argument throws NullPointerException.
	 */
	@Override
	final void setTorch(Boolean tornOn) {
		if (tornOn) {
			CameraManager.get().setTorchOn();
		} else {
			CameraManager.get().setTorchOff();
		}
	}

	/**
	 * An empty or null code gives RESULT_CANCELED. Otherwise the intent carries the code exactly
	 * as given plus isScan, while SubmitTask gets a trimmed copy with control characters stripped;
	 * the bitmap goes into GlobalData, not the bundle. Both paths finish the activity.
	 */
	@Override
	public final void handleResult(String codeString, Bitmap barBitmap, boolean isScan) {
		inactivityTimer.restartTimer();

		boolean fromLiveScan = isScan;

		if (!TextUtils.isEmpty(codeString)){
			// Runs only while a handler is live; the gallery path has already stopped it and
			// released the camera before the picker opened, so it skips this.
			if (decodeThread != null) {
				stopHandler();
				inactivityTimer.stopBatteryMonitor();
				CameraManager.get().releaseCamera();
			}

			beepManager.playBeepAndVibrate();
			String submitCode = codeString;
			if (! TextUtils.isEmpty(submitCode)) submitCode = submitCode.trim();
			submitCode = BarcodeUtils.stripControlChars(submitCode);

			SubmitTask submitTask = new SubmitTask(this);
			submitTask.execute(new String[]{submitCode});
			
			Intent intent = new Intent();
	        Bundle bundle = new Bundle();
	        bundle.putString("code", codeString);
	        bundle.putBoolean("isScan", fromLiveScan);
	        globalData2.bitmap = barBitmap;
	        intent.putExtras(bundle);
	        setResult(RESULT_OK, intent);
	        
		}else{
			setResult(RESULT_CANCELED);
		}
        finish();
		
	}
		
	/**
	 * Builds a YUV 4:2:0 buffer: a full-size Y plane of width*height bytes, then interleaved U,V
	 * pairs, one pair per 2x2 pixel block. It uses integer BT.601 coefficients and ignores alpha.
	 */
	@Override
	public final byte [] rgbToYuv(int [] imageRGBA, int imageWidth, int imageHeight){

		int yIndex = 0;
	    int uvIndex = imageWidth * imageHeight;

	    int R, G, B, Y, U, V;
	    int index = 0;
		byte[] res = new byte[imageWidth*imageHeight*2];		
	    for (int j = 0; j < imageHeight; j++) {
	        for (int i = 0; i < imageWidth; i++) {

		    R = ((imageRGBA[index] >> 16) & 0xFF);
		    G = ((imageRGBA[index] >> 8) & 0xFF);
		    B = ((imageRGBA[index]) & 0xFF);

	            // A white pixel gives Y = 220*255+128 = 56228, shifted right 8 is 219, plus 16 is
	            // 235; the U and V coefficients each sum to zero, so any grey pixel gets U = V =
	            // 128.
	            Y = 66 * R + 129 * G + 25 * B + 128;
	            U = -38 * R - 74 * G + 112 * B + 128;
	            V = 112 * R - 94 * G - 18 * B + 128;

	            Y = (Y >> 8) + 16;
	            U = (U >> 8) + 128;
	            V = (V >> 8) + 128;

	            if(Y < 16) Y = 16;
	            else if(Y > 255) Y = 255;

	            if(U < 0) U = 0;
	            else if(U > 255) U = 255;

	            if(V < 0) V = 0;
	            else if(V > 255) V = 255;

	            res[yIndex + i + j*imageWidth] = (byte)Y;
	            // All four pixels of a 2x2 block write the same U,V slot, so the block keeps the
	            // chroma of the last pixel visited, its bottom-right one for even dimensions.
	            res[uvIndex + 0 + (i&~1) + (j >> 1)*imageWidth] = (byte)U;
	            res[uvIndex + 1 + (i&~1) + (j >> 1)*imageWidth] = (byte)V;

	            index++;
	        }
	    }

		return res;
	}

	@Override
	public final Handler getHandler() {
		return decodeThread;
	}

	/**
	 * If stopDecoding throws, the exception is printed and decodeThread keeps the old handler.
	 */
	@Override
	public final void stopHandler() {
		if (decodeThread != null) {
			try {
				decodeThread.stopDecoding();
				decodeThread = null;
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			
		}
	}
	
	/**
	 * Only creates the handler; it does not reopen a camera that was released.
	 */
	@Override
	public final void ensureHandler(){
		if (decodeThread==null){
			decodeThread = new CaptureHandler(this, characterSet2);
		}
	}
	

	/**
	 * Acts only on request code 10 with a non-null intent, the image picker started by
	 * GalleryClickListener. If loading from a file path throws, the URI string is downloaded as a
	 * bitmap instead; a null bitmap ends in a scan-failed toast.
	 */
	@Override
	protected final void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		if (intent!=null && requestCode==10) {
			Uri uri = intent.getData();
			Bitmap bitmap = null;
			try {

				if (uri!=null) {
					String fileString = uri.getPath();
					// Paths containing "/sdcard" are loaded from that segment onward. The match is
					// case-insensitive, and so is the lookup of where the segment starts.
					if (fileString!=null && fileString.toLowerCase().contains("/sdcard")) {
						int index = fileString.toLowerCase().indexOf("/sdcard");
						int length = fileString.length();
						String filePath = fileString.substring(index, length);
						bitmap = loadBitmap(filePath);
					}else{
						String filePath = BarcodeUtils.getRealPathFromUri(this, uri);
						if(!TextUtils.isEmpty(filePath)){
							BitmapFactory.Options options = new BitmapFactory.Options();
							options.inJustDecodeBounds = true;
							BitmapFactory.decodeFile(filePath, options);
							int qrWidth = options.outWidth;
							int qrHeight = options.outHeight;

							// Images over 500 px on either side are decoded in RGB_565 with
							// subsampling. For example 2400x1800 gives (2400/600 + 1800/600)*2/2 =
							// 7, which BitmapFactory may round down to a power of two, while
							// 700x400 gives 1, full size.
							if(qrWidth > 500 || qrHeight > 500){
								options.inDither = false;
								options.inPreferredConfig = Bitmap.Config.RGB_565;
								if(qrWidth != 0 && qrHeight != 0 && maxWidth != 0 && maxHeight != 0){
									int sampleSize = (qrWidth / maxWidth + qrHeight / maxHeight) * 2 / 2;
									options.inSampleSize = sampleSize;
								}

								options.inJustDecodeBounds = false;
								bitmap = BitmapFactory.decodeFile(filePath, options);
							}else{
								bitmap = BarcodeUtils.decodeFileBitmap(filePath);
							}
						}else{
							bitmap = null;
						}

					}
				}

			} catch (Exception e) {
				e.printStackTrace();

				try {
					String imgUrl = intent.getData().toString();
					bitmap = BarcodeUtils.downloadBitmap(imgUrl);
				} catch (Exception ex) {
					ex.printStackTrace();
					Toast.makeText(this, R.string.msg_scan_failed, Toast.LENGTH_LONG).show();
					bitmap = null;
				}				
			}
			if (bitmap != null) {
				try {
					int height = bitmap.getHeight();
					int width = bitmap.getWidth();
					int [] pixels = new int [width * height];
					int j;
					for (j = 0; j < width*height; j++) {
						pixels[j] = 0xffd8a722;										
					}

					// getPixels overwrites every prefilled entry, since it copies the whole width
					// x height area with a row stride of width.
					bitmap.getPixels(pixels, 0, width, 0, 0, width, height);

					byte[] yuvData = rgbToYuv(pixels, width, height);

					// One 1024-byte buffer is shared by all decoders; a successful call leaves in
					// it the length-prefixed text that handleDecodeResult parses.
					byte [] result = new byte [1024];
					// Stays -1 when a decoder throws, so an exception counts as no match and the
					// next decoder is tried.
					int ret = -1;
					QrcodeDecoderApi qrcodeDecoder = new QrcodeDecoderApi();
					try {
						ret = qrcodeDecoder.decoder(width, height, width, yuvData, result);	
					} catch (Exception e) {
						e.printStackTrace();
					}

					
					// Decoders run in a fixed order: QR, Data Matrix, 1D, then 1D on the
					// transposed image. The first non-negative return wins.
					if (ret >=0) {
						handleDecodeResult(result, 1, bitmap);
					}else {
						DataMatrixDecoderApi matrixDecoderApi = new DataMatrixDecoderApi();
						try {
							ret = matrixDecoderApi.decoder(width, height, width, yuvData, result);	
						} catch (Exception e) {
							e.printStackTrace();
						}	
						
						if (ret>=0) {
							handleDecodeResult(result, 2, bitmap);
						}else {
							
							Barcode1dDecoderApi bar1dDecoderApi = new Barcode1dDecoderApi();
							try {
								// The 1D decoder also fills this 16-byte buffer with 2 ASCII
								// length digits and then text, so "03ABC" gives "ABC", saved as
								// GlobalData's current URL. The UTF-8 branch uses the platform
								// default charset.
								byte [] code = new byte[16];
								ret = bar1dDecoderApi.decoderWithCode(width, height, width, yuvData, result, code);
								if(ret >= 0){
									String codeString = new String(code, 0, 2);
									int codeLength = Integer.parseInt(codeString);
									String barcodeString;
									if(BarcodeUtils.isValidUtf8(code)){
										barcodeString = new String(code, 2, codeLength);
									}else{
										barcodeString = new String(code, 2, codeLength, "GBK");
									}

									((GlobalData) getApplication()).setCurrentUrl(barcodeString);
								}
							} catch (Exception e) {
								e.printStackTrace();
							}	
							 
							// A parse failure in the code buffer above is caught after ret was
							// set, so a non-negative ret still sends the result buffer to
							// handleDecodeResult.
							if (ret>=0) {
								handleDecodeResult(result, 0, bitmap);
							}else {
								
								// Retry the 1D decoder on the transposed image.
								try {
									byte[] transposedBytes = BarcodeUtils.transposeBytes(width, height, yuvData);
									byte [] code = new byte[16];
									// For the transposed buffer, width and height are swapped and
									// the row stride becomes height.
									ret = bar1dDecoderApi.decoderWithCode(height, width, height, transposedBytes, result, code);
									if(ret >= 0){
										String codeString = new String(code, 0, 2);
										int codeLength = Integer.parseInt(codeString);
										String barcodeString;
										if(BarcodeUtils.isValidUtf8(code)){
											barcodeString = new String(code, 2, codeLength);
										}else{
											barcodeString = new String(code, 2, codeLength, "GBK");
										}

										((GlobalData) getApplication()).setCurrentUrl(barcodeString);
									}
								} catch (Exception e) {
									e.printStackTrace();
								}	
								
								if (ret>=0) {
									handleDecodeResult(result, 0, bitmap);
								}else {
									Toast.makeText(this, R.string.msg_scan_failed, Toast.LENGTH_LONG).show();
								}
							}
						}
					}

				} catch (Exception e) {
					e.printStackTrace();
				}

			}else {
				Toast.makeText(this, R.string.msg_scan_failed, Toast.LENGTH_LONG).show();
			}						
		}
	}

	
	/**
	 * Keeps the screen on, initialises CameraManager before any camera use, and wires the
	 * flashlight, settings and manual-entry controls. The camera itself opens later, from onResume
	 * or surfaceCreated.
	 */
	@Override
	public final void onCreate(Bundle icicle) {
		super.onCreate(icicle);

		globalData2 = (GlobalData) getApplication();

		Window window = getWindow();
		window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		preferences2 = PreferenceManager.getDefaultSharedPreferences(this);
		setContentView(R.layout.capture);
		CameraManager.init(getApplication());

		viewfinderView2 = (ViewfinderView) findViewById(R.id.viewfinder_view);

		decodeThread = null;
		inactivityTimer = new InactivityTimer(this);
		beepManager = new BeepManager(this);

		flashlightCheckBox = (CheckBox) findViewById(R.id.capture_flashlight);
		
		previewView = (SurfaceView) findViewById(R.id.capture_preview);
		
		boolean hasFlashlight = preferences2.getBoolean("preferences_flashlight", false);
				
		if (! hasFlashlight) {
			flashlightCheckBox.setVisibility(View.GONE);
		}
		flashlightCheckBox.setOnCheckedChangeListener(new FlashlightCheckedListener(this));
		
		
		hintLayout = (LinearLayout) findViewById(R.id.capture_hint_layout);
		hintLayout.setVisibility(View.INVISIBLE);
		
		resultLayout = (LinearLayout) findViewById(R.id.result_layout);
		resultLayout.setVisibility(View.INVISIBLE);
		
		actionButton = (Button) findViewById(R.id.capture_action);
		actionButton.setOnClickListener(new SettingsClickListener(this));
		actionButton.setVisibility(View.VISIBLE); // this screen's Settings button, in place of CaptureActivity's
		findViewById(R.id.btn_setting_code).setVisibility(View.GONE);
		// The layout set again above drops the keyboard listener of CaptureActivity; manual entry here opens dialog 0.
		findViewById(R.id.btn_input_code).setOnClickListener(v -> showDialog(0));
		

		
		Intent orignIntent = getIntent();
		codeType = (int) orignIntent.getIntExtra("codetype", 2);
	}

	
	/**
	 * Only id 0 builds a dialog, the manual-entry one, and it assigns codeInput and formatSpinner
	 * from that layout; any other id returns null.
	 */
	@Override
    protected final Dialog onCreateDialog(int id) {
        Dialog dialog = null;
        LayoutInflater factory = null;
        factory = LayoutInflater.from(this);
        switch (id) {
		case 0:
			final View inputView = factory.inflate(R.layout.code_manual_input, null);
			codeInput = (EditText) inputView.findViewById(R.id.manual_input_edit);
			formatSpinner = (Spinner) inputView.findViewById(R.id.manual_input_type);
			
			dialog = new AlertDialog.Builder(this).setTitle(R.string.capture_manually_entry)
					.setView(inputView).setOnCancelListener(new CancelListener(this))
					.setPositiveButton(R.string.confirm, new ManualInputClickListener(this))
					.setNegativeButton(R.string.cancel, new CloseClickListener(this)).create();
			break;

		default:
			break;
		}
        return dialog;
	}

	

	@Override
	protected final void onDestroy() {
		super.onDestroy();
		inactivityTimer.shutdown();
	}

	/**
	 * Back stops decoding, the battery monitor and the camera before finishing; the focus and
	 * camera keys are consumed so they do nothing here.
	 */
	@Override
	public final boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			stopHandler();
			inactivityTimer.stopBatteryMonitor();
			CameraManager.get().releaseCamera();
			finish();
			return true;
		}else if (keyCode == KeyEvent.KEYCODE_FOCUS || keyCode == KeyEvent.KEYCODE_CAMERA) {
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	
	/**
	 * Stops the battery monitor through CaptureActivity's resource manager and stops the decode
	 * handler. Unchecking the box fires FlashlightCheckedListener, which turns the torch off.
	 */
	@Override
	protected final void onPause() {
		super.onPause();
		super.getResourceManager().stopBatteryMonitor();
		
		if (decodeThread != null) {
			stopHandler();
		}		
		
		SharedPreferences prefs = preferences2;
		boolean hasFlashlight = prefs.getBoolean("preferences_flashlight", false);
		
		// Switch the flashlight toggle off when leaving the screen.
		if (hasFlashlight) {
			flashlightCheckBox.setChecked(false);
		}
	}
	
	/**
	 * Opens the camera now if the surface still exists, otherwise registers for surfaceCreated to
	 * do it. Then it restarts battery monitoring, rereads the beep settings and resets the
	 * flashlight box's visibility from preferences.
	 */
	@Override
	protected final void onResume() {
		super.onResume();
		surfaceHolder2 = previewView.getHolder();
		if (hasSurface2) {
			initCamera(surfaceHolder2);
		} else {
			surfaceHolder2.addCallback(this);
			surfaceHolder2.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
		}
		inactivityTimer.startBatteryMonitor();
		beepManager.updatePreferences();		
		
		SharedPreferences prefs = preferences2;
		boolean hasFlashlight = prefs.getBoolean("preferences_flashlight", false);
		
		if (! hasFlashlight) {
			flashlightCheckBox.setVisibility(View.GONE);
		}else{
			flashlightCheckBox.setVisibility(View.VISIBLE);
		}
	}

	
	@Override
	protected final void onStop() {
		super.onStop();
		stopHandler();
	}

	@Override
	public final void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

	}

	/**
	 * The flag makes each surface open the camera once, and onResume only calls initCamera when
	 * the flag is already set, so the two paths never both run for one surface.
	 */
	@Override
	public final void surfaceCreated(SurfaceHolder holder) {
		if (!hasSurface2) {
			hasSurface2 = true;
			initCamera(holder);
		}
	}

	/**
	 * Only clears the flag; the camera is released in handleResult, onKeyDown and the click
	 * listeners.
	 */
	@Override
	public final void surfaceDestroyed(SurfaceHolder holder) {
		hasSurface2 = false;
	}
	
}
