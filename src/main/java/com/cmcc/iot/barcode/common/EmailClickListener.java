/*
 * Opens a mail composer for a fixed address when a view is clicked. It sends a SENDTO intent with
 * a mailto URI through the parser's Context. If starting the activity throws, it shows a toast
 * saying no mail app was found.
 */
package com.cmcc.iot.barcode.common;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

import com.cmcc.iot.barcode.R;

/**
 * On click, attempts to send an email.
 */
final class EmailClickListener implements View.OnClickListener
{
	final ScanResultParser parser;
	private final String address;

	EmailClickListener(final ScanResultParser parser, final String address)
	{
		this.parser = parser;
		this.address = address;
	}

	@Override
	public final void onClick(View view)
	{
		try
		{
			Intent intent = new Intent("android.intent.action.SENDTO");
			intent.setData(Uri.parse("mailto:" + address));
			this.parser.context.startActivity(intent);
		}
		catch (Exception e)
		{
			e.printStackTrace();
			Toast.makeText(this.parser.context, this.parser.context.getString(R.string.can_not_find_mail), Toast.LENGTH_LONG).show();
		}
	}
}
