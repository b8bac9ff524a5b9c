/*
 * Keeps screen metrics as strings, empty until assigned, and serializes them for DeviceInfo's
 * "screenInfo" entry, returning null on a JSONException.
 */
package com.midevio.stat.deviceinfo;

import com.midevio.stat.SNC;

import org.json.JSONException;
import org.json.JSONObject;

public class ScreenInfo
{
	public String widthPx = "";
	public String heightPx = ""; 
	public String density = ""; 
	public String densityDpi = ""; 
	public String xdpi = "";
	public String ydpi = "";
	public String scaledDensity = "";
	
	public ScreenInfo()
	{
	}
	
	public JSONObject toJson()
	{
		try
		{
			JSONObject json = new JSONObject();
			// Width and height use the short keys "wPx" and "hPx"; every other key matches its
			// field name.
			json.put("wPx", widthPx);
			json.put("hPx", heightPx);
			json.put("density", density);
			json.put("densityDpi", densityDpi);
			json.put("xdpi", xdpi);
			json.put("ydpi", ydpi);
			json.put("scaledDensity", scaledDensity);
			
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
