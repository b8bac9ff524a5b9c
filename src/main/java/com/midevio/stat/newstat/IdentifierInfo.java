/*
 * Looks up the provider class by name once, at class load, and caches one instance plus each of
 * the four getters it can find. buildJson creates an IdentifierInfo, whose constructor calls every
 * cached getter with the given context, then emits only the IDs that came back non-null. A missing
 * class or method, or a failing call, leaves just the affected IDs null.
 */
package com.midevio.stat.newstat;

import android.content.Context;

import com.midevio.stat.SNC;

import java.lang.reflect.Method;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 通过反射 com.android.id.impl.IdProviderImpl 获取设备标识 (udid/oaid/vaid/aaid)
 */
public class IdentifierInfo
{
	private static Class<?> idProviderClass;
	private static Object idProvider;

	private static Method getUdidMethod;
	private static Method getOaidMethod;
	private static Method getVaidMethod;
	private static Method getAaidMethod;
	final String udid;
	final String oaid;
	final String vaid;
	final String aaid;

	static
	{
		try
		{
			idProviderClass = Class.forName("com.android.id.impl.IdProviderImpl");
			// If the class is absent or cannot be instantiated, the outer catch leaves idProvider
			// null, so every later lookup yields null and buildJson returns null.
			idProvider = idProviderClass.newInstance();
			// Each getter is resolved in its own try, so a missing method leaves only that Method
			// null while the others are still found.
			try
			{
				getUdidMethod = idProviderClass.getMethod("getUDID", Context.class);
			}
			catch (NoSuchMethodException | SecurityException ignore)
			{
			}
			try
			{
				getOaidMethod = idProviderClass.getMethod("getOAID", Context.class);
			}
			catch (NoSuchMethodException | SecurityException ignore)
			{
			}
			try
			{
				getVaidMethod = idProviderClass.getMethod("getVAID", Context.class);
			}
			catch (NoSuchMethodException | SecurityException ignore)
			{
			}
			try
			{
				getAaidMethod = idProviderClass.getMethod("getAAID", Context.class);
			}
			catch (NoSuchMethodException | SecurityException ignore)
			{
			}
		}
		catch (Exception ignore)
		{
		}
	}

	private IdentifierInfo(Context context)
	{
		this.udid = invokeIdMethod(context, getUdidMethod);
		this.oaid = invokeIdMethod(context, getOaidMethod);
		this.vaid = invokeIdMethod(context, getVaidMethod);
		this.aaid = invokeIdMethod(context, getAaidMethod);
	}

	/**
	 * Returns null when the provider or method is missing, the call throws, or the result is null;
	 * a non-String result fails the cast inside the try and also ends as null.
	 */
	private static String invokeIdMethod(Context context, Method method)
	{
		Object provider = idProvider;
		if (provider != null && method != null)
		{
			try
			{
				Object id = method.invoke(provider, context);
				if (id != null)
				{
					return (String) id;
				}
			}
			catch (Exception e)
			{
				if (SNC.sDebug())
				{
					e.printStackTrace();
				}
			}
		}
		return null;
	}

	public static JSONObject buildJson(Context context)
	{
		IdentifierInfo ii = new IdentifierInfo(context);
		// With no ID at all the result is null rather than an empty object; if only getOAID yields
		// a value, the result is {"oaid": value}.
		if (!ii.hasAnyId())
		{
			return null;
		}
		JSONObject json = new JSONObject();
		try
		{
			if (ii.udid != null)
			{
				json.put("udid", ii.udid);
			}
			if (ii.oaid != null)
			{
				json.put("oaid", ii.oaid);
			}
			if (ii.vaid != null)
			{
				json.put("vaid", ii.vaid);
			}
			if (ii.aaid != null)
			{
				json.put("aaid", ii.aaid);
			}
			return json;
		}
		catch (JSONException e)
		{
			if (SNC.sDebug())
			{
				e.printStackTrace();
			}
		}
		return null;
	}

	private boolean hasAnyId()
	{
		return udid != null || oaid != null || vaid != null || aaid != null;
	}
}
