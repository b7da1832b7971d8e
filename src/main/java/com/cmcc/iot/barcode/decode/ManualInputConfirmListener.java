/*
 * Confirm handler of the manual-entry dialog: it trims inputEdit's text. Non-empty text clears the
 * shared bitmap, sets the scan type from the spinner, and passes the text to handleResult as a
 * non-scan result. Empty text shows a toast and calls ensureHandler so decoding can continue.
 */
package com.cmcc.iot.barcode.decode;

import android.content.DialogInterface;
import android.widget.Toast;

import com.cmcc.iot.barcode.R;
import com.cmcc.iot.barcode.common.CodeType;

final class ManualInputConfirmListener implements DialogInterface.OnClickListener {

  final CaptureActivity activity;

  ManualInputConfirmListener(CaptureActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(DialogInterface dialog, int i) {
    // Whitespace-only input is empty after trim and takes the toast branch.
    final String input = activity.inputEdit.getText().toString().trim();
    if (input.length() > 0) {
      activity.globalData.bitmap = null;
      // Spinner position 0 selects PROCODE; any other position selects QR.
      if (activity.typeSpinner.getSelectedItemPosition() == 0) {
    	  activity.globalData.setScanType(CodeType.PROCODE);
      }else{
    	  activity.globalData.setScanType(CodeType.QR);
      }
      activity.handleResult(input, null, false);
    }else{
    	Toast.makeText(activity, R.string.code_no_input, Toast.LENGTH_LONG).show();
    	activity.ensureHandler();
    }
  }

}
