/*
 * Shows the disclaimer page under a titled header whose back button is made visible and wired to
 * DisclaimerCloseListener.
 */
package com.cmcc.iot.barcode;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

public class Disclaimer extends BaseActivity {
 ImageButton backButton;
 TextView titleText;

 @Override
 public void onCreate(Bundle savedInstanceState) {
  super.onCreate(savedInstanceState);
  setContentView(R.layout.about_disclaimer_layout);
  titleText = (TextView) findViewById(R.id.title_text);
  titleText.setText(R.string.about_disclaimer);
  backButton = (ImageButton) findViewById(R.id.back_button);
  backButton.setVisibility(View.VISIBLE);
  backButton.setOnClickListener(new DisclaimerCloseListener(this));
 }
}
