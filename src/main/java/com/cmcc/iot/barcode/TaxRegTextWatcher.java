/*
 * Keeps TaxReg.inputText in step with the number input field: after every change it stores the
 * field's trimmed text, so "  12 " becomes "12".
 */
package com.cmcc.iot.barcode;

import android.text.Editable;
import android.text.TextWatcher;

final class TaxRegTextWatcher implements TextWatcher {
    
    final TaxReg taxReg;

    TaxRegTextWatcher( final TaxReg taxReg ) {
       this.taxReg = taxReg;
    }

    public final void afterTextChanged( final Editable textEditable ) {
    }

    public final void beforeTextChanged( final CharSequence text, final int start,
          final int count, final int after ) {
    }

    public final void onTextChanged( final CharSequence text, final int start,
          final int before, final int count ) {
       // The text is read from numberInput rather than from the text argument, so this watcher
       // only mirrors that one field.
       this.taxReg.inputText = this.taxReg.numberInput.getText().toString().trim();
    }
}
