/*
 * Toggles the CardCenter menu whenever any card in the adapter view is tapped; the position and id
 * are ignored.
 */
package com.cmcc.iot.barcode;

import android.view.View;
import android.widget.AdapterView;

final class CardCenterItemClickListener implements AdapterView.OnItemClickListener {

	final CardCenter cardCenter;

	CardCenterItemClickListener(CardCenter cardCenter) {
		this.cardCenter = cardCenter;
	}
	
	public final void onItemClick(AdapterView parent, View view, int position, long id) {
		cardCenter.toggleMenu();
	}

}
