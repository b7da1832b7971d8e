/*
 * Background task that sends the encoded card from CardInfo to the barcode service and, on
 * success, opens CardPreView with the form data. onPreExecute replaces any showing dialog on
 * CardInfo.customDialog with a cancellable loading dialog wired to CardSubmitCancelListener.
 * doInBackground picks the cmwap or the normal request path. onPostExecute dismisses the dialog,
 * checks the returned Metadata, and either builds CardData from the edit fields and starts the
 * preview, or shows an error toast.
 */
package com.cmcc.iot.barcode;

import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;

import com.cmcc.iot.barcode.common.Base64Codec;
import com.cmcc.iot.barcode.common.BarcodeUtils;
import com.cmcc.iot.barcode.model.CardData;
import com.cmcc.iot.barcode.model.Metadata;
import com.cmcc.iot.barcode.request.BarcodeService;
import com.cmcc.iot.barcode.widget.LoadingDialog;

/**
 * 保存名片后进行展示的任务
 */
final class CardSubmitTask extends AsyncTask {
	/**
	 * Owning activity: the task reads its edit fields, flags and dialog, and writes cardData back
	 * to it.
	 */
	final CardInfo cardInfo;

	CardSubmitTask(CardInfo cardinfo) {
		cardInfo = cardinfo;
	}

	/**
	 * The two service calls differ only in the cmwap flag; the encoded card, the type "card" and
	 * the context are the same.
	 */
	@Override
	protected final Object doInBackground(Object... arg0) {
		// 保存名片
		return BarcodeUtils.isCmwapNetwork(cardInfo) ? BarcodeService
				.queryBarcodeText(true, cardInfo.encodedCard,
						"card", cardInfo) : BarcodeService.queryBarcodeText(
				false, cardInfo.encodedCard, "card", cardInfo);
	}

	@Override
	protected final void onCancelled() {
		super.onCancelled();
	}

	@Override
	protected final void onPostExecute(Object result) {
		Metadata results = (Metadata) result;
		// Dismissed first so the loading dialog is closed whatever the outcome.
		if (cardInfo.customDialog != null && cardInfo.customDialog.isShowing()) {
			cardInfo.customDialog.dismiss();
		}
		if (results != null) {
			if (results.value != null) {
				// Success needs the trimmed value to be "0" and a non-null key. For example, value
				// " 0 " with a key passes, while value "1" shows results.source as the toast.
				if (results.value.trim().equals("0") && results.key != null) {
					// 启动下一步操作
					cardInfo.cardData = new CardData();
					cardInfo.cardData.name = cardInfo.nameEdit.getText()
							.toString();
					cardInfo.cardData.title = cardInfo.titleEdit.getText()
							.toString();
					cardInfo.cardData.division = cardInfo.divisionEdit
							.getText().toString();
					cardInfo.cardData.company = cardInfo.corpEdit.getText()
							.toString();
					cardInfo.cardData.tel = cardInfo.telEdit.getText()
							.toString();
					cardInfo.cardData.address = cardInfo.addressEdit
							.getText().toString();
					cardInfo.cardData.zip = cardInfo.zipEdit.getText()
							.toString();
					cardInfo.cardData.email = cardInfo.emailEdit.getText()
							.toString();
					cardInfo.cardData.mobile = cardInfo.phoneEdit.getText()
							.toString();
					cardInfo.cardData.fax = cardInfo.faxEdit.getText()
							.toString();
					Intent intent = new Intent(cardInfo,
							CardPreView.class);
					Bundle bundle = new Bundle();
					// Editing an existing card marks the bundle isfromdatabase and passes the
					// saved avatar-default choice; a new card always sends avatardefault false.
					if (cardInfo.existingCard) {
						// The Base64-decoded key is passed as encode_str for the preview to use.
						intent.putExtra("encode_str", new String(
								Base64Codec.decode(results.key)));
						bundle.putSerializable("cardinfo",
								cardInfo.cardData);
						bundle.putBoolean("isfromdatabase", true);
						bundle.putBoolean("avatardefault",
								cardInfo.useDefaultAvatar);
						// With a card id the avatar comes from the selected path; without one the
						// existing avatarUri is passed.
						if (cardInfo.hasCardId) {
							bundle.putInt("cardid", cardInfo.cardId);
							bundle.putParcelable("avatar",
									Uri.parse(cardInfo.selectedAvatarPath));
						} else {
							bundle.putParcelable("avatar",
									cardInfo.avatarUri);
						}
						intent.putExtras(bundle);
						cardInfo.startActivity(intent);
						// CardInfo is finished so it leaves the back stack once the preview is
						// shown.
						cardInfo.finish();
					} else {
						intent.putExtra("encode_str", new String(
								Base64Codec.decode(results.key)));
						bundle.putSerializable("cardinfo",
								cardInfo.cardData);
						bundle.putBoolean("isfromdatabase", false);
						bundle.putBoolean("avatardefault", false);
						// A new card carries an avatar only when a path was chosen; a null or
						// empty path leaves the extra out.
						if (!TextUtils.isEmpty(cardInfo.selectedAvatarPath)) {
							bundle.putParcelable("avatar",
									Uri.parse(cardInfo.selectedAvatarPath));
						}
						intent.putExtras(bundle);
						cardInfo.startActivity(intent);
						cardInfo.finish();
					}
				} else {
					cardInfo.setToast(results.source, 2);
				}
			} else {
				// A null value and a null result both fall back to the generic fetch-failed
				// message.
				cardInfo.setToast(
						cardInfo.getString(R.string.err_fetch_failed),
						2);
			}
		} else {
			cardInfo.setToast(cardInfo.getString(R.string.err_fetch_failed),
					2);
		}
	}

	@Override
	protected final void onPreExecute() {
		super.onPreExecute();
		if (cardInfo.customDialog != null && cardInfo.customDialog.isShowing()) {
			cardInfo.customDialog.dismiss();
		}
		cardInfo.customDialog = LoadingDialog.show(cardInfo);
		LoadingDialog.setMessage(cardInfo.getString(R.string.task_submit_doing));
		cardInfo.customDialog.show();
		// Made cancelable so the back key fires CardSubmitCancelListener and stops the task.
		cardInfo.customDialog.setCancelable(true);
		cardInfo.customDialog.setOnCancelListener(new CardSubmitCancelListener(
				this));
	}
}
