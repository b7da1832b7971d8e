/*
 * Callback interface whose one method receives a CmccLocation.
 */
package com.android.cmcc.listener;

import com.android.cmcc.bean.CmccLocation;

public interface CmccLocationListener {
	void onReceiveLocation(CmccLocation cmccLocation);
}
