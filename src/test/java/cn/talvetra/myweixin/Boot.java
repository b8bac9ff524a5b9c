package cn.talvetra.myweixin;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Starts the app as the launcher would and follows each screen it hands over to. */
public class Boot {

    /** Runs the main looper and gives worker threads a moment. */
    public static void idle() {
        for (int i = 0; i < 5; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Opens the screen an intent names. */
    public static Activity open(Intent intent) throws ClassNotFoundException {
        Class<? extends Activity> c = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        Activity a = Robolectric.buildActivity(c, intent).setup().get();
        idle();
        return a;
    }

    /** Opens the screen the activity started last, or null when it started none. */
    public static Activity next(Activity from) throws ClassNotFoundException {
        Intent next = shadowOf(from).getNextStartedActivity();
        return next == null ? null : open(next);
    }

    /** Launches the manifest's launcher activity and follows its hand-overs until `target` shows. */
    public static <T extends Activity> T launch(Class<T> target) throws ClassNotFoundException {
        Context ctx = RuntimeEnvironment.getApplication();
        Activity current = open(ctx.getPackageManager().getLaunchIntentForPackage(ctx.getPackageName()));
        for (int i = 0; i < 200 && !target.isInstance(current); i++) {
            Activity n = next(current);
            if (n != null) current = n;
            else idle();
        }
        return target.cast(current);
    }
}
