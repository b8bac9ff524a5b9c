/*
 * Builds a snapshot of the device (build properties, Android ID, screen metrics, SIM and network
 * operator, Wi-Fi connection, battery level, and phone ids where permitted) and writes it as one
 * JSON line to the log under "SNC". A typical sequence is requestPermissionsIfNeed, then
 * onActivityCreate, with the activity forwarding its permission result to
 * onRequestPermissionResult. That method reruns onActivityCreate when any permission was granted,
 * so fields that now need no further permission get filled. collect runs on the caller's thread,
 * while the JSON building, device-id lookup and sensor reading run on a new thread. sDebug only
 * decides whether swallowed exceptions print their stack traces.
 */
package com.midevio.stat;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PermissionInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.BatteryManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.util.Log;

import com.midevio.stat.deviceinfo.DeviceInfo;
import com.midevio.stat.newstat.IdentifierInfo;
import com.midevio.stat.newstat.MySensorManager;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Device statistics: gathers a DeviceInfo and writes it to the log. Nothing is sent anywhere.
 */
public class SNC {
    private static final String TAG = "SNC";
    /** The request code requestPermissionsIfNeed asks with. */
    public static final int REQUEST_CODE = 0x5c;

    /** True when the "SNC" log tag is enabled for DEBUG; the stat classes then print their stack traces. */
    public static boolean sDebug() {
        // False unless the device's log level for the tag is lowered to DEBUG, for example through
        // the log.tag.SNC system property.
        return Log.isLoggable(TAG, Log.DEBUG);
    }

