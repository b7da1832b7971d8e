package com.cmcc.iot.barcode;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import com.android.cmcc.Login.SecurityLogin;
import com.android.cmcc.bean.CmccLocation;
import com.android.cmcc.bean.LocationParam;
import com.android.cmcc.host.LocationHostService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ScratchLocTest {
	@Test
	public void loc() {
		Application app = RuntimeEnvironment.getApplication();
		shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(new Intent("SID"),
				new ComponentName(app, LocationHostService.class),
				Robolectric.buildService(LocationHostService.class).create().get().onBind(null));
		LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
		shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		final CmccLocation[] got = new CmccLocation[1];
		SecurityLogin sl = new SecurityLogin(app);
		LocationParam p = new LocationParam(); p.setLocType("2"); p.setServiceId("SID");
		sl.setCmccLocationListener(l -> got[0] = l);
		sl.setLocationParam(p);
		assertEquals(0, sl.start());
		shadowOf(Looper.getMainLooper()).idle();
		Location loc = new Location(LocationManager.GPS_PROVIDER);
		loc.setLatitude(39.9); loc.setLongitude(116.3); loc.setTime(System.currentTimeMillis());
		shadowOf(lm).simulateLocation(loc);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(0, sl.locCapability());
		shadowOf(Looper.getMainLooper()).idle();
		assertNotNull(got[0]);
		assertEquals(39.9, got[0].getLatitude(), 1e-6);
	}
}
