/*
 * Carries SIM and network carrier details as strings, plus an extra field, and serializes all ten
 * under keys equal to their field names for DeviceInfo's "teleInfo" entry. toJson returns null
 * instead of a partial object if a put throws.
 */
package com.midevio.stat.deviceinfo;

import com.midevio.stat.SNC;

import org.json.JSONException;
import org.json.JSONObject;

public class SimInfo
{
	public String simCountryIso = ""; //sim国家 iso
	public String simOperator = ""; //sim运营商 数字ID
	public String simOperatorName = ""; //sim运营商 名字
	public String netCountryIso = ""; //网络国家 iso
	public String netOperator = ""; //网络运营商 数字ID
	public String netOperatorName = ""; //网络运营商 名字
	public String netType = ""; //网络类型 描述
	public String phoneType = ""; //手机类型 描述
	public String simState = ""; //sim状态 描述
	/**
	 * Serialized like the other fields, so it appears as an empty string when it is never set.
	 */
	public String extra = "";
	
	public SimInfo()
	{
	}
	
	public JSONObject toJson()
	{
		try
		{
			JSONObject json = new JSONObject();
			json.put("simCountryIso", simCountryIso);
			json.put("simOperator", simOperator);
			json.put("simOperatorName", simOperatorName);
			json.put("netCountryIso", netCountryIso);
			json.put("netOperator", netOperator);
			json.put("netOperatorName", netOperatorName);
			json.put("netType", netType);
			json.put("phoneType", phoneType);
			json.put("simState", simState);
			json.put("extra", extra);
			
			return json;
		}
		catch (JSONException e)
		{
			if (SNC.sDebug())
			{
				e.printStackTrace();
			}
			return null;
		}
	}
}
