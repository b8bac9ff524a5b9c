/*
 * Stores three version and ID strings, empty until set, and turns them into the JSON object
 * DeviceInfo nests under "vivoInfo".
 */
package com.midevio.stat.deviceinfo;

import com.midevio.stat.SNC;

import org.json.JSONException;
import org.json.JSONObject;

public class VivoInfo
{
	public String buildNumber = "";
	public String appVersion = "";
	public String vivoCid = "";
	
	public VivoInfo()
	{
	}
	
	public JSONObject toJson()
	{
		try
		{
			JSONObject json = new JSONObject();
			// buildNumber goes out under the snake_case key "build_number", unlike the camelCase
			// keys around it.
			json.put("build_number", buildNumber);
			json.put("appVersion", appVersion);
			json.put("vivoCid", vivoCid);
			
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
