/*
 * Click handler for one certificate row. When the edit button is visible, it opens the stored file
 * in ShowMMS; otherwise it toggles the row's checkbox to select the row for deletion.
 */
package com.cmcc.iot.barcode;

import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;

import com.cmcc.iot.barcode.common.BarcodeUtils;
import com.cmcc.iot.barcode.model.CertEntry;

import java.io.File;

/**
 * 证书列表项的点击监听器类
 */
final class CertListItemClickListener implements View.OnClickListener {
	CertEntry cert;
	final CertList certList;

	public CertListItemClickListener(CertList certList, CertEntry entry) {
		this.certList = certList;
		cert = entry;
	}

	@Override
	public final void onClick(View v) {
		// 先看当前列表是否在删除状态
		if (certList.editButton.getVisibility() == View.VISIBLE) {
			// The file is on external storage, so an unmounted card shows err_sdcard and a missing
			// file shows list_cert_error instead of opening.
			if (BarcodeUtils.isExternalStorageMounted()) {
				File file = new File(cert.filePath);
				if (file.exists()) {
					Intent intent = new Intent(certList,
							ShowMMS.class);
					intent.putExtra("path", cert.filePath);
					certList.startActivity(intent);
				} else {
					certList.setToast(
							certList.getString(R.string.list_cert_error),
							2);
				}
			} else {
				certList.setToast(
						certList.getString(R.string.err_sdcard),
						2);
			}
		} else {
			// The checkbox is looked up inside the clicked row view, so only that row's selection
			// flips.
			CheckBox checker = (CheckBox) v
					.findViewById(R.id.cert_item_checked);
			checker.setChecked(!checker.isChecked());
		}

	}
}
