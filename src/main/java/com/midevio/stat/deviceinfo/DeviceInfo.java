/*
 * Holds a device snapshot as public fields, each starting as an empty string or zero, which other
 * code fills in before calling toJson. toJson builds one JSON object from the scalar fields and
 * nests the JSON of the vendor, SIM, Wi-Fi and screen holders, each of which serializes itself the
 * same way.
 */
package com.midevio.stat.deviceinfo;

import com.midevio.stat.SNC;

import org.json.JSONException;
import org.json.JSONObject;

public class DeviceInfo
{
	/**
	 * Default channel value, sent as is unless a caller overwrites it.
	 */
	public String channel = "AN_00_90";
	public VivoInfo vivoInfo = new VivoInfo();
	public MiuiInfo xiaomiInfo = new MiuiInfo();
	public OppoInfo oppoInfo = new OppoInfo();
	public String imei = "";
	public SimInfo teleInfo = new SimInfo();
	public WifiInfo2 wifiInfo = new WifiInfo2();
	public String androidId = "";
	public String osVersion = "";
	public String apiLevel = "";
	public ScreenInfo screenInfo = new ScreenInfo();
	public String radioVersion = "";
	public String brand = "";
	public String deviceModel = "";
	public String buildId = "";
	public String display = "";
	public String manufacturer = "";
	public String device = "";
	public String hardware = "";
	public String fingerprint = "";
	public String serialNumber = "";
	public String buildType = "";
	public String buildTags = "";
	public String buildHost = "";
	public String buildUser = "";
	public String codename = "";
	public String buildIncremental = ""; // Build.VERSION.INCREMENTAL
	public String board = "";
	public String bootloader = "";
	public String cpuAbi = "";
	public String cpuAbi2 = "";
	public String buildTime = "";
	public String bluetoothAddr = "";
	public String product = "";
	public int battery = 0;
	
	/**
	 * These stay null unless assigned, and org.json's put removes a key whose value is null, so a
	 * null cpuInfo or memInfo leaves "cpu" or "mem" out of the output.
	 */
	public JSONObject cpuInfo;
	public JSONObject memInfo;

	public DeviceInfo()
	{
	}
	
	public JSONObject toJson()
	{
		try
		{
			JSONObject json = new JSONObject();
			json.put("channel", channel);

			// A nested toJson returns null when it fails, and putting null drops the key, so the
			// parent object is still built without that section.
			json.put("vivoInfo", vivoInfo.toJson());
			json.put("xiaomiInfo", xiaomiInfo.toJson());

			json.put("oppoInfo", oppoInfo.toJson());

			json.put("imei", imei);
			
			json.put("teleInfo", teleInfo.toJson());

			// Several output keys differ from their field names, such as "wfInfo", "id",
			// "manufac", "type" and "blueAddr"; these strings, not the fields, define the JSON
			// format.
			json.put("wfInfo", wifiInfo.toJson());

			json.put("androidId", androidId);
			json.put("osVersion", osVersion);
			json.put("apiLevel", apiLevel);

			json.put("screenInfo", screenInfo.toJson());

			json.put("radioVersion", radioVersion);
			json.put("brand", brand);
			json.put("deviceModel", deviceModel);
			json.put("id", buildId);
			json.put("display", display);
			json.put("manufac", manufacturer);
			json.put("device", device);
			json.put("hardware", hardware);
			json.put("fingerprint", fingerprint);
			json.put("serialNumber", serialNumber);
			json.put("type", buildType);
			json.put("tags", buildTags);
			json.put("host", buildHost);
			json.put("user", buildUser);
			json.put("codename", codename);
			json.put("incremental", buildIncremental);
			json.put("board", board);
			json.put("bootloader", bootloader);
			json.put("cpuAbi", cpuAbi);
			json.put("cpuAbi2", cpuAbi2);
			json.put("buildTime", buildTime);
			json.put("blueAddr", bluetoothAddr);
			json.put("product", product);
			json.put("battery", battery);
			
			json.put("cpu", cpuInfo);
			json.put("mem", memInfo);
			
			return json;
		}
		catch (JSONException e)
		{
			if (SNC.sDebug())
			{
				e.printStackTrace();
			}
			// A JSONException discards the partly built object and yields null; the stack trace is
			// printed only when SNC.sDebug() returns true.
			return null;
		}
	}
}
