/*
 * Shares one accelerometer listener across the process and turns its latest x, y and z reading
 * into a short text value. getValue takes a reference through the counted start, polls up to about
 * one second for an event delivered to onSensorChanged, formats the three values and releases the
 * reference with stop, which unregisters only when the count reaches zero.
 */
package com.midevio.stat.newstat;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import com.midevio.stat.SNC;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

public final class MySensorManager implements SensorEventListener
{

	private SensorManager mSensorManager = null;

	private int dataReady = 0;
	private float[] mEventValue = new float[3];
	/**
	 * One decimal place with US symbols, so 9.8066 becomes "9.8" with a dot separator whatever the
	 * device locale.
	 */
	private DecimalFormat mDecimalFormat = new DecimalFormat("0.0", DecimalFormatSymbols.getInstance(Locale.US));

	private int mCount;
	private MySensorManager(Context context)
	{
		context = context.getApplicationContext();
		if (context != null)
		{
			mSensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
		}
	}

	private static volatile MySensorManager sInstance;
	public static MySensorManager get(Context context)
	{
		if (sInstance == null)
		{
			synchronized (MySensorManager.class)
			{
				if (sInstance == null)
				{
					sInstance = new MySensorManager(context);
				}
			}
		}
		return sInstance;
	}

	private synchronized void start()
	{
		try
		{
			if (mSensorManager != null)
			{
				// Registration happens only on the move from 0 to 1; if it fails the count stays
				// 0, so the next start tries again, and stop's mCount > 0 check keeps the count
				// from going negative.
				if (mCount == 0)
				{
					Sensor accelerometer = mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
					if (!mSensorManager.registerListener(this, accelerometer, SensorManager.SENSOR_DELAY_NORMAL))
					{
						return;
					}
				}
				mCount += 1;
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
	private synchronized void stop()
	{
		try
		{
			if (mSensorManager != null && mCount > 0)
			{
				mCount -= 1;
				if (mCount == 0)
				{
					mSensorManager.unregisterListener(this);
				}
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
	
	
	public String getValue()
	{
		start();

		String value;
		try
		{
			// 最多等待约1秒，直到收到传感器数据
			synchronized (this)
			{
				int i = 0;
				while (dataReady == 0 && i < 10)
				{
					i++;
					// Nothing calls notify, so each wait ends after its 100 ms timeout and the
					// flag is checked again; onSensorChanged can still run meanwhile because wait
					// releases the monitor.
					wait(100);
				}
			}
		}
		catch (Exception e)
		{
			if (SNC.sDebug())
			{
				e.printStackTrace();
			}
		}
		finally
		{
			// If no event arrived in time, the last stored values are used, which read "0.0, 0.0,
			// 0.0" before any reading has been received.
			value = mDecimalFormat.format(mEventValue[0])
					+ ", " + mDecimalFormat.format(mEventValue[1])
					+", " + mDecimalFormat.format(mEventValue[2]);

			stop();
			// Clearing the flag makes the next call wait for a newer event instead of returning at
			// once.
			dataReady = 0;
		}
		return value;
	}

	@Override
	public synchronized void onSensorChanged(SensorEvent event)
	{
		// The framework may reuse the event object, so the values are copied before they are
		// stored.
		mEventValue = event.values.clone();
		dataReady = 1;
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy)
	{
	}
}