    /**
     * Asks for every dangerous permission the manifest requests that is not granted yet, in one
     * request with REQUEST_CODE. Asks nothing before Android 6 or when all are granted.
     */
    public static void requestPermissionsIfNeed(Activity activity) {
        // Runtime permissions start at API 23; before that every listed permission is granted at
        // install.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return;
        }
        List<String> missing = new ArrayList<String>();
        PackageManager pm = activity.getPackageManager();
        try {
            // GET_PERMISSIONS fills requestedPermissions with every permission in the merged
            // manifest, including ones that libraries add.
            PackageInfo pi = pm.getPackageInfo(activity.getPackageName(), PackageManager.GET_PERMISSIONS);
            if (pi.requestedPermissions != null) {
                for (String name : pi.requestedPermissions) {
                    if (isDangerous(pm, name) && activity.checkSelfPermission(name) != PackageManager.PERMISSION_GRANTED) {
                        missing.add(name);
                    }
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            if (sDebug()) {
                e.printStackTrace();
            }
        }
        if (!missing.isEmpty()) {
            // All missing permissions go in a single request; the answer arrives in the activity's
            // onRequestPermissionsResult.
            activity.requestPermissions(missing.toArray(new String[missing.size()]), REQUEST_CODE);
        }
    }

    private static boolean isDangerous(PackageManager pm, String name) {
        try {
            PermissionInfo info = pm.getPermissionInfo(name, 0);
            // PROTECTION_MASK_BASE strips the extra flag bits so only the base level is compared.
            // A name the system does not know counts as not dangerous and is never asked for.
            return (info.protectionLevel & PermissionInfo.PROTECTION_MASK_BASE) == PermissionInfo.PROTECTION_DANGEROUS;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Takes the answer to requestPermissionsIfNeed: logs each permission's result and, when any
     * was granted, gathers the device info again with the new access. Other request codes are
     * ignored.
     */
    public static void onRequestPermissionResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode != REQUEST_CODE || permissions == null || grantResults == null) {
            return;
        }
        boolean granted = false;
        // Bounded by both arrays, so arrays of different lengths cannot index out of range; a
        // request that was interrupted delivers empty arrays and leaves granted false.
        for (int i = 0; i < permissions.length && i < grantResults.length; i++) {
            boolean ok = grantResults[i] == PackageManager.PERMISSION_GRANTED;
            Log.i(TAG, permissions[i] + (ok ? " granted" : " denied"));
            granted |= ok;
        }
        if (granted) {
            // The whole collection runs again, so each answer with a grant produces a second log
            // line.
            onActivityCreate(activity);
        }
    }

    /**
     * Fills a DeviceInfo from the device and logs its toJson(), with the device ids
     * (IdentifierInfo) and an accelerometer reading added as "ids" and "sensor". The reading takes
     * up to a second, so the logging runs on a worker thread.
     */
    public static void onActivityCreate(Activity activity) {
        // The worker thread keeps only the application context, not the activity.
        final Context context = activity.getApplicationContext();
        // collect runs synchronously here, before the thread starts.
        final DeviceInfo info = collect(activity);
        new Thread() {
            @Override
            public void run() {
                try {
                    JSONObject json = info.toJson();
                    // A null from toJson ends the run without logging anything.
                    if (json == null) {
                        return;
                    }
                    json.put("ids", IdentifierInfo.buildJson(context));
                    json.put("sensor", MySensorManager.get(context).getValue());
                    Log.i(TAG, json.toString());
                } catch (Exception e) {
                    if (sDebug()) {
                        e.printStackTrace();
                    }
                }
            }
        }.start();
    }

    /** Fills a DeviceInfo from Build, Settings, the display, telephony, Wi-Fi and the battery. */
    static DeviceInfo collect(Activity activity) {
        Context context = activity.getApplicationContext();
        DeviceInfo info = new DeviceInfo();
        info.osVersion = Build.VERSION.RELEASE;
        info.apiLevel = String.valueOf(Build.VERSION.SDK_INT);
        info.brand = Build.BRAND;
        info.deviceModel = Build.MODEL;
        info.buildId = Build.ID;
        info.display = Build.DISPLAY;
        info.manufacturer = Build.MANUFACTURER;
        info.device = Build.DEVICE;
        info.hardware = Build.HARDWARE;
        info.fingerprint = Build.FINGERPRINT;
        info.buildType = Build.TYPE;
        info.buildTags = Build.TAGS;
        info.buildHost = Build.HOST;
        info.buildUser = Build.USER;
        info.codename = Build.VERSION.CODENAME;
        info.buildIncremental = Build.VERSION.INCREMENTAL;
        info.board = Build.BOARD;
        info.bootloader = Build.BOOTLOADER;
        info.cpuAbi = Build.CPU_ABI;
        info.cpuAbi2 = Build.CPU_ABI2;
        info.buildTime = String.valueOf(Build.TIME);
        info.product = Build.PRODUCT;
        info.radioVersion = String.valueOf(Build.getRadioVersion());
        // String.valueOf turns a null result into the text "null" rather than null; the other
        // valueOf wrappers here do the same, e.g. for a missing radio version.
        info.androidId = String.valueOf(Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID));

        DisplayMetrics dm = activity.getResources().getDisplayMetrics();
        info.screenInfo.widthPx = String.valueOf(dm.widthPixels);
        info.screenInfo.heightPx = String.valueOf(dm.heightPixels);
        info.screenInfo.density = String.valueOf(dm.density);
        info.screenInfo.densityDpi = String.valueOf(dm.densityDpi);
        info.screenInfo.xdpi = String.valueOf(dm.xdpi);
        info.screenInfo.ydpi = String.valueOf(dm.ydpi);
        info.screenInfo.scaledDensity = String.valueOf(dm.scaledDensity);

        // The SIM, network and phone-type fields below need no permission; only the ids further
        // down are gated.
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if (tm != null) {
            info.teleInfo.simCountryIso = tm.getSimCountryIso();
            info.teleInfo.simOperator = tm.getSimOperator();
            info.teleInfo.simOperatorName = tm.getSimOperatorName();
            info.teleInfo.netCountryIso = tm.getNetworkCountryIso();
            info.teleInfo.netOperator = tm.getNetworkOperator();
            info.teleInfo.netOperatorName = tm.getNetworkOperatorName();
            info.teleInfo.netType = String.valueOf(tm.getNetworkType());
            info.teleInfo.phoneType = String.valueOf(tm.getPhoneType());
            info.teleInfo.simState = String.valueOf(tm.getSimState());
            // Inside the app's own process this checks the app's own grant. Without
            // READ_PHONE_STATE, imei and serialNumber keep whatever DeviceInfo starts them with.
            if (context.checkCallingOrSelfPermission(Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
                try {
                    info.imei = String.valueOf(tm.getDeviceId());
                    // Build.getSerial exists from API 26; earlier releases expose the static
                    // Build.SERIAL.
                    info.serialNumber = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? Build.getSerial() : Build.SERIAL;
                } catch (SecurityException e) {
                    // Android 10 and later keep these from ordinary apps.
                }
            }
        }

        WifiManager wm = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        // getConnectionInfo needs ACCESS_WIFI_STATE, so both the service and the grant are checked
        // before calling it.
        if (wm != null && context.checkCallingOrSelfPermission(Manifest.permission.ACCESS_WIFI_STATE) == PackageManager.PERMISSION_GRANTED) {
            WifiInfo wi = wm.getConnectionInfo();
            if (wi != null) {
                // On newer Android releases these getters can return placeholder values instead of
                // the real address and network name.
                info.wifiInfo.macAddr = String.valueOf(wi.getMacAddress());
                info.wifiInfo.ssid = String.valueOf(wi.getSSID());
                info.wifiInfo.bssid = String.valueOf(wi.getBSSID());
            }
        }

        // Registering a null receiver for the sticky battery broadcast returns its last value
        // without subscribing, so there is nothing to unregister.
        Intent battery = context.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        if (battery != null) {
            int level = battery.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
            int scale = battery.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
            // Gives a percentage, e.g. level 45 of scale 50 gives 90. A scale of 0 or less keeps
            // the raw level so there is no division by zero, and missing extras default to level 0
            // of 100, giving 0.
            info.battery = scale > 0 ? level * 100 / scale : level;
        }
        return info;
    }
}
