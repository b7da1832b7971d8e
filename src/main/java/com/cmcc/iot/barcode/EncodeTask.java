/*
 * Sends the editor's prepared payload to the server off the main thread and, on success, opens the
 * modify screen with the decoded result. onPreExecute replaces editor.typeSelector with a
 * cancelable loading dialog whose cancel listener cancels this task. onPostExecute closes that
 * dialog and reads the returned Metadata: a value of "0" means success, and any other value shows
 * the message in source.
 */
package com.cmcc.iot.barcode;

import android.content.Intent;
import android.os.AsyncTask;
import android.widget.Toast;

import com.cmcc.iot.barcode.common.Base64Codec;
import com.cmcc.iot.barcode.common.BarcodeUtils;
import com.cmcc.iot.barcode.model.Metadata;
import com.cmcc.iot.barcode.widget.LoadingDialog;

/**
 * Async task that submits the encode content to the server and opens the result for modification
 *
 */
final class EncodeTask extends AsyncTask {
    final EncodeEditor editor;

    EncodeTask(EncodeEditor encodeEditor) {
        super();
        this.editor = encodeEditor;
    }

    @Override
    protected final void onCancelled() {
        super.onCancelled();
    }

    @Override
    protected final Object doInBackground(Object... params) {
        // Uses editor.lastInput and editor.type instead of the execute arguments; the cmwap check
        // is passed through to the client call.
        return editor.client.queryBarcodeText(BarcodeUtils.isCmwapNetwork(editor), editor.lastInput,
                editor.type, editor);
    }

    @Override
    protected final void onPostExecute(Object result) {

        Metadata meta = (Metadata) result;

        // The loading dialog is closed before any result is shown. After a cancel, AsyncTask skips
        // this method.
        if (editor.typeSelector != null && editor.typeSelector.isShowing()) {
            editor.typeSelector.dismiss();
        }

        if (meta != null) {
            try {
                if (meta.value.trim().equals("0")) {
                    editor.setToast("制码成功", Toast.LENGTH_SHORT);

                    Intent iData = new Intent(editor, EncodeModify.class);
                    // The key field is Base64-decoded into the string that the modify screen
                    // receives as encode_str.
                    iData.putExtra("encode_str", new String(Base64Codec.decode(meta.key)));
                    iData.putExtra("mType", editor.type);
                    editor.startActivity(iData);
                } else {
                    editor.setToast(meta.source, 2);
                }
            } catch (Exception e) {
                // An exception here, such as a null value or a bad key, gives the same failure
                // toast as a null result.
                editor.setToast(editor.getString(R.string.remote_fail), 2);
            }
        } else {
            editor.setToast(editor.getString(R.string.remote_fail), 2);
        }
    }

    @Override
    protected final void onPreExecute() {
        super.onPreExecute();
        if (editor.typeSelector != null && editor.typeSelector.isShowing()) {
            editor.typeSelector.dismiss();
        }
        // The loading dialog replaces any dialog that was showing, so typeSelector always refers
        // to the newest dialog.
        editor.typeSelector = LoadingDialog.show(editor);
        editor.typeSelector.setMessage(editor.getString(R.string.encoding));
        editor.typeSelector.show();
        editor.typeSelector.setCancelable(true);
        editor.typeSelector.setOnCancelListener(new EncodeCancelListener(this));
    }
}
