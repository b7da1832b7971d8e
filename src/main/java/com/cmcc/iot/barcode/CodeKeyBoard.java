/*
 * Provides an on-screen keypad for typing a code by hand and opening the matching result screen.
 * The buttons insert digits, or the pairs "69" and "97", at the cursor of a field that takes no
 * system keyboard input; the delete key removes the character before the cursor. A SlipButton
 * reports the mode through onToggled, choosing between product-code mode and QR mode. The scan
 * button sets the scan type in Cache and hands inputText to openResult, which opens WebActivity
 * for QR and LocalCodeResult otherwise.
 */
package com.cmcc.iot.barcode;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.cmcc.iot.barcode.common.CodeType;
import com.cmcc.iot.barcode.common.ScanResultParser;
import com.cmcc.iot.barcode.decode.BeepManager;
import com.cmcc.iot.barcode.widget.BooleanCallback;
import com.cmcc.iot.barcode.widget.SlipButton;

public class CodeKeyBoard extends BaseActivity implements OnClickListener, BooleanCallback {
 EditText codeInput;
 Button zeroButton;
 Button oneButton;
 Button twoButton;
 Button threeButton;
 Button fourButton;
 Button fiveButton;
 Button sixButton;
 Button sevenButton;
 Button eightButton;
 Button nineButton;
 ImageButton closeButton;
 Button sixtyNineButton;
 Button ninetySevenButton;
 ImageButton deleteButton;
 LinearLayout scanButton;
 SlipButton modeSwitch;
 ImageView leftIcon;
 ImageView rightIcon;
 BeepManager decoder;
 
 /**
  * Product-code mode is the default until onToggled reports otherwise.
  */
 boolean isProcode = true;
 /**
  * Holds the text the scan button submits. In this class only onToggled and the delete key refresh
  * it, each storing the trimmed field content.
  */
 String inputText = "";

 /**
  * Inserts at position start and shifts the later characters right; "12" with the cursor at 1 plus
  * "9" gives "192".
  */
 private void insertText(String text, int start) {
  Editable editable = codeInput.getEditableText();
  editable.insert(start, text);
 }
 
 /**
  * A null code does nothing. Otherwise the method beeps and vibrates, then routes on
  * Cache.getScanType(): QR opens WebActivity with "type" true, and any other type opens
  * LocalCodeResult with "type" false. Both launches carry the code, "isScan" false and
  * FLAG_ACTIVITY_CLEAR_TOP, and Cache.bitmap is cleared first.
  */
 private void openResult(String code) {
  if (code != null) {
   decoder.playBeepAndVibrate();
   new ScanResultParser(this);
   Intent target;
   Bundle bundle;
   if (Cache.getScanType().equals(CodeType.QR)) {
    target = new Intent(this, WebActivity.class);
    target.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
    bundle = new Bundle();
    bundle.putBoolean("type", true);
   } else {
    target = new Intent(this, LocalCodeResult.class);
    target.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
    bundle = new Bundle();
    bundle.putBoolean("type", false);
   }
   bundle.putString("code", code);
   bundle.putBoolean("isScan", false);
   Cache.bitmap = null;
    
   target.putExtras(bundle);
   startActivity(target); 
  }
 }
 
 /**
  * Called by modeSwitch. It takes a snapshot of the trimmed input, then updates the hint, a toast
  * and the mode flag. The parameter shadows the field, hence the this. prefix.
  */
 @Override
 public final void onToggled(boolean isProcode) {
  inputText = codeInput.getText().toString().trim();
  if (isProcode) {
   setToast(getResources().getString(R.string.procode_placeholder), Toast.LENGTH_SHORT);
   codeInput.setHint(R.string.input_placeholder_procode);
   this.isProcode = true;
  } else {
   setToast(getResources().getString(R.string.qrcode_placeholder), Toast.LENGTH_SHORT);
   codeInput.setHint(R.string.input_placeholder_qrcode);
   this.isProcode = false;
  }
 }
 
