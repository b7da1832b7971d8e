/*
 * Deletes the card selected in the CardCenter gallery when the dialog button is pressed. It also
 * clears the stored default avatar, reloads and redraws the cards, and shows a notice.
 */
package com.cmcc.iot.barcode;

import android.content.DialogInterface;
import android.widget.Toast;

import com.cmcc.iot.barcode.common.AppPreferences;
import com.cmcc.iot.barcode.database.PersonalCardDao;
import com.cmcc.iot.barcode.model.BaseItem;

final class CardCenterDeleteListener implements DialogInterface.OnClickListener {

	final CardCenter cardCenter;

	CardCenterDeleteListener(CardCenter cardCenter) {
		this.cardCenter = cardCenter;
	}
	
	public final void onClick(DialogInterface dialog, int which) {
		// Stores a fresh PersonalCardDao in CardCenter's cardLoader field, replacing any earlier
		// one, before the delete below uses it.
		cardCenter.cardLoader = new PersonalCardDao(cardCenter);
		AppPreferences accountConfig = cardCenter.preferences;
		String code = ((BaseItem)cardCenter.cards.get(cardCenter.gallery.getSelectedItemPosition())).code;
		accountConfig.clearDefaultAvatar();
		cardCenter.cardLoader.deleteById(((BaseItem)cardCenter.cards.get(cardCenter.gallery.getSelectedItemPosition())).kind);
		// Reloading comes only after deleteById; showCards then redraws the gallery, and the
		// dialog is closed last.
		cardCenter.loadCards();
		cardCenter.showCards();
		cardCenter.setToast(cardCenter.getResources().getString(R.string.card_notice2), Toast.LENGTH_SHORT);
		dialog.dismiss();
	}

}
