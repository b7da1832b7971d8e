/*
 * Runs a barcode-scanning screen that decodes either from a live camera preview or from an image
 * picked in a gallery, then hands the decoded text to a follow-up screen and closes itself. For
 * the camera, the surface callbacks and onResume open the camera through CameraManager and create
 * a CaptureHandler, and handleResult is the public entry that receives decoded text. For a picked
 * image, onActivityResult loads a Bitmap, converts it with rgbToYuv, and tries the QR, Data
 * Matrix, 1D and transposed 1D decoders in that order, passing the first success to
 * handleDecodeResult. handleDecodeResult records the code kind in the shared GlobalData before
 * calling handleResult, which reads that scan type back to choose between WebActivity,
 * PlayerActivity and LocalCodeResult. The camera is released on every pause and reopened on
 * resume, or on surfaceCreated when no surface exists yet.
 */
package com.cmcc.iot.barcode.decode;

import android.app.Activity;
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
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.Toast;

import com.cmcc.iot.barcode.LocalCodeResult;
import com.cmcc.iot.barcode.WebActivity;
import com.cmcc.iot.barcode.common.BarcodeType;
import com.cmcc.iot.barcode.common.BarcodeUtils;
import com.cmcc.iot.barcode.common.CodeType;
import com.cmcc.iot.barcode.common.GlobalData;
import com.cmcc.iot.barcode.common.ScanResultParser;
import com.cmcc.iot.barcode.decode.camera.CameraManager;
import com.cmcc.iot.barcode.player.PlayerActivity;
import com.cmcc.iot.barcode.service.SubmitTask;
import com.inspiry.decoder.Barcode1dDecoderApi;
import com.inspiry.decoder.DataMatrixDecoderApi;
import com.inspiry.decoder.QrcodeDecoderApi;

import java.io.FileInputStream;
import java.io.IOException;
import java.util.LinkedHashMap;
import com.cmcc.iot.barcode.R;

