/*
 * Text watcher that copies the code input, trimmed, into board.inputText on every change, so "
 * 12a " is stored as "12a"; the before and after hooks are empty.
 */
package com.cmcc.iot.barcode;

import android.text.Editable;
import android.text.TextWatcher;

final class CodeKeyBoardTextWatcher implements TextWatcher {
	final CodeKeyBoard board;
	
	CodeKeyBoardTextWatcher (CodeKeyBoard board) {
		this.board = board;
	}

	@Override
	public final void afterTextChanged(Editable s) {
		
	}

	@Override
	public final void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
		
	}

	@Override
	public final void onTextChanged(CharSequence s, int start, int before,
			int count) {
		board.inputText = board.codeInput.getText().toString().trim();
	}

}
