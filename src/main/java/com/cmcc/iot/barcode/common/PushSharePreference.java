/*
 * Stores app settings and counters as key/value pairs in one private SharedPreferences file and
 * writes each change at once with commit(). Typed save/get helpers wrap putX/getX with fixed
 * defaults: -1 for ints, null for strings and false for booleans. The named accessors either build
 * on those helpers or open the preferences directly. Some keys depend on each other: the first
 * saved user becomes the master account, the update version is kept as one "version&millis"
 * string, and the history total is recomputed on every history save.
 */
package com.cmcc.iot.barcode.common;

import android.content.Context;
import android.content.SharedPreferences;

import com.cmcc.iot.barcode.data.HistoryNumData;
import com.cmcc.iot.barcode.data.UpdateVersion;
import com.cmcc.iot.barcode.data.UserCenterNum;

import java.util.Map;

public class PushSharePreference implements Const {
	/**
	 * Context used for every getSharedPreferences call; nothing here checks it, so it must be
	 * non-null.
	 */
	private Context ctx;
	/**
	 * Single preferences file shared by every key here; renaming it would leave all previously
	 * stored values unreachable through this class.
	 */
	private String FileName = "cmbarcode";

	public PushSharePreference(Context ctx) {
		this.ctx = ctx;
	}

