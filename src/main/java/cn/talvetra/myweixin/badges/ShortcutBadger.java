/*
 * applyCount finds the app's launch component, asks pickBadger for a Badger and passes the count
 * on. pickBadger resolves the current home activity and tries each class in BADGERS, returning the
 * first whose getSupportLaunchers names the home package. BADGERS holds only DefaultBadger, whose
 * list is empty, so every call ends with a new DefaultBadger.
 */
package cn.talvetra.myweixin.badges;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * Puts a count on the app's launcher icon through the Badger that fits the default launcher.
 */
public class ShortcutBadger {
    private static final String LOG_TAG = "ShortcutBadger";

    /** Launcher-specific badgers; the one naming the home app's package wins, else DefaultBadger. */
    private static final List<Class<? extends Badger>> BADGERS = new ArrayList<Class<? extends Badger>>();

    static {
        BADGERS.add(DefaultBadger.class);
    }

    /**
     * Shows badgeCount on the icon of the app's launch activity (0 clears it). Returns false and
     * logs the ShortcutBadgeException when no launcher can take it.
     */
    public static boolean applyCount(Context context, int badgeCount) {
        try {
            Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
            // Without a launch component there is no icon to badge; the exception is caught below,
            // so callers just get false.
            if (launch == null || launch.getComponent() == null) {
                throw new ShortcutBadgeException("Unable to find launch intent for package " + context.getPackageName());
            }
            ComponentName component = launch.getComponent();
            pickBadger(context).executeBadge(context, component, badgeCount);
            return true;
        } catch (ShortcutBadgeException e) {
            Log.d(LOG_TAG, "Unable to execute badge", e);
            return false;
        }
    }

    private static Badger pickBadger(Context context) {
        Intent home = new Intent(Intent.ACTION_MAIN);
        home.addCategory(Intent.CATEGORY_HOME);
        // Resolves which activity would answer the Home action, giving the package name that
        // badgers are matched against.
        ResolveInfo info = context.getPackageManager().resolveActivity(home, PackageManager.MATCH_DEFAULT_ONLY);
        if (info != null && info.activityInfo != null) {
            for (Class<? extends Badger> c : BADGERS) {
                try {
                    // A class that cannot be instantiated is skipped silently and the loop moves
                    // on.
                    Badger badger = c.newInstance();
                    if (badger.getSupportLaunchers().contains(info.activityInfo.packageName)) {
                        return badger;
                    }
                } catch (Exception e) {
                }
            }
        }
        // Reached when no home activity resolves or no badger names its package.
        return new DefaultBadger();
    }
}
