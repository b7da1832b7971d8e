package com.cmcc.iot.barcode.codelife.net;

import android.net.Uri;
import android.text.TextUtils;

import com.cmcc.iot.barcode.model.UserInfo;
import com.cmcc.iot.barcode.model.InvoiceInfo;

import org.json.JSONException;
import org.json.JSONObject;

public class CodeLifeClient {
	public static final int CODELIFE_GROUPBUY_REQUEST_CODE = 1;
	public static final int CODELIFE_GROUPBUYLIST_REQUEST_CODE = 2;
	public static int CODELIFE_OTHER_ACTIVITY_REQUESTCODE = 3;

	/**
	 * The input is URL-decoded before parsing. Empty input, malformed JSON or a missing key
	 * returns null. replyCode 0 fills name from replyURL; any other code fills token from
	 * replyMsg.
	 */
	public InvoiceInfo getTaxData(String jsonData) {
		if (!TextUtils.isEmpty(jsonData)) {
			jsonData = Uri.decode(jsonData);
                        InvoiceInfo rst = null;
			try {
				JSONObject jo = new JSONObject(jsonData);
                                rst = new InvoiceInfo();
				rst.userInfo = new UserInfo();
				int type = jo.getInt("replyCode");
				rst.userInfo.type = type;
				if (rst.userInfo.type == 0) {
                                        rst.userInfo.name = jo.getString("replyURL");
				} else {
					rst.userInfo.token = jo.getString("replyMsg");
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
