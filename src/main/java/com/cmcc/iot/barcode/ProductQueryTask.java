/*
 * Uploads a product or book description typed into ProductNothingActivity. onPreExecute shows a
 * cancelable loading dialog, doInBackground builds a ProductInfo from the activity's form and
 * sends it with uploadClientInfo, and onPostExecute dismisses the dialog, shows a toast and
 * finishes the activity on success. The session key is fetched through getKey when missing and is
 * used to encrypt the mobile field.
 */
package com.cmcc.iot.barcode;

import android.os.AsyncTask;
import android.text.TextUtils;
import android.widget.Toast;

import com.cmcc.iot.barcode.common.BarcodeUtils;
import com.cmcc.iot.barcode.model.ProductInfo;
import com.cmcc.iot.barcode.model.UserInfo;
import com.cmcc.iot.barcode.request.BarcodeService;
import com.cmcc.iot.barcode.widget.LoadingDialog;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class ProductQueryTask extends AsyncTask {
	final ProductNothingActivity activity;

	ProductQueryTask(ProductNothingActivity productnothingactivity) {
		activity = productnothingactivity;
	}

	/**
	 * Returns null without sending anything when no session key can be obtained.
	 */
	private UserInfo submitRequest() {
		UserInfo user = null;
		if (activity.Cache.sessionId == null
				|| activity.Cache.sessionId.length() == 0) {
			activity.getKey();
		}
		if (activity.Cache.sessionId != null
				&& activity.Cache.sessionId.length() > 0) {
			ProductInfo productInfo = new ProductInfo();
			productInfo.type = activity.productInfo.type;
			productInfo.code = activity.productInfo.code;
			boolean loggedIn = activity.Cache.isLoggedIn();
			String content;
			// A logged-in user's mobile is sent encrypted with the session key; otherwise the
			// field starts empty.
			if (loggedIn) {
				String userId = activity.Cache.getMobile();
				String key = activity.Cache.sessionId;
				userId = BarcodeUtils.encryptText(userId, key);
				content = userId;
			} else {
				content = "";
			}
			productInfo.mobile = content;
			content = productInfo.mobile;
			if (content == "" && activity.accountPrefs.getPwd() != null) {
				content = activity.accountPrefs.getPwd();
				String encryptText = BarcodeUtils
						.encryptText(content, activity.Cache.sessionId);
				productInfo.mobile = encryptText;
			}
			int type = activity.productInfo.type;
			String name, model, spec, price;
			String spec2;
			String price2;
			String remark;
			// Type 1 fills name, manufacturer, address and price from the first form; type 2 fills
			// name, author, press, price and summary from the second; any other type sends just
			// type, code and mobile.
			if (type == 1) {
				name = activity.productNameInput.getText().toString().trim();
				productInfo.name = name;
				model = activity.modelInput.getText().toString().trim();
				productInfo.manufacturer = model;
				spec = activity.specInput.getText().toString().trim();
				productInfo.address = spec;
				price = activity.priceInput.getText().toString().trim();
				productInfo.price = price;
			} else {
				type = activity.productInfo.type;
				if (type == 2) {
					name = activity.nameInput2.getText().toString().trim();
					productInfo.name = name;
					model = activity.modelInput2.getText().toString().trim();
					productInfo.author = model;
					spec2 = activity.specInput2.getText().toString().trim();
					productInfo.press = spec2;
					price2 = activity.priceInput2.getText().toString().trim();
					productInfo.price = price2;
					remark = activity.remarkInput.getText().toString().trim();
					productInfo.summary = remark;
				}
			}
			// keep only the numeric part of the price; failures leave it unchanged
			try {
				price = productInfo.price;
				boolean isNull = TextUtils.isEmpty(price);
				if (!isNull) {
					price2 = productInfo.price;
					Pattern pattern = Pattern
							.compile("[0-9]*[.]*[0-9]*");
					Matcher matcher = pattern.matcher(price2);
					matcher.find();
					String group = matcher.group();
					productInfo.price = group;
				}
			} catch (Exception e) {
			}
			BarcodeService barcodeservice = activity.client;
			boolean isCmwap = BarcodeUtils.isCmwapNetwork(activity);
			user = barcodeservice.uploadClientInfo(productInfo, isCmwap,
					activity);
		}
		return user;
	}

	protected final Object doInBackground(Object params[]) {
		return submitRequest();
	}

	protected final void onCancelled() {
		super.onCancelled();
	}

	/**
	 * value is what doInBackground returned, possibly null.
	 */
	protected final void onPostExecute(Object value) {
		UserInfo userinfo = (UserInfo) value;
		if (activity.dialog != null && activity.dialog.isShowing()) {
			activity.dialog.dismiss();
		}
		// Type 0 is success and the tip shown depends on activity.type; a non-null reply of
		// another type shows its token as the message.
		if (userinfo != null && userinfo.type == 0) {
			String toast = null;
			if (activity.type != 0) {
				toast = activity.getString(R.string.upload_tip_2);
				activity.setToast(toast, Toast.LENGTH_SHORT);
			} else {
				toast = activity.getString(R.string.upload_tip_1);
				activity.setToast(toast, Toast.LENGTH_SHORT);
			}
			activity.finish();
		} else if (userinfo == null) {
			String toast = activity
					.getString(R.string.request_exception_hint);
			activity.setToast(toast, 2);
		} else {
			String message = userinfo.token;
			activity.setToast(message, 2);
		}
	}

	protected final void onPreExecute() {
		super.onPreExecute();
		// Any dialog still showing is dismissed before the new loading dialog replaces the
		// activity's reference.
		if (activity.dialog != null && activity.dialog.isShowing()) {
			activity.dialog.dismiss();
		}
		LoadingDialog loadingdialog = LoadingDialog
				.show(activity);
		activity.dialog = loadingdialog;

		loadingdialog = activity.dialog;
		String message = activity.getString(R.string.send_hint);
		LoadingDialog.setMessage(message);
		activity.dialog.show();
		activity.dialog.setCancelable(true);
		ProductCancelListener product = new ProductCancelListener(this);
		activity.dialog.setOnCancelListener(product);
	}

	protected final void onProgressUpdate(Object params[]) {
	}
}