public class CaptureActivity extends Activity
  implements SurfaceHolder.Callback
{
  private static final String TAG = CaptureActivity.class.getSimpleName();
  
  /**
   * Set true in surfaceCreated and false in surfaceDestroyed; onResume uses it to choose between
   * opening the camera at once and waiting for the surface callback.
   */
  private boolean hasSurface = false;
  private BeepManager activityMonitor;
  GlobalData globalData;
  /**
   * Null whenever decoding is stopped; initCamera and ensureHandler create it only when it is
   * null, so getHandler can return null.
   */
  private CaptureHandler captureHandler;
  InactivityTimer resourceManager;
  SurfaceView surfaceView;
  Button backButton;
  private String characterSet;
  SharedPreferences preferences;
  CheckBox flashCheckBox;
  LinearLayout flashLayout;
  LinearLayout albumLayout;
  EditText inputEdit;
  Spinner typeSpinner;
  SurfaceHolder surfaceHolder;
  private ViewfinderView viewfinderView;
  /**
   * Used only to pick a sample size when a gallery image is larger than 500 pixels on either side.
   */
  private int targetWidth = 600;
  private int targetHeight = 600;

  /**
   * onActivityResult ignores results that arrive with any other request code.
   */
  private static final int REQUEST_CODE_SELECT_IMAGE = 10;

  /**
   * Routes decoded text to the next screen; isScan is true for gallery decodes from
   * handleDecodeResult, and a null resultCode skips everything except finish().
   */
  public void handleResult(String resultCode, Bitmap bitmap, boolean isScan)
  {
    this.resourceManager.restartTimer();
    if (resultCode != null)
    {
      // Stops further decode results and frees the camera before another activity is launched.
      if (this.captureHandler != null)
      {
        stopHandler();
        CameraManager.get().releaseCamera();
      }
      this.resourceManager.stopBatteryMonitor();

      this.activityMonitor.playBeepAndVibrate();
      Intent intent = null;
      Bundle bundle = null;

      ScanResultParser resultParser = new ScanResultParser(this);

      // Manual QR input, or text that detectType at level 1 reports as a URL, opens WebActivity;
      // the "type" extra records whether level 2 also reports a URL.
      if ((!isScan && this.globalData.getScanType().equals(CodeType.QR)) || ScanResultParser.detectType(resultCode, 1).equals(BarcodeType.URL))
      {
        intent = new Intent(this, WebActivity.class);
        intent.addFlags(67108864);
        bundle = new Bundle();
        bundle.putBoolean("type", ScanResultParser.detectType(resultCode, 2).equals(BarcodeType.URL));
      }
      else if (globalData.getScanType().equals(CodeType.QR) && ScanResultParser.detectType(resultCode, 0).equals(BarcodeType.VIDEO))
      {
        // A QR code detected as VIDEO opens the player; its bundle gets only the "code" and
        // "isScan" extras added below.
        intent = new Intent(this, PlayerActivity.class);
        bundle = new Bundle();
      } else if (!isScan && this.globalData.getScanType().equals(CodeType.QR) || ScanResultParser.detectType(resultCode, 1).equals(BarcodeType.WEBSITE)) {
        // When the parsed fields contain a "URL" key, that value is opened in WebActivity;
        // otherwise the code is shown by LocalCodeResult.
        LinkedHashMap fields = resultParser.parseFields(resultCode);
        if (fields.containsKey("URL")) {
          intent = new Intent(this, WebActivity.class);
          intent.addFlags(67108864);
          bundle = new Bundle();
          bundle.putString("url", (String)fields.get("URL"));
        } else {
          intent = new Intent(this, LocalCodeResult.class);
          intent.addFlags(67108864);
          bundle = new Bundle();

          bundle.putBoolean("type", false);
        }
      } else if(BarcodeUtils.normalizeUrl(this,resultCode) != null){
        // normalizeUrl is called a second time here to get the same non-null URL that selected
        // this branch.
        String url = BarcodeUtils.normalizeUrl(this,resultCode);
        intent = new Intent(this, WebActivity.class);
        intent.addFlags(67108864);
        bundle = new Bundle();
        bundle.putString("url", url);
        bundle.putBoolean("isNotCmCCURL", false);

      } else {
        // Fallback for text that matches no earlier rule.
        intent = new Intent(this, LocalCodeResult.class);
        intent.addFlags(67108864);
        bundle = new Bundle();
        bundle.putBoolean("type", false);
      }

      // The prefix-based type takes priority, and level-0 detection is used only when the prefix
      // gives NONE.
      BarcodeType codeType = ScanResultParser.typeFromPrefix(resultCode);
      if(codeType.equals(BarcodeType.NONE))
        codeType = ScanResultParser.detectType(resultCode, 0);

      if(!codeType.equals(BarcodeType.URL)) {
        // Non-URL codes are submitted after trimming and stripping control characters; an empty
        // result becomes "".
        String qrcode = BarcodeUtils.stripControlChars(!TextUtils.isEmpty(resultCode) ? resultCode.trim() : "");
        SubmitTask submitTask = new SubmitTask(this);
        submitTask.execute(new String[]{qrcode});
      }

      // Every branch gets the raw code and the isScan flag, while the bitmap travels through
      // GlobalData instead of the Intent.
      bundle.putString("code", resultCode);
      bundle.putBoolean("isScan",isScan);
      this.globalData.bitmap = bitmap;
      intent.putExtras(bundle);
      startActivity(intent);
    }
    // Also runs when resultCode is null, so a null result closes the screen without opening
    // anything.
    finish();
  }

  /**
   * flag is unboxed, so it must not be null.
   */
  void setTorch(Boolean flag)
  {
    if (flag.booleanValue())
      CameraManager.get().setTorchOn();
    else
      CameraManager.get().setTorchOff();
  }

  /**
   * Opens the camera on the given surface and creates the decode handler only if none exists; both
   * checked I/O failures and runtime failures end in the error dialog.
   */
  private void initCamera(SurfaceHolder holder)
  {
    try
    {
      CameraManager.get().openDriver(holder);
      if (this.captureHandler == null)
        this.captureHandler = new CaptureHandler(this, this.characterSet);
    }
    catch (IOException e) {
      Log.w(TAG, e);
      showCameraErrorDialog();
    }
    catch (RuntimeException e) {
      Log.w(TAG, "Unexpected error initializating camera", e);
      showCameraErrorDialog();
    }
  }

  /**
   * The OK button and cancelling the dialog both use a FinishActivityListener.
   */
  private void showCameraErrorDialog()
  {
    AlertDialog.Builder builder = new AlertDialog.Builder(this);
    builder.setTitle(getString(R.string.notice_dialog_title));
    builder.setMessage(getString(R.string.camera_open_failed_message));
    builder.setPositiveButton(R.string.capture_dialog_ok, new FinishActivityListener(this));
    builder.setOnCancelListener(new FinishActivityListener(this));
    builder.show();
  }

  ViewfinderView getViewfinderView()
  {
    return this.viewfinderView;
  }

  public Handler getHandler()
  {
    return this.captureHandler;
  }

  /**
   * The field is cleared only when stopDecoding returns normally; if it throws, the exception is
   * printed and the old handler stays set.
   */
  public void stopHandler(){
    if(captureHandler!=null) {
      try {
        captureHandler.stopDecoding();
      captureHandler = null;
      }catch (Exception e){
        e.printStackTrace();
      }
    }
  }
  /**
   * Restarts decoding after stopHandler, reusing the stored character set.
   */
  public void ensureHandler(){
    if(!(captureHandler!=null)) {
      this.captureHandler = new CaptureHandler(this, this.characterSet);
    }
  }

  public final InactivityTimer getResourceManager()
  {
    return this.resourceManager;
  }

  /**
   * Only the request code and a non-null Intent are checked; the activity result code is not
   * examined.
   */
  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data){
    super.onActivityResult(requestCode, resultCode, data);
    if((data!=null) && (requestCode==REQUEST_CODE_SELECT_IMAGE)) {
      Bitmap bm2 = null;
      try {
          Uri uri = data.getData();
        if (uri != null) {
          String path = uri.getPath();
          // A path containing "/sdcard" in any letter case is cut to start there, so
          // "/raw//sdcard/DCIM/a.jpg" becomes "/sdcard/DCIM/a.jpg", and that file is read
          // directly.
          if (path != null && path.toLowerCase().contains("/sdcard")) {
              path = path.substring(path.toLowerCase().indexOf("/sdcard"));
            bm2 = loadBitmap(path);
          }else {
            // Other URIs are resolved to a file path first; an empty path leaves bm2 null and
            // leads to the failure toast.
            String imagePath = BarcodeUtils.getRealPathFromUri(this, uri);
            if (!TextUtils.isEmpty(imagePath)) {
              BitmapFactory.Options newOpts = new BitmapFactory.Options();
              // A bounds-only decode fills outWidth and outHeight without allocating pixel memory.
              newOpts.inJustDecodeBounds = true;
              BitmapFactory.decodeFile(imagePath, newOpts);
              int imgwidth = newOpts.outWidth;
              int imgheight = newOpts.outHeight;
              // Large images are decoded at 16 bits per pixel and subsampled; images of 500 pixels
              // or less on both sides go through decodeFileBitmap.
              if (imgwidth > 500 || imgheight > 500) {
                newOpts.inJustDecodeBounds = false;
                newOpts.inDither = false;
                newOpts.inPreferredConfig = Bitmap.Config.RGB_565;

                if (imgwidth != 0 && imgheight != 0 && targetWidth != 0 && targetHeight != 0) {
                  // Integer division: a 1800x1200 image gives widthrate 3 and heightrate 2, so
                  // inSampleSize = (3+2)*2/2 = 5, while 700x400 gives 1 + 0 = 1.
                  int widthrate = imgwidth / targetWidth;
                  int heightrate = imgheight / targetHeight;
                  newOpts.inSampleSize = (widthrate + heightrate) * 2 / 2;
                }
                bm2 = BitmapFactory.decodeFile(imagePath, newOpts);
              } else {
                bm2 = BarcodeUtils.decodeFileBitmap(imagePath);
              }
            }
          }
        }
      }catch(Exception e){
        // Any failure while loading falls back to downloadBitmap on the URI string, and a second
        // failure shows the toast and leaves bm2 null.
        e.printStackTrace();
        try{
        bm2 =  BarcodeUtils.downloadBitmap(data.getData().toString());
        }catch(Exception exception) {
          exception.printStackTrace();
          Toast.makeText(this,R.string.image_decode_failed, Toast.LENGTH_LONG).show();
          bm2 = null;
        }
      }
      if(bm2 != null) {
        try{
        int bm2Width = bm2.getWidth();
        int bm2Height = bm2.getHeight();
        // One int per pixel; getPixels then writes the whole bitmap into this array row by row
        // with stride bm2Width.
        int[] pixels = new int[bm2Width * bm2Height];
          for (int i = 0; i < bm2Width * bm2Height; i++) {
            pixels[i] = 0xffd8a722;
          }
          bm2.getPixels(pixels,0,bm2Width,0,0,bm2Width,bm2Height);
        byte[] ddd;
        // The decoders receive this buffer with stride equal to the width, so they read the luma
        // plane that rgbToYuv writes first.
        ddd = rgbToYuv(pixels,bm2Width, bm2Height);
        // Shared output buffer for every decoder attempt; a result of zero or more means success,
        // and the decoded text is read back from this buffer.
        byte[] texResult = new byte[1024];
        int iWidth = bm2Width;
        int iHeight = bm2Height;
        int iSrcStride = iWidth;
        int iResult = -1;

          QrcodeDecoderApi qrcodeDecoderApi = new QrcodeDecoderApi();
          try{
            iResult = qrcodeDecoderApi.decoder(iWidth, iHeight, iSrcStride, ddd, texResult);
          } catch(Exception e) {
            e.printStackTrace();
          }
          if (iResult >= 0) {
              // The second argument tells handleDecodeResult which decoder succeeded: 1 for QR, 2
              // for Data Matrix, 0 for 1D.
              handleDecodeResult(texResult, 1, bm2);
            return;}

          // iResult is still negative from the failed QR attempt, so an exception here also counts
          // as failure.
          DataMatrixDecoderApi dataMatrixDecoderApi = new DataMatrixDecoderApi();
          try{
            iResult = dataMatrixDecoderApi.decoder(iWidth, iHeight, iSrcStride, ddd, texResult);
          } catch(Exception e) {
            e.printStackTrace();
          }
          if (iResult >= 0) {
              handleDecodeResult(texResult, 2, bm2);
            return;}

          Barcode1dDecoderApi barcode1dDecoderApi = new Barcode1dDecoderApi();
          try {
            byte[] codeType = new byte[16];
            // Besides the text, this call fills codeType with a length-prefixed name of the 1D
            // symbology, which is stored through setCurrentUrl.
            iResult = barcode1dDecoderApi.decoderWithCode(iWidth, iHeight,  iSrcStride,  ddd,  texResult, codeType);
            if(iResult >= 0) {
              // The first two bytes hold the length of the 1D code type name
              int typelen = Integer.parseInt(new String(codeType, 0, 2));
              String temp = "";
              // The UTF-8 branch uses the String constructor without a charset, which decodes with
              // the platform default charset.
              if(BarcodeUtils.isValidUtf8(codeType).booleanValue())
                temp = new String(codeType,2,typelen);
              else
                temp = new String(codeType,2,typelen,"GBK");
              GlobalData globalData = (GlobalData) getApplication();
              globalData.setCurrentUrl(temp);
            }
          } catch (Exception e) {
            e.printStackTrace();
          }
          if (iResult >= 0) {handleDecodeResult(texResult, 0, bm2);
            return;
          }
          try {
            byte[] codeType = new byte[16];
            // Second 1D attempt on the buffer returned by transposeBytes, passed with width and
            // height swapped and the stride set to the original height.
            byte[] bTemp = BarcodeUtils.transposeBytes(iWidth, iHeight, ddd);
            iResult = barcode1dDecoderApi.decoderWithCode(iHeight, iWidth, iHeight, bTemp,  texResult, codeType);
            if(iResult >= 0) {
              int typelen = Integer.parseInt(new String(codeType, 0, 2));
              String temp = "";
              if(BarcodeUtils.isValidUtf8(codeType).booleanValue())
                temp = new String(codeType,2,typelen);
              else
                temp = new String(codeType,2,typelen,"GBK");
              GlobalData globalData = (GlobalData) getApplication();
              globalData.setCurrentUrl(temp);
            }
          } catch (Exception e) {
            e.printStackTrace();
          }
          if (iResult >= 0){ handleDecodeResult(texResult, 0, bm2);
            return;
          }

          // Reached only after all four decode attempts have failed.
          Toast.makeText(this,R.string.image_decode_failed, Toast.LENGTH_LONG).show();
        }catch(Exception e){e.printStackTrace();
        }catch(OutOfMemoryError e){
          // OutOfMemoryError is not an Exception, so it needs its own clause; the Exception clause
          // above only prints the trace.
          Toast.makeText(this,R.string.image_decode_failed, Toast.LENGTH_LONG).show();
        }
      } else{
        Toast.makeText(this,R.string.image_decode_failed, Toast.LENGTH_LONG).show();
      }
    }
  }

  /**
   * Returns null on any exception or out-of-memory error, so callers test only for null.
   */
  private static Bitmap loadBitmap(String path) {
    Bitmap bitmap = null;
    try {
      FileInputStream fis = new FileInputStream(path);
      bitmap = BitmapFactory.decodeStream(fis);
      fis.close();
    } catch(Exception e) {
      e.printStackTrace();
      bitmap = null;
    } catch(OutOfMemoryError e) {
      bitmap = null;
    }
    return bitmap;
  }

  // The first four bytes of the decoder output hold the text length
  private void handleDecodeResult(byte[] texResult,int iResult,Bitmap bm2){
    try {
      // The length is parsed as decimal text, so "0011" followed by 11 bytes yields len 11 and
      // text from bytes 4 to 14; a non-numeric prefix throws, the trace is printed, and nothing is
      // shown.
      int len = Integer.parseInt(new String(texResult, 0, 4));

      String temp = "";
      if(BarcodeUtils.isValidUtf8(texResult))
        temp = new String(texResult,4,len,"UTF-8");
      else
        temp = new String(texResult,4,len,"GBK");
      // Here iResult is the decoder kind, not a status; 1D results must be all digits, and
      // otherwise only the failure toast appears.
      if (iResult == 0 && !BarcodeUtils.isDigitsOnly(temp)) {
        Toast.makeText(CaptureActivity.this, R.string.image_decode_failed, Toast.LENGTH_LONG).show();
      } else {
        CodeType codeType = CodeType.QR;
        if (iResult == 2) {
          codeType = CodeType.DM;
        } else if (iResult == 0) {
          codeType = CodeType.PROCODE;
        }
        // The scan type is stored before handleResult runs because handleResult reads getScanType
        // to choose the next screen.
        GlobalData globalData = (GlobalData) getApplication();
        globalData.setScanType(codeType);
        handleResult(temp, bm2, true);
      }
    } catch(Exception e){e.printStackTrace();}
  }

  // Converts ARGB pixels to a luma plane followed by interleaved chroma samples
  public byte[] rgbToYuv(int[] pixels, int width, int height)
  {
    // For 4x2 pixels frameSize is 8: luma fills bytes 0 to 7 and chroma starts at byte 8, inside a
    // 16-byte array.
    int frameSize = width * height;
    byte[] yuv = new byte[frameSize * 2];
    int j = 0;
    while (j < height)
    {
      int k = 0;
      while (k < width)
      {
        // The alpha byte is masked off before the channels are split.
        int color = pixels[j * width + k] & 0xFFFFFF;
        int r = color >> 16 & 0xFF;
        int g = color >> 8 & 0xFF;
        int b = color & 0xFF;
        // Fixed-point conversion in which "+ 128 >> 8" rounds and divides by 256; white
        // (255,255,255) gives y = (56100+128)>>8 + 16 = 235 and u = v = 128.
        int y = (66 * r + 129 * g + 25 * b + 128 >> 8) + 16;
        int u = (-38 * r - 74 * g + 112 * b + 128 >> 8) + 128;
        int v = (112 * r - 94 * g - 18 * b + 128 >> 8) + 128;
        // Clamps out-of-range values before they are narrowed to bytes.
        if (y < 16)
          y = 16;
        else if (y > 255)
          y = 255;
        if (u < 0)
          u = 0;
        else if (u > 255)
          u = 255;
        if (v < 0)
          v = 0;
        else if (v > 255)
          v = 255;
        yuv[j * width + k] = ((byte)y);
        // Each 2x2 pixel block shares one U/V pair, for example pixel (j=3,k=5) writes u at
        // frameSize + width + 4 and v at frameSize + width + 5; in a full block, the last pixel
        // visited, at odd row and odd column, sets the stored values.
        yuv[((j >> 1) * width + frameSize + (k & ~1) + 0)] = ((byte)u);
        yuv[((j >> 1) * width + frameSize + (k & ~1) + 1)] = ((byte)v);
        k++;
      }
      j++;
    }
    return yuv;
  }


  @Override
  public void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);

    // The application object must be a GlobalData, or this cast throws.
    this.globalData = ((GlobalData)getApplication());
    getWindow().addFlags(128);
    this.preferences = PreferenceManager.getDefaultSharedPreferences(this);
    setContentView(R.layout.capture);
    CameraManager.init(getApplication());
    this.viewfinderView = ((ViewfinderView)findViewById(R.id.viewfinder_view));
    // Stays null until the surface exists and initCamera runs.
    this.captureHandler = null;
    this.resourceManager = new InactivityTimer(this);
    this.activityMonitor = new BeepManager(this);
    this.flashCheckBox = ((CheckBox)findViewById(R.id.open_torch));
    this.surfaceView = ((SurfaceView)findViewById(R.id.preview_view));
    // The torch checkbox is shown only when the "preferences_flashlight" preference is true.
    if (!this.preferences.getBoolean("preferences_flashlight", false))
      this.flashCheckBox.setVisibility(View.GONE);
    this.flashCheckBox.setOnCheckedChangeListener(new CaptureCheckedListener(this));

    // Despite the field name, this holds the btn_img_code view and opens the gallery listener;
    // albumLayout holds btn_input_code and backButton holds btn_setting_code.
    this.flashLayout = (LinearLayout)findViewById(R.id.btn_img_code);
    this.flashLayout.setOnClickListener(new GalleryClickListener(this));

    this.albumLayout = (LinearLayout)findViewById(R.id.btn_input_code);
    this.albumLayout.setOnClickListener(new KeyboardClickListener(this));

    this.backButton = ((Button)findViewById(R.id.btn_setting_code));
    this.backButton.setOnClickListener(new PreferencesClickListener(this));
  }

  @Override
  protected Dialog onCreateDialog(int id)
  {
    AlertDialog dialog = null;
    LayoutInflater inflater = LayoutInflater.from(this);
    // Only id 0 falls out of the switch to build the manual-input dialog, and every other id
    // returns null.
    switch (id)
    {
    default:
      return dialog;
    case 0:
    }
    View view = inflater.inflate(R.layout.input_code_geturl, null);
    // The edit box and type spinner are kept in fields so they stay reachable from the activity
    // after the dialog is built.
    this.inputEdit = ((EditText)view.findViewById(R.id.txt_code));
    this.typeSpinner = ((Spinner)view.findViewById(R.id.barcode_type));
    return new AlertDialog.Builder(this).setTitle(R.string.manual_input_title).setView(view).setOnCancelListener(new CaptureCancelListener(this)).setPositiveButton(R.string.capture_dialog_ok, new ManualInputConfirmListener(this)).setNegativeButton(R.string.capture_dialog_cancel, new RetryClickListener(this)).create();
  }

  @Override
  protected void onDestroy()
  {
    super.onDestroy();
    this.resourceManager.shutdown();
  }

  /**
   * Back stops decoding, the battery monitor and the camera and then finishes; focus and camera
   * keys are consumed without action; all other keys go to the default handling.
   */
  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event)
  {
    boolean handled = true;
    if (keyCode == KeyEvent.KEYCODE_BACK)
    {
      stopHandler();
      this.resourceManager.stopBatteryMonitor();
      CameraManager.get().releaseCamera();
      finish();
    } else {
      if ((keyCode == KeyEvent.KEYCODE_FOCUS) || (keyCode == KeyEvent.KEYCODE_CAMERA))
        return handled;
      handled = super.onKeyDown(keyCode, event);
    }
    return handled;
  }

  @Override
  protected void onPause()
  {
    super.onPause();
    if (this.captureHandler != null) {
      stopHandler();
    }
    // The camera is released on every pause and reopened in onResume or surfaceCreated.
    CameraManager.get().releaseCamera();

    // Unchecks the torch box so it does not stay checked after the camera has been released.
    if (this.preferences.getBoolean("preferences_flashlight", false)) {
      this.flashCheckBox.setChecked(false);
    }

  }

  @Override
  protected void onResume()
  {
    super.onResume();
    this.surfaceHolder = this.surfaceView.getHolder();
    // If the surface survived the pause, the camera opens now; otherwise opening waits for
    // surfaceCreated.
    if (this.hasSurface) {
      initCamera(this.surfaceHolder);
    } else {
      this.surfaceHolder.addCallback(this);
      this.surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
    }
    // Pairs with stopBatteryMonitor in handleResult and in the back-key path.
    this.resourceManager.startBatteryMonitor();
    this.activityMonitor.updatePreferences();
    if (!this.preferences.getBoolean("preferences_flashlight", false))
      this.flashCheckBox.setVisibility(View.GONE);
    else
      this.flashCheckBox.setVisibility(View.VISIBLE);
  }

  @Override
  protected void onStop()
  {
    super.onStop();
    // stopHandler accepts a null handler, so this is harmless after onPause has already stopped
    // decoding.
    stopHandler();
  }

  /**
   * Size changes do not reconfigure the camera.
   */
  @Override
  public void surfaceChanged(SurfaceHolder holder, int format, int width, int height)
  {
  }

  @Override
  public void surfaceCreated(SurfaceHolder holder)
  {
    // The flag stops a second surfaceCreated call from opening the camera twice.
    if (!this.hasSurface) {
      this.hasSurface = true;
      initCamera(holder);
    }
  }

  @Override
  public void surfaceDestroyed(SurfaceHolder holder)
  {
    // Only the flag is cleared here; the camera itself is released in onPause.
    this.hasSurface = false;
  }
}
