/*
 * Starts one of two image sources for CardInfo according to the chosen list entry. Entry 0 opens
 * the system gallery for a JPEG with request code 3. Entry 1 opens the camera with request code 2,
 * writing into a new file under the external storage folder.
 */
package com.cmcc.iot.barcode;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.format.Time;

import java.io.File;

final class CardInfoImageSourceListener implements DialogInterface.OnClickListener {

	final CardInfo cardInfo;
	
	CardInfoImageSourceListener(CardInfo cardInfo) {
		this.cardInfo = cardInfo;
	}

	public final void onClick(DialogInterface dialog, int which) {
		switch(which) {
		case 0://系统相册
			Intent intent = new Intent(Intent.ACTION_GET_CONTENT);   
			intent.addCategory(Intent.CATEGORY_OPENABLE);   
			intent.setType("image/jpeg");
			this.cardInfo.startActivityForResult(intent, 3);
			break;
		case 1://本地拍照
			// The file name is a year-to-second time stamp, so each capture in a new second gets
			// its own file.
			Time t = new Time();
			t.setToNow();
			String filename = t.format("%Y%m%d%H%M%S").toString();
			String path = Environment.getExternalStorageDirectory().getPath();
			path += "/cmbarcode/localcard";
			File folder = new File(path);
			if (!folder.exists()) {
				boolean result = folder.mkdirs();
				// If the folder cannot be created, a toast is shown and no camera intent is sent.
				if (!result) {
					this.cardInfo.setToast(this.cardInfo.getString(R.string.compress_error), 2);
					break;
				}
			}
			if (path == null) {
				this.cardInfo.setToast(this.cardInfo.getString(R.string.compress_error), 2);
				break;
			}
			// The path and its Uri are stored on CardInfo before the camera starts, and the camera
			// is told to write its output to that Uri.
			this.cardInfo.cardCode = path+"/card"+filename+".jpg";
			File file=new File(this.cardInfo.cardCode);  
			this.cardInfo.avatarUri = Uri.fromFile(file);
			Intent intent1 = new Intent("android.media.action.IMAGE_CAPTURE");
			intent1.putExtra(MediaStore.EXTRA_OUTPUT, this.cardInfo.avatarUri);
			this.cardInfo.startActivityForResult(intent1, 2);
			break;
		}
	}

}
