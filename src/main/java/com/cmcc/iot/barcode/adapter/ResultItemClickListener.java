/*
 * Passes the row's label to BarcodeUtils.openWebUrl with the adapter's context, but only when the
 * label is non-null and passes the URL check.
 */
package com.cmcc.iot.barcode.adapter;

import android.view.View;

import com.cmcc.iot.barcode.common.BarcodeUtils;
import com.cmcc.iot.barcode.model.ImageInfo;

final class ResultItemClickListener implements View.OnClickListener {
	
	final ResultListAdapter adapter;
   
	private final ImageInfo item;
	
	ResultItemClickListener(ResultListAdapter resultListAdapter, ImageInfo item){
		this.adapter = resultListAdapter;
		this.item = item;
	}

	@Override
	public void onClick(View v) {
		if(item.label != null && BarcodeUtils.isUrl(item.label))
			BarcodeUtils.openWebUrl(adapter.context, item.label);
	}

}
