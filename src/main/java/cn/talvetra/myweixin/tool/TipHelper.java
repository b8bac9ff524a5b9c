/*
 * Gets the system vibrator from the activity and runs it once for the given time; the app must
 * hold the VIBRATE permission.
 */
package cn.talvetra.myweixin.tool;

import android.app.Activity;
import android.content.Context;
import android.os.Vibrator;

/**
 * Vibration helper (needs the VIBRATE permission).
 */
public class TipHelper {

    /** Vibrates for the given milliseconds. */
    public static void Vibrate(Activity activity, long milliseconds) {
        Vibrator vib = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
        vib.vibrate(milliseconds);
    }
}
