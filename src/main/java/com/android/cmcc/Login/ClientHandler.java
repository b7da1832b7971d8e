/*
 * Routes replies that arrive on the client messenger back into the owning SecurityLogin. Code 50
 * clears its pending-parameter flag, and 51 and 52 pass the message to its two location parsers.
 * Any other code reaches only the base Handler.
 */
package com.android.cmcc.Login;

import android.os.Handler;
import android.os.Message;

class ClientHandler extends Handler
{
	final SecurityLogin owner;
			
	ClientHandler(SecurityLogin context)
	{
		owner = context;
	}
	
	public void handleMessage(Message msg)
	{
		switch (msg.what)
		{
			//set-param response
			case 50:
				owner.isSetParam = false;
				break;
			//location response
			case 51:
				owner.getCmccLocationFromMess(msg);
				break;	
			//immediate location response
			case 52:
				owner.getCmccLocationFromImmeMess(msg);
				break;
		}
		super.handleMessage(msg);
	}
}
