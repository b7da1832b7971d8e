/*
 * Keeps one instance. listen() registers a single PhoneStateListener, made on the first call and
 * reused after, and its callback replaces the stored reading. removeListener() stops the updates
 * but keeps the last reading, which getSignalStrength goes on returning.
 */
package com.android.cmcc.Login;

import android.content.Context;
import android.telephony.PhoneStateListener;
import android.telephony.SignalStrength;
import android.telephony.TelephonyManager;

/**
 * Keeps the latest cell signal strength in dBm; "g" reads the GSM value, "c" the CDMA one.
 */
public class SignalStrengthListener {
	private static SignalStrengthListener self = null;
	private TelephonyManager telephony = null;
	private PhoneStateListener listener = null;
	private SignalStrength strength = null;

	public static synchronized SignalStrengthListener getInstance() {
		if (self == null)
			self = new SignalStrengthListener();
		return self;
	}

	public void listen(Context context) {
		telephony = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		if (listener == null) {
			listener = new PhoneStateListener() {
				public void onSignalStrengthsChanged(SignalStrength signalStrength) {
					strength = signalStrength;
				}
			};
		}
		telephony.listen(listener, PhoneStateListener.LISTEN_SIGNAL_STRENGTHS);
	}

	public void removeListener() {
		if (telephony != null && listener != null)
			telephony.listen(listener, PhoneStateListener.LISTEN_NONE);
	}

	public int getSignalStrength(String type) {
		if (strength == null)
			return 0;
		if ("c".equals(type))
			return strength.getCdmaDbm();
		// Any type other than "c", null included, takes this path, where LocationUtil.asu2Dbm
		// converts the GSM ASU reading.
		return LocationUtil.asu2Dbm(strength.getGsmSignalStrength());
	}
}
