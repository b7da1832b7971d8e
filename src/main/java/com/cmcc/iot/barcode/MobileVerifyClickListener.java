/*
 * Checks the phone field before asking the activity for a verify code: the trimmed text must be
 * non-empty, exactly 11 characters long and pass the mobile-number check, and each failure shows
 * its own toast. Only then is getVerify called with type "3", if a network is available; otherwise
 * the network error dialog opens.
 */
package com.cmcc.iot.barcode;

import android.view.View;

import com.cmcc.iot.barcode.common.BarcodeUtils;

final class MobileVerifyClickListener implements View.OnClickListener {
	
	final BaseActivity activity;
	
	MobileVerifyClickListener(BaseActivity activiy){
		this.activity = activiy;
	}
	
	@Override
	public void onClick(View vv) {
		
		if(activity.phoneInput.getText().toString().trim().length()==0){
			activity.setToast(activity.getString(R.string.mobile_phone_hint), 2);
			return;
		}else if(activity.phoneInput.getText().toString().trim().length()!=11){
			activity.setToast(activity.getString(R.string.rmobile_length_error), 2);
			return;
		}else if(!BarcodeUtils.isMobileNumber(activity.phoneInput.getText().toString().trim())){
			activity.setToast(activity.getString(R.string.mobile_number_error), 2);
			return;
		}
		
		if(BarcodeUtils.isNetworkAvailable(activity)){
			activity.getVerify(activity.phoneInput.getText().toString().trim(),"3");
		}else{
			activity.openNetErrDialog();
		}
	}
}
