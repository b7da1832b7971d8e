/*
 * Template list click handler that opens CardInfo for the tapped template and passes its index as
 * the "position" extra, so tapping the third item sends 2.
 */
package com.cmcc.iot.barcode;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

final class CardTemplateItemListener implements
		android.widget.AdapterView.OnItemClickListener {
	final CardTemplate template;

	CardTemplateItemListener(CardTemplate template) {
		this.template = template;
	}

	@Override
	public final void onItemClick(AdapterView parent, View view, int position,
			long id) {
		Intent intent = new Intent(template, CardInfo.class);
		intent.putExtra("position", position);
		template.startActivity(intent);
	}

}
