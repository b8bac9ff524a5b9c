/*
 * Holds four ROM and version strings, empty until set, and turns them into the JSON object that
 * DeviceInfo nests under "oppoInfo"; a JSONException makes toJson return null instead of a partial
 * object.
 */
package com.midevio.stat.deviceinfo;

import com.midevio.stat.SNC;

import org.json.JSONException;
import org.json.JSONObject;

public class OppoInfo
{
	public String romVersion = "";
	public String oppoVersion = "";
	public String appVersion = "";
	public String rom = "";
	
	public OppoInfo()
	{
	}
	
	public JSONObject toJson()
	{
		try
		{
			JSONObject json = new JSONObject();
			json.put("romVersion", romVersion);
			json.put("oppoVersion", oppoVersion);
			json.put("appVersion", appVersion);
			json.put("rom", rom);
			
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
