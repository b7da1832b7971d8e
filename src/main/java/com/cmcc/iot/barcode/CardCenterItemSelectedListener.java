/*
 * Keeps the CardCenter title in step with the selected card by showing a one-based counter after
 * the notice text.
 */
package com.cmcc.iot.barcode;

import android.view.View;
import android.widget.AdapterView;

final class CardCenterItemSelectedListener implements AdapterView.OnItemSelectedListener {

	final CardCenter cardCenter;

	CardCenterItemSelectedListener(CardCenter cardCenter) {
		this.cardCenter = cardCenter;
	}
	
	public final void onItemSelected(AdapterView parent, View view,
			int position, long id) {
		// position is zero-based, so with 5 cards, selecting the first gives "(1/5)" and the last
		// gives "(5/5)".
		cardCenter.titleText.setText(cardCenter.getResources().getString(R.string.card_notice) + "(" + (position + 1) + "/"
				+ cardCenter.cards.size() + ")");
	}

	public final void onNothingSelected(AdapterView parent) {
	}

}
