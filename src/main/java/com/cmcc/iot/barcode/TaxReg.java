/*
 * On-screen numeric keypad for entering a mobile number: each digit key inserts its digit at the
 * cursor of numberInput, the delete key removes one character, and submit returns inputText to the
 * caller under the "mobile" extra once it fits phonePattern. TYPE_NULL keeps the soft keyboard
 * from being used, leaving these keys as the way to type. Digit keys leave inputText unchanged
 * here, so the value submit checks after typing depends on the TaxRegTextWatcher attached in
 * onCreate.
 */
package com.cmcc.iot.barcode;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;

public class TaxReg extends BaseActivity implements View.OnClickListener {
	EditText numberInput;
	Button zeroKey;
	Button oneKey;
	Button twoKey;
	Button threeKey;
	Button fourKey;
	Button fiveKey;
	Button sixKey;
	Button sevenKey;
	Button eightKey;
	Button nineKey;
	ImageButton deleteKey;
	ImageButton backButton;
	String inputText = "";
	/**
	 * String.matches needs the whole text to fit, so this accepts exactly 11 digits starting with
	 * 1: "10000000000" passes, while a 10-digit text or one starting with 2 fails.
	 */
	final String phonePattern = "^1[0-9]{10}";
	
	/**
	 * Inserts val at index in the field's editable text; callers pass the cursor position, so a
	 * digit lands where the cursor is, not always at the end.
	 */
	private void insertText(String val, int index)
	{
		Editable post = numberInput.getEditableText();
		post.insert(index, val);
	}
	
	@Override
	public void onClick(View v) {
		switch(v.getId()) {
		case R.id.deleteKey:
			// Deletes the single character before the cursor: with "123" and the cursor at 3,
			// delete(2, 3) leaves "12". At position 0 nothing happens.
			int begin = numberInput.getSelectionStart();
			if(begin>0)
			{
				numberInput.getEditableText().delete(begin-1, begin);
				inputText = numberInput.getText().toString().trim();
			}
			break;
		case R.id.btn_back:
			// Leaving by back returns RESULT_CANCELED with no data, so the caller gets no number.
			setResult(RESULT_CANCELED);
			finish();
			break;
		case R.id.sevenKey:
			insertText("7", numberInput.getSelectionStart());
			break;
		case R.id.eightKey:
			insertText("8", numberInput.getSelectionStart());
			break;
		case R.id.nineKey:
			insertText("9", numberInput.getSelectionStart());
			break;
		case R.id.fourKey:
			insertText("4", numberInput.getSelectionStart());
			break;
		case R.id.fiveKey:
			insertText("5", numberInput.getSelectionStart());
			break;
		case R.id.sixKey:
			insertText("6", numberInput.getSelectionStart());
			break;
		case R.id.oneKey:
			insertText("1", numberInput.getSelectionStart());
			break;
		case R.id.twoKey:
			insertText("2", numberInput.getSelectionStart());
			break;
		case R.id.threeKey:
			insertText("3", numberInput.getSelectionStart());
			break;
		case R.id.zeroKey:
			insertText("0", numberInput.getSelectionStart());
			break;
		case R.id.submit:
			// A mobile number goes back to the caller, which registers the invoice to it.
			if(inputText.matches(phonePattern)) {
				setResult(RESULT_OK, new Intent().putExtra("mobile", inputText));
				finish();
			} else {
				// A failed match marks the field with an error and keeps the screen open.
				numberInput.setError(getString(R.string.tax_mobile_error));
			}
			break;
		default:
		}
	}
	
	/* (non-Javadoc)
	 * @see android.app.Activity#onCreate(android.os.Bundle)
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		super.setContentView(R.layout.telephone_keyboard);
		numberInput = (EditText) findViewById(R.id.keyboardEdit);
		zeroKey = (Button) findViewById(R.id.zeroKey);
		oneKey = (Button) findViewById(R.id.oneKey);
		twoKey = (Button) findViewById(R.id.twoKey);
		threeKey = (Button) findViewById(R.id.threeKey);
		fourKey = (Button) findViewById(R.id.fourKey);
		fiveKey = (Button) findViewById(R.id.fiveKey);
		sixKey = (Button) findViewById(R.id.sixKey);
		sevenKey = (Button) findViewById(R.id.sevenKey);
		eightKey = (Button) findViewById(R.id.eightKey);
		nineKey = (Button) findViewById(R.id.nineKey);
		deleteKey = (ImageButton) findViewById(R.id.deleteKey);
		
		backButton = (ImageButton) findViewById(R.id.btn_back);
		
		numberInput.setInputType(InputType.TYPE_NULL);
		
		backButton.setOnClickListener(this);
		zeroKey.setOnClickListener(this);
		oneKey.setOnClickListener(this);
		twoKey.setOnClickListener(this);
		threeKey.setOnClickListener(this);
		fourKey.setOnClickListener(this);
		fiveKey.setOnClickListener(this);
		sixKey.setOnClickListener(this);
		sevenKey.setOnClickListener(this);
		eightKey.setOnClickListener(this);
		nineKey.setOnClickListener(this);
		deleteKey.setOnClickListener(this);
		findViewById(R.id.submit).setOnClickListener(this);
		numberInput.addTextChangedListener(new TaxRegTextWatcher(this));
	}
}
