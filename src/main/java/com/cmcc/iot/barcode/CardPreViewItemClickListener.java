/*
 * Gallery item click handler that passes the clicked position straight to
 * CardPreView.showTemplate, so tapping the third image shows template index 2.
 */
package com.cmcc.iot.barcode;

import android.view.View;
import android.widget.AdapterView;

final class CardPreViewItemClickListener implements android.widget.AdapterView.OnItemClickListener {
	final CardPreView preView;
	
	CardPreViewItemClickListener (CardPreView preView) {
		this.preView = preView;
	}

	@Override
	public final void onItemClick(AdapterView parent, View view, int position, long id) {
		preView.showTemplate(position);
	}

}
