/*
 * Builds a typed text payload from the editor's input fields and submits it for encoding when the
 * submit button is clicked. The editor's type string picks the form: card data goes to the saver's
 * vCard builder, and each other type gets a prefix followed by TAG:value; pairs, where empty
 * fields are left out. The result is stored in editor.lastInput, checked by editor.checkInput, and
 * then passed to a new EncodeTask; otherwise the editor's error message is shown as a toast.
 * Without a network connection, the error dialog opens and no fields are read.
 */
package com.cmcc.iot.barcode;

import android.view.View;

import com.cmcc.iot.barcode.common.BarcodeUtils;

/**
 * submit item encoding event listeners
 *
 */
final class EncodeClickListener implements View.OnClickListener {

    final EncodeEditor editor;

    EncodeClickListener(EncodeEditor encodeEditor) {
        super();
        editor = encodeEditor;
    }

    @Override
    public final void onClick(View view) {
        // The network is checked first, so an offline click neither reads fields nor changes
        // lastInput.
        if (!BarcodeUtils.isNetworkAvailable(editor)) {
            editor.openNetErrDialog();
            return;
        }

        editor.valid = true;
        if (editor.type.equals("card")) {
            String myInfo = editor.nameEdit.getText().toString() + editor.titleEdit.getText().toString()
            + editor.departmentEdit.getText().toString() + editor.companyEdit.getText().toString()
            + editor.addressEdit.getText().toString() + editor.zipEdit.getText().toString()
            + editor.mobileEdit.getText().toString() + editor.phoneEdit.getText().toString()
            + editor.faxEdit.getText().toString() + editor.cardEmailEdit.getText().toString();

            // Unlike the other types, the card form has no prefix; the saver builds the whole
            // payload from the ten field values.
            editor.lastInput = editor.saver.buildVCard(editor.nameEdit.getText().toString(),
                    editor.titleEdit.getText().toString(), editor.departmentEdit.getText().toString(),
                    editor.companyEdit.getText().toString(), editor.addressEdit.getText().toString(),
                    editor.zipEdit.getText().toString(), editor.phoneEdit.getText().toString(),
                    editor.mobileEdit.getText().toString(), editor.faxEdit.getText().toString(),
                    editor.cardEmailEdit.getText().toString());

        } else if (editor.type.equals("sms")) {

            String mobile = editor.smsRecipientEdit.getText().toString();
            String body = editor.smsBodyEdit.getText().toString();
            StringBuilder b = new StringBuilder();
            b.append("SMS:");
            // The prefix is always written even when both fields are empty: recipient 123 with
            // body hi gives SMS:SM:123;TXT:hi;, and no input gives just SMS:.
            if (mobile.length() > 0) {
                b.append("SM:" + mobile + ";");
            }
            if (body.length() > 0) {
                b.append("TXT:" + body + ";");
            }

            editor.lastInput = b.toString();

        } else if (editor.type.equals("email")) {
            String emailAddr = editor.emailToEdit.getText().toString();
            String subj = editor.emailSubjectEdit.getText().toString();
            String body = editor.emailBodyEdit.getText().toString();

            StringBuilder b = new StringBuilder();
            // Only the filled fields are added, so an address a@b alone gives MAIL:TO:a@b;.
            b.append("MAIL:");
            if (emailAddr.length() > 0) {
                b.append("TO:" + emailAddr + ";");

            }
            if (subj.length() > 0) {
                b.append("SUB:" + subj + ";");
            }
            if (body.length() > 0) {
                b.append("TXT:" + body + ";");
            }
            editor.lastInput = b.toString();

        } else if (editor.type.equals("text")) {
            String content = editor.textEdit.getText().toString();
            StringBuilder b = new StringBuilder();
            // Empty text gives the bare prefix DTXT:.
            b.append("DTXT:");
            if (content.length() > 0) {
                b.append("TXT:" + content + ";");
            }

            editor.lastInput = b.toString();

        } else if (editor.type.equals("dial")) {
            String mobile = editor.dialNumberEdit.getText().toString();
            String content = editor.dialDescEdit.getText().toString();
            StringBuilder b = new StringBuilder();
            // The prefix is used exactly as spelled, DAIL:, and is followed by the TEL and TXT
            // pairs.
            b.append("DAIL:");
            if (mobile.length() > 0) {
                b.append("TEL:" + mobile + ";");
            }
            if (content.length() > 0) {
                b.append("TXT:" + content + ";");
            }

            editor.lastInput = b.toString();
        } else if (editor.type.equals("url")) {
        	String url = editor.urlEdit.getText().toString();
        	StringBuilder b = new StringBuilder();
        	// The URL pair is always added even when the field is empty, so example.com gives
        	// SITE:URL:example.com;.
        	b.append("URL:" + url + ";");
        	editor.lastInput = "SITE:" + b.toString();
        }

        // If the type matches no branch, lastInput keeps its earlier value; it is null only if it
        // was never set, and then the error toast is shown.
        if (editor.lastInput != null) {
            if (editor.checkInput(editor.type, editor.lastInput)) {
                new EncodeTask(editor).execute(new String[]{editor.lastInput});
            } else {
                editor.setToast(editor.errorMessage, 2);
            }
        } else {
            editor.setToast(editor.errorMessage, 2);
        }
    }

}
