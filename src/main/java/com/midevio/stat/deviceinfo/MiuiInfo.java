/*
 * Groups three version strings, empty by default, and serializes them under keys equal to their
 * field names; toJson returns null if a put throws, printing the trace only when SNC.sDebug() is
 * true.
 */
package com.midevio.stat.deviceinfo;

import com.midevio.stat.SNC;

import org.json.JSONException;
import org.json.JSONObject;

public class MiuiInfo
{
	public String miuiBigVersion = "";
	public String miuiVersion = "";
	public String appVersion = "";
	
	public MiuiInfo()
	{
	}
	
	public JSONObject toJson()
	{
		try
		{
			JSONObject json = new JSONObject();
			json.put("miuiBigVersion", miuiBigVersion);
			json.put("miuiVersion", miuiVersion);
			json.put("appVersion", appVersion);
			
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
