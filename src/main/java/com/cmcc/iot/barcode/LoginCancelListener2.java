/*
 * Cancel handler for the loading dialog that cancels its login task, allowing interruption of a
 * running request.
 */
package com.cmcc.iot.barcode;

import android.content.DialogInterface;

final class LoginCancelListener2 implements DialogInterface.OnCancelListener {
	
	final LoginTask2 task;
	
	LoginCancelListener2(LoginTask2 task){
		this.task = task;
	}
	
	@Override
	public void onCancel(DialogInterface dialogInterface) {
	    task.cancel(true);
	}
}
