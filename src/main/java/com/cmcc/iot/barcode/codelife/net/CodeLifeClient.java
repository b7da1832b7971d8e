package com.cmcc.iot.barcode.codelife.net;

import android.net.Uri;
import android.text.TextUtils;

import com.cmcc.iot.barcode.model.InvoiceInfo;

import org.json.JSONException;
import org.json.JSONObject;

public class CodeLifeClient {
	public static final int CODELIFE_GROUPBUY_REQUEST_CODE = 1;
	public static final int CODELIFE_GROUPBUYLIST_REQUEST_CODE = 2;
	public static int CODELIFE_OTHER_ACTIVITY_REQUESTCODE = 3;

	/**
	 * The input is URL-decoded before parsing. Empty input, malformed JSON or a missing key
	 * returns null. replyCode is the status; 0 fills path from replyURL; any other code fills
	 * message from replyMsg.
	 */
	public InvoiceInfo getTaxData(String jsonData) {
		if (!TextUtils.isEmpty(jsonData)) {
			jsonData = Uri.decode(jsonData);
                        InvoiceInfo rst = null;
			try {
				JSONObject jo = new JSONObject(jsonData);
                                rst = new InvoiceInfo();
				rst.result = new InvoiceInfo.Result();
				int type = jo.getInt("replyCode");
				rst.result.status = type;
				if (rst.result.status == 0) {
                                        rst.result.path = jo.getString("replyURL");
				} else {
					rst.result.message = jo.getString("replyMsg");
				}
			} catch (JSONException e) {
				e.printStackTrace();
                                rst = null;
			}
                        return rst;

		}

		return null;
	}
}
