/*
 * Menu screen listing six kinds of barcode content; tapping a row opens EncodeEditor with the
 * matching "type" extra, and the back button closes the menu. The rows and the back button all use
 * this activity as their click listener, so onClick dispatches on the clicked view's id.
 */
package com.cmcc.iot.barcode;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

public class EncodeMenu extends BaseActivity implements View.OnClickListener {
	
	ImageButton backButton;
	LinearLayout cardLayout;
	LinearLayout smsLayout;
	LinearLayout textLayout;
	LinearLayout urlLayout;
	LinearLayout dialLayout;
	LinearLayout emailLayout;
	TextView titleView ;
	
	@Override
	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.encodemenu);
		backButton = (ImageButton)findViewById(R.id.ibtnBack);
		titleView = (TextView)findViewById(R.id.typeLabel);
		titleView.setText(R.string.bar_code_menu);
		cardLayout = (LinearLayout)findViewById(R.id.cardLayout);
		smsLayout = (LinearLayout)findViewById(R.id.smsLayout);
		textLayout = (LinearLayout)findViewById(R.id.textLayout);
		dialLayout = (LinearLayout)findViewById(R.id.dialLayout);		
		urlLayout = (LinearLayout)findViewById(R.id.urlLayout);
		emailLayout = (LinearLayout)findViewById(R.id.emailLayout);
		
		backButton.setOnClickListener(this);
		cardLayout.setOnClickListener(this);
		smsLayout.setOnClickListener(this);
		textLayout.setOnClickListener(this);
		dialLayout.setOnClickListener(this);
		urlLayout.setOnClickListener(this);
		emailLayout.setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v){
		// The intent is built before the switch, but the back case finishes without starting it.
		Intent i = new Intent(this,EncodeEditor.class);
		switch(v.getId()){
		case R.id.ibtnBack:
			finish();
			break;		
		case R.id.cardLayout:
			// These type strings must match the values EncodeEditor compares against; otherwise it
			// shows the card layout with an unchanged label.
			i.putExtra("type", "card");
			startActivity(i);
			break;	
		case R.id.smsLayout:
			i.putExtra("type", "sms");
			startActivity(i);
			break;
		case R.id.textLayout:
			i.putExtra("type", "text");
			startActivity(i);
			break;
		case R.id.dialLayout:
			i.putExtra("type", "dial");
			startActivity(i);
			break;
		case R.id.urlLayout:
			i.putExtra("type", "url");
			startActivity(i);
			break;
			
		case R.id.emailLayout:
			i.putExtra("type", "email");
			startActivity(i);
			break;
		// Any other id opens the editor as plain text.
		default:
			i.putExtra("type", "text");
			startActivity(i);
			break;
		}
		
		
	}
}
