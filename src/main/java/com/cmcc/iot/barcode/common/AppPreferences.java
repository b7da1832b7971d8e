/*
 * Stores and reads the app's login, counter, flag and location settings in one private
 * SharedPreferences file, fetched anew from the held Context on every call. Each write uses its
 * own editor and commit(), which writes synchronously before returning, so a later read in any
 * method sees the new value. Getters supply defaults for absent keys, some returning "" and others
 * null. Several keys work in pairs, such as setUser with getMasterAccount, setTargetVersion with
 * getTargetVersion, and setUserNum with getUserNums.
 */
package com.cmcc.iot.barcode.common;

import android.content.Context;
import android.content.SharedPreferences;

import com.cmcc.iot.barcode.model.LoginInfo;
import com.cmcc.iot.barcode.model.ScanStats;

public final class AppPreferences {
	/**
	 * Every method reads and writes this single file name, so all keys share one namespace.
	 */
	private String prefsName = "cmbarcode";
	private Context context;

	public AppPreferences(Context context) {
		this.context = context;
	}

	/**
	 * Returns null when the key is absent; getUser and getPwd turn that into "", while
	 * getMasterAccount and getCity pass null on.
	 */
	private String readString(String key) {
		SharedPreferences prefs = context.getSharedPreferences(prefsName,
				Context.MODE_PRIVATE);
		String v = null;
		v = prefs.getString(key, null);
		return v;
	}
	
	/**
	 * Absent keys read as false, so isAutoLogin is false until setAutoLogin(true) has run.
	 */
	public final Boolean getBoolean2(String key) {
		SharedPreferences prefs = context.getSharedPreferences(prefsName,
				Context.MODE_PRIVATE);
		Boolean v = false;
		v = prefs.getBoolean(key, false);
		return v;
	}
	public final String getUser() {
		String v = null;
		v = readString("user");
		return v != null ? v : "";
	}

	public final void setUserNum(int tag, int num) {
		SharedPreferences prefs = context.getSharedPreferences(prefsName,
				Context.MODE_PRIVATE);
		String name = "";
		// Tag 0 picks usernum_cert, 1 picks usernum_collection, and any other value, such as 2 or
		// -1, falls through to usernum_cards.
		if (tag == 0) {
			name = "usernum_cert";
		} else if (tag == 1) {
			name = "usernum_collection";
		} else {
			name = "usernum_cards";
		}

		SharedPreferences.Editor editor = prefs.edit();
		editor.putInt(name, num);
		editor.commit();
	}