 @Override
 public void onClick(View source) {
  switch (source.getId()) {
   case R.id.number_1:
    insertText("1", codeInput.getSelectionStart()); 
    break;
   case R.id.number_2:
    insertText("2", codeInput.getSelectionStart());
    break;
   case R.id.number_3:
    insertText("3", codeInput.getSelectionStart());
    break;
   case R.id.number_4:
    insertText("4", codeInput.getSelectionStart());
    break;
   case R.id.number_5:
    insertText("5", codeInput.getSelectionStart());
    break;
   case R.id.number_6:
    insertText("6", codeInput.getSelectionStart());
    break;
   case R.id.number_7:
     insertText("7", codeInput.getSelectionStart()); 
     break;
   case R.id.number_8:
    insertText("8", codeInput.getSelectionStart());
    break;
   case R.id.number_9:
    insertText("9", codeInput.getSelectionStart());
    break;
   case R.id.number_0:
    insertText("0", codeInput.getSelectionStart());
    break; 
   case R.id.number_69:
    insertText("69", codeInput.getSelectionStart());
    break;
   case R.id.number_97:
    insertText("97", codeInput.getSelectionStart());
    break;
   // Removes the one character before the cursor; with "123" and the cursor at 2, the range 1 to 2
   // is deleted, leaving "13". At position 0 nothing happens.
   case R.id.delete_button:
    int cursorPosition = codeInput.getSelectionStart();
    if (cursorPosition > 0) {
     codeInput.getEditableText().delete(cursorPosition-1, cursorPosition);
     inputText = codeInput.getText().toString().trim();
    }
    break;
   case R.id.left_icon:
    modeSwitch.setState(false);
    break;
   case R.id.right_icon:
    modeSwitch.setState(true);
    break;
   // Blank input, after trimming, shows the placeholder toast for the current mode instead of
   // opening anything. The scan type is set before openResult because openResult picks its target
   // from it; PROCODE leads to LocalCodeResult.
   case R.id.scan_button:
    if (isProcode) {
     if (inputText.trim().length() > 0) {
      Cache.bitmap = null;
      Cache.setScanType(CodeType.PROCODE);
      openResult(inputText);
     } else {
      setToast(getResources().getString(R.string.procode_placeholder), Toast.LENGTH_SHORT);
     }
    } else {
     if (inputText.trim().length() > 0) {
      Cache.bitmap = null;
      Cache.setScanType(CodeType.QR);
      openResult(inputText);
     } else {
      setToast(getResources().getString(R.string.qrcode_placeholder), Toast.LENGTH_SHORT);
     }
    }
    
    break;
   case R.id.close_button:
    finish();
    break;
   default:
    break;
  }
 }
 
 @Override
 public void onCreate(Bundle savedInstanceState) {
  super.onCreate(savedInstanceState);
  setContentView(R.layout.code_keyboard_layout);
  codeInput = (EditText) findViewById(R.id.code_input);
  modeSwitch = (SlipButton) findViewById(R.id.mode_switch);
  zeroButton = (Button) findViewById(R.id.number_0);
  oneButton = (Button) findViewById(R.id.number_1);
  twoButton = (Button) findViewById(R.id.number_2);
  threeButton = (Button) findViewById(R.id.number_3);
  fourButton = (Button) findViewById(R.id.number_4);
  fiveButton = (Button) findViewById(R.id.number_5);
  sixButton = (Button) findViewById(R.id.number_6);
  sevenButton = (Button) findViewById(R.id.number_7);
  eightButton = (Button) findViewById(R.id.number_8);
  nineButton = (Button) findViewById(R.id.number_9);
  sixtyNineButton = (Button) findViewById(R.id.number_69);
  ninetySevenButton = (Button) findViewById(R.id.number_97);
  deleteButton = (ImageButton) findViewById(R.id.delete_button);
  scanButton = (LinearLayout) findViewById(R.id.scan_button);
  closeButton = (ImageButton) findViewById(R.id.close_button);
  leftIcon = (ImageView) findViewById(R.id.left_icon);
  rightIcon = (ImageView) findViewById(R.id.right_icon);
  
  // TYPE_NULL keeps the system keyboard from editing the field, so the buttons are the way to
  // enter text.
  codeInput.setInputType(InputType.TYPE_NULL);
  
  closeButton.setOnClickListener(this);
  
  zeroButton.setOnClickListener(this);
  oneButton.setOnClickListener(this);
  twoButton.setOnClickListener(this);
  threeButton.setOnClickListener(this);
  fourButton.setOnClickListener(this);
  fiveButton.setOnClickListener(this);
  sixButton.setOnClickListener(this);
  sevenButton.setOnClickListener(this);
  eightButton.setOnClickListener(this);
  nineButton.setOnClickListener(this);
  sixtyNineButton.setOnClickListener(this);
  ninetySevenButton.setOnClickListener(this);
  deleteButton.setOnClickListener(this);
  scanButton.setOnClickListener(this);
  leftIcon.setOnClickListener(this);
  rightIcon.setOnClickListener(this);
  
  modeSwitch.setOnToggleListener(this);
  
  codeInput.addTextChangedListener(new CodeKeyBoardTextWatcher(this));
    
  // openResult uses this for the beep and the vibration.
  decoder = new BeepManager(this);
 }
}
