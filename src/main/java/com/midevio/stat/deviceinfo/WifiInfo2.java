/*
 * Holds the Wi-Fi MAC address, SSID and BSSID as strings and serializes them for DeviceInfo's
 * "wfInfo" entry, returning null if a put throws.
 */
package com.midevio.stat.deviceinfo;

import com.midevio.stat.SNC;

import org.json.JSONException;
import org.json.JSONObject;

public class WifiInfo2
{
	//wifi信息
	public String macAddr = "";
	public String ssid = "";
	public String bssid = "";
	
	public WifiInfo2()
	{
	}
	
	public JSONObject toJson()
	{
		try
		{
			JSONObject json = new JSONObject();
			json.put("macAddr", macAddr);
			json.put("ssid", ssid);
			json.put("bssid", bssid);
			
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
