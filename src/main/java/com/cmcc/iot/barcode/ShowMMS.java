/*
 * Shows the content of a multimedia message: onCreate binds the views, clears the title and starts
 * an MmsLoadTask with the launching intent's "path" extra, while showMessageViews places a given
 * array of views in the content area, replacing what was there. A null or empty array shows an
 * error toast and closes the screen.
 */
package com.cmcc.iot.barcode;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.cmcc.iot.barcode.common.DialogHelper;

public class ShowMMS extends BaseActivity {
	
	LinearLayout contentLayout;
	ImageButton backButton;
	DialogHelper loader;
	TextView titleText;

	/**
	 * 显示彩信内容
	 * 
	 * @param v
	 */
	final void showMessageViews(View[] v){
		if(v!=null && v.length>0){
			contentLayout.removeAllViews();
			for(int i=0; i<v.length; i++){
				// Only the first view can become the title, and only when its tag is Boolean true;
				// its text goes to the title bar instead of the content.
				if(i==0 && (Boolean) v[0].getTag()){
					try{
						titleText.setText(((TextView)v[0]).getText().toString());
					}catch(Exception ex){}
				}else{
					contentLayout.addView(v[i]);
				}
			}
		} else {
			setToast(this.getString(R.string.mms_err), 2);
			finish();
		}
	}
	
	/**
	 * onCreate
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		super.setContentView(R.layout.mms_show);
		loader = new DialogHelper(this);
		
		contentLayout = (LinearLayout) findViewById(R.id.content_Ll);
		backButton = (ImageButton) findViewById(R.id.backButton);
		titleText = (TextView) findViewById(R.id.title_label);
		
		backButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				finish();
			}
		});
		titleText.setText("");
		
		String mmsPath = getIntent().getStringExtra("path");
		MmsLoadTask task = new MmsLoadTask(this);
		task.execute(mmsPath);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	}

}