	/**
	 * Each writer opens the file, applies one change and calls commit(), which writes
	 * synchronously on the calling thread; its boolean result is discarded.
	 */
	public void saveIntValueToSharePreferences(String key, int value) {
		SharedPreferences sharePre = ctx.getSharedPreferences(FileName,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharePre.edit();
		editor.putInt(key, value);
		editor.commit();
	}

	public void saveStringValueToSharePreference(String key, String value) {
		SharedPreferences sharePre = ctx.getSharedPreferences(FileName,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharePre.edit();
		editor.putString(key, value);
		editor.commit();
	}

	public void saveBooleanValueToSharePreference(String key, boolean value) {
		SharedPreferences sharePre = ctx.getSharedPreferences(FileName,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharePre.edit();
		editor.putBoolean(key, value);
		editor.commit();
	}

	/**
	 * Private; only getIntValueAndRemoveByKey uses it.
	 */
	private void removeSharePreferences(String key) {
		SharedPreferences sharePre = ctx.getSharedPreferences(FileName,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharePre.edit();
		editor.remove(key);
		editor.commit();
	}

	public boolean contains(String key) {
		SharedPreferences sharePre = ctx.getSharedPreferences(FileName,
				Context.MODE_PRIVATE);
		return sharePre.contains(key);
	}

	/**
	 * getAll returns Map<String, ?>, so this cast is unchecked; values keep their stored types
	 * such as Integer, String or Boolean.
	 */
	public Map<String, Object> getAllMap() {
		SharedPreferences sharePre = ctx.getSharedPreferences(FileName,
				Context.MODE_PRIVATE);
		return (Map<String, Object>) sharePre.getAll();
	}

	/**
	 * Missing keys read as -1, so a stored -1 and an absent key look the same; use contains to
	 * tell them apart.
	 */
	public Integer getIntValueByKey(String key) {
		SharedPreferences sharePre = ctx.getSharedPreferences(FileName,
				Context.MODE_PRIVATE);
		return sharePre.getInt(key, -1);
	}

	public String getStringValueByKey(String key) {
		SharedPreferences sharePre = ctx.getSharedPreferences(FileName,
				Context.MODE_PRIVATE);
		return sharePre.getString(key, null);
	}

	/**
	 * False when the key is absent; a key holding a non-boolean value makes getBoolean throw
	 * ClassCastException.
	 */
	public Boolean getBooleanValueByKey(String key) {
		SharedPreferences sharePre = ctx.getSharedPreferences(FileName,
				Context.MODE_PRIVATE);
		return sharePre.getBoolean(key, false);
	}

	/**
	 * Reads, then removes in a separate commit; for an absent key it returns -1 and the removal
	 * changes nothing.
	 */
	public Integer getIntValueAndRemoveByKey(String key) {
		Integer value = getIntValueByKey(key);
		removeSharePreferences(key);
		return value;
	}

	/**
	 * Maps a missing "user" entry to an empty string, never null.
	 */
	public String getUser() {
		String user = getStringValueByKey("user");
		if (user == null) {
			user = "";
		}
		return user;
	}

	/**
	 * The first saved user also becomes the master account: saveUser("a") then saveUser("b")
	 * leaves masteraccount "a" and user "b".
	 */
	public void saveUser(String user) {
		if (getMasterAccount() == null)
			saveMasterAccount(user);
		saveStringValueToSharePreference("user", user);
	}

	/**
	 * Same empty-string fallback as getUser.
	 */
	public String getPwd() {
		String pwd = getStringValueByKey("pwd");
		if (pwd == null) {
			pwd = "";
		}
		return pwd;
	}

	public void savePwd(String pwd) {
		saveStringValueToSharePreference("pwd", pwd);
	}

	public void saveMasterAccount(String user) {
		saveStringValueToSharePreference("masteraccount", user);
	}

	/**
	 * Null until saveUser or saveMasterAccount has stored a value.
	 */
	public String getMasterAccount() {
		return getStringValueByKey("masteraccount");
	}

	/**
	 * A null Boolean is unboxed for the boolean parameter and throws NullPointerException.
	 */
	public void setDisclaimer(Boolean disclaimer) {
		saveBooleanValueToSharePreference("disclaimer", disclaimer);
	}

	public boolean getDisclaimer() {
		return getBooleanValueByKey("disclaimer");

	}

	public void setFirstRun(Boolean isFirstRun) {
		saveBooleanValueToSharePreference("firstrun", isFirstRun);
	}

	/**
	 * The stored flag is negated and defaults to false, so this returns true until "firstrun" is
	 * stored as true.
	 */
	public boolean isFirstRun() {
		return !getBooleanValueByKey("firstrun");
	}

	public void setTorch(boolean torch) {
		saveBooleanValueToSharePreference("torch", torch);
	}

	public boolean getTorch() {
		return getBooleanValueByKey("torch");
	}

	public boolean isAutoLogin() {
		return getBooleanValueByKey("autologin");
	}

	public void saveAutoLogin(boolean autologin) {
		saveBooleanValueToSharePreference("autologin", autologin);
	}

	public void saveDefaultAvatar(String path) {
		SharedPreferences sharePre = ctx.getSharedPreferences(FileName,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharePre.edit();
		editor.putString("defaultavatar", path);
		editor.commit();
	}

	/**
	 * Stores an empty string instead of removing the key, so contains("defaultavatar") stays true
	 * and getDefaultAvatar returns "".
	 */
	public void delDefaultAvatar(String path) {
		SharedPreferences sharePre = ctx.getSharedPreferences(FileName,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharePre.edit();
		editor.putString("defaultavatar", "");
		editor.commit();
	}

	public String getDefaultAvatar() {
		SharedPreferences sharePre = ctx.getSharedPreferences(FileName,
				Context.MODE_PRIVATE);
		String result = sharePre.getString("defaultavatar", "");
		return result;
	}

	/**
	 * Joins the version and the current time in milliseconds with "&"; version "2.1" saved at
	 * 1234567 ms is stored as "2.1&1234567".
	 */
	public void saveUpdateVersion(String targetversion) {
		Long begin = System.currentTimeMillis();
		String result = String.valueOf(targetversion) + "&"
				+ String.valueOf(begin);
		SharedPreferences sharePre = ctx.getSharedPreferences(FileName,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharePre.edit();
		editor.putString("targetversion", result);
		editor.commit();
	}

	/**
	 * Splits on "&", so "2.1&1234567" gives targetversion "2.1" and lasttime "1234567"; with
	 * nothing stored the object is returned as constructed.
	 */
	public UpdateVersion getUpdateVersion() {
		SharedPreferences sharePre = ctx.getSharedPreferences(FileName,
				Context.MODE_PRIVATE);
		String result = sharePre.getString("targetversion", "");
		UpdateVersion uvs = new UpdateVersion();
		if (result.length() > 0) {
			String[] tmp = result.split("&");
			uvs.targetversion = tmp[0];
			uvs.lasttime = tmp[1];
		}
		return uvs;
	}

	/**
	 * True until saveGuidState stores false; no method here sets it back.
	 */
	public boolean getGuidState() {
		SharedPreferences sharePre = ctx.getSharedPreferences(FileName,
				Context.MODE_PRIVATE);
		boolean state = sharePre.getBoolean("firstguid", true);
		return state;
	}

	public void saveGuidState() {
		SharedPreferences sharePre = ctx.getSharedPreferences(FileName,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharePre.edit();
		editor.putBoolean("firstguid", false);
		editor.commit();
	}

	/**
	 * Same pattern as getGuidState, under the "usercenterguid" key.
	 */
	public boolean getUserCenterGuidState() {
		SharedPreferences sharePre = ctx.getSharedPreferences(FileName,
				Context.MODE_PRIVATE);
		boolean state = sharePre.getBoolean("usercenterguid", true);
		return state;
	}

	public void saveUserCenterGuidState() {
		SharedPreferences sharePre = ctx.getSharedPreferences(FileName,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharePre.edit();
		editor.putBoolean("usercenterguid", false);
		editor.commit();
	}

	/**
	 * Each counter reads 0 when never saved.
	 */
	public UserCenterNum getUserCenterNum() {
		UserCenterNum result = new UserCenterNum();
		SharedPreferences sharePre = ctx.getSharedPreferences(FileName,
				Context.MODE_PRIVATE);
		result.cert = sharePre.getInt("usernum_cert", 0);
		result.collection = sharePre.getInt("usernum_collection", 0);
		result.cards = sharePre.getInt("usernum_cards", 0);
		return result;
	}

	// type: 0 = cert, 1 = collection, anything else = cards
	public void saveUserCenterNum(int type, int num) {
		SharedPreferences sharePre = ctx.getSharedPreferences(FileName,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharePre.edit();
		String key;
		if (type == 0) {
			key = "usernum_cert";
		} else if (type == 1) {
			key = "usernum_collection";
		} else
			key = "usernum_cards";
		editor.putInt(key, num);
		editor.commit();
	}

	/**
	 * Reads the collection count (0 if absent) and commits it plus one; the cert and cards
	 * counters are untouched.
	 */
	public void AddOneUserCenterCollection() {
		SharedPreferences sharePre = ctx.getSharedPreferences(FileName,
				Context.MODE_PRIVATE);
		int num = sharePre.getInt("usernum_collection", 0);
		SharedPreferences.Editor editor = sharePre.edit();
		String key = "usernum_collection";
		editor.putInt(key, num + 1);
		editor.commit();
	}

	public HistoryNumData getHistoryNum() {
		HistoryNumData result = new HistoryNumData();
		SharedPreferences sharePre = ctx.getSharedPreferences(FileName,
				Context.MODE_PRIVATE);
		result.decodenum = sharePre.getInt("history_decode_num", 0);
		result.encodenum = sharePre.getInt("history_encode_num", 0);
		result.totalnum = sharePre.getInt("history_total_num", 0);
		return result;
	}

	/**
	 * Writes this kind's count and recomputes the total in one commit: with encode stored as 3,
	 * saveHistoryNum(false, 5) stores decode 5 and total 8.
	 */
	public void saveHistoryNum(boolean isEncode, int num) {
		Context ctx = this.ctx;
		SharedPreferences sharePre = ctx.getSharedPreferences(FileName,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharePre.edit();
		String key;
		if (isEncode)
			key = "history_encode_num";
		else
			key = "history_decode_num";
		editor.putInt(key, num);
		// total = this count plus the stored count of the other kind
		if (!isEncode)
			key = "history_encode_num";
		else
			key = "history_decode_num";
		// Reads the committed count of the other kind; the pending put above targets a different
		// key, so it does not affect this read.
		int _another = sharePre.getInt(key, 0);
		editor.putInt("history_total_num", _another + num);

		editor.commit();
	}

	/**
	 * True until saveLocalFileState stores false.
	 */
	public boolean getLocalFileState() {
		SharedPreferences sharePre = ctx.getSharedPreferences(FileName,
				Context.MODE_PRIVATE);
		boolean state = sharePre.getBoolean("firstsavefile", true);
		return state;
	}

	public void saveLocalFileState() {
		SharedPreferences sharePre = ctx.getSharedPreferences(FileName,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharePre.edit();
		editor.putBoolean("firstsavefile", false);
		editor.commit();
	}

}
