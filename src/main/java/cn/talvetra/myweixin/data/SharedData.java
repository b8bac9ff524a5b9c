/*
 * Static helpers that read and write strings and booleans in one private SharedPreferences file
 * named by PUBNAME. Each call looks the file up again, so no state is held here. The other
 * constants are keys that callers pass in. Missing keys read back as "" or false.
 */
package cn.talvetra.myweixin.data;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 
 * 管理数据MYTOYDATA 存储SharedPreferences
 * 
 */
public class SharedData {
	public static final String PUBNAME = "MYTOYDATA";
	public static final String ERWEIMALIST = "ERWEIMALIST";
	/**
	 * The stored key is the string value, which differs from the field name, so existing data is
	 * found only under that text.
	 */
	public static final String QUNDAOHAO = "QUDAOHAO";// 群发通道号
	public static final String oktalk="oktalk";
	public static final String ischeck="ischeck";
	public static final String readxieyi="xieyi";
	public static final String myinfosuo="myinfosuo";

	// 设置String
	public static void SaveString(Context context, String value, String key) {
		SharedPreferences share = context.getSharedPreferences(PUBNAME,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = share.edit();
		edit.putString(key, value);
		// commit writes to disk before returning and reports success, but the result is dropped.
		edit.commit();
	}

	// 获取String
	public static String GetString(Context context, String key) {
		SharedPreferences share = context.getSharedPreferences(PUBNAME,
				Context.MODE_PRIVATE);
		// An absent key returns "", so a value never set cannot be told apart from a saved empty
		// string.
		return share.getString(key, "");
	}

	// 设置Boolean
	public static void SaveBoolean(Context context, boolean value, String key) {
		SharedPreferences share = context.getSharedPreferences(PUBNAME,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = share.edit();
		edit.putBoolean(key, value);
		edit.commit();
	}

	// 获取Boolean
	public static boolean GetBoolean(Context context, String key) {
		SharedPreferences share = context.getSharedPreferences(PUBNAME,
				Context.MODE_PRIVATE);
		// An absent key returns false, the same as a saved false.
		return share.getBoolean(key, false);
	}
}