	public final void putInt(String key, int v) {
		SharedPreferences prefs = context.getSharedPreferences(prefsName,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putInt(key, v);
		editor.commit();
	}

	public final void putString(String key, String v) {
		SharedPreferences prefs = context.getSharedPreferences(prefsName,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString(key, v);
		editor.commit();
	}

	public final void putBoolean(String key, boolean v) {
		SharedPreferences prefs = context.getSharedPreferences(prefsName,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putBoolean(key, v);
		editor.commit();
	}

	
	public final void setAutoLogin(boolean autologin) {
		putBoolean("autologin", autologin);
	}

	public final String getPwd() {
		String v = null;
		v = readString("pwd");
		return v != null ? v : "";
	}

	public final void setUser(String name) {
		// Only the first name ever stored becomes the master account; setUser("a") then
		// setUser("b") leaves masteraccount "a" and user "b".
		String user = readString("masteraccount");
		if (user == null) {
			putString("masteraccount", name);
		}
		putString("user", name);
	}

	public final void setTargetVersion(String userName, String pwd) {
		// Joined with "&" so getTargetVersion can split the pair back apart; "u" and "p" are
		// stored as "u&p".
		String user = userName + "&" + pwd;
		SharedPreferences prefs = context.getSharedPreferences(prefsName,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString("targetversion", user);
		editor.commit();
	}

	public final String getMasterAccount() {
		return readString("masteraccount");
	}

	public final void setPwd(String pwd) {
		putString("pwd", pwd);
	}

	public final void setDefaultAvatar(String avatarDir) {
		SharedPreferences prefs = context.getSharedPreferences(prefsName,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString("defaultavatar", avatarDir);
		editor.commit();
	}

	public final boolean isAutoLogin() {
		return (getBoolean2("autologin")).booleanValue();
	}

	public final  void clearDefaultAvatar() {
		SharedPreferences prefs = context.getSharedPreferences(prefsName,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		// Cleared to "" rather than removed, which matches the "" default getDefaultAvatar returns
		// for a missing key.
		editor.putString("defaultavatar", "");
		editor.commit();
	}
 

	public final void setMyLocation(String location) {
		SharedPreferences prefs = context.getSharedPreferences(prefsName,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString("myLocation", location);
		editor.commit();
	}

	public final String getDefaultAvatar() {
		SharedPreferences prefs = context.getSharedPreferences(prefsName,
				Context.MODE_PRIVATE);
		String defaultAvatar = prefs.getString("defaultavatar", "");
		return defaultAvatar;
	}


	public final String getMyLocation() {
		SharedPreferences prefs = context.getSharedPreferences(prefsName,
				Context.MODE_PRIVATE);
		String myLocation = prefs.getString("myLocation", "");
		return myLocation;
	}

	public final LoginInfo getTargetVersion() {
		SharedPreferences prefs = context.getSharedPreferences(prefsName,
				Context.MODE_PRIVATE);
		String v = prefs.getString("targetversion", "");
		try {
			// An empty or absent value skips parsing and returns null.
			if (v.length() > 0) {
				LoginInfo li = new LoginInfo();
				// Splits at the first "&" only, so "u&p&q" gives user "u" and password "p&q"; a
				// value with no "&" makes vs[1] throw, which is caught and leads to null.
				String[] vs = v.split("&", 2);
				li.userName = vs[0];
				li.password = vs[1];
				return li;
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return null;
	}

	public final void clearFirstGuide() {
		SharedPreferences prefs = context.getSharedPreferences(prefsName,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putBoolean("firstguid", false);
		editor.commit();
	}

	
	public final void clearUserCenterGuide() {
		SharedPreferences prefs = context.getSharedPreferences(prefsName,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putBoolean("usercenterguid", false);
		editor.commit();
	}
	
	public final ScanStats getUserNums() {
		ScanStats stats = new ScanStats();
		SharedPreferences prefs = context.getSharedPreferences(prefsName,
				Context.MODE_PRIVATE);
		// Fields come from the keys setUserNum writes: tag 0 into total, tag 1 into success, other
		// tags into failure, each 0 when unset.
		stats.total = prefs.getInt("usernum_cert", 0);
		stats.success = prefs.getInt("usernum_collection", 0);
		stats.failure = prefs.getInt("usernum_cards", 0);
		return stats;
	}

	public final void incrementCollectionNum() {
		SharedPreferences prefs = context.getSharedPreferences(prefsName,
				Context.MODE_PRIVATE);
		// Reads then writes back one more, so a stored 4 becomes 5 and an absent count becomes 1.
		int collectionNum = prefs.getInt("usernum_collection", 0);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putInt("usernum_collection", ++collectionNum);
		editor.commit();
	}

	
	public final boolean isFirstSaveFile() {
		SharedPreferences prefs = context.getSharedPreferences(prefsName,
				Context.MODE_PRIVATE);
		// Defaults to true, so it reports a first save until clearFirstSaveFile stores false.
		return prefs.getBoolean("firstsavefile", true);
	}
 

	
	public final void clearFirstSaveFile() {
		SharedPreferences prefs = context.getSharedPreferences(prefsName,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putBoolean("firstsavefile", false);
		editor.commit();
	}

	public final String getCity() {
		return readString("city");
	}

	public final int getCityId() {
		SharedPreferences prefs = context.getSharedPreferences(prefsName,
				Context.MODE_PRIVATE);
		// -1 stands for no stored city id.
		int v = prefs.getInt("cityid", -1);
		return Integer.valueOf(v);
	}

	public final void markEncodeSavePop() {
		putBoolean("encodesave_pop", true);
	}

}
