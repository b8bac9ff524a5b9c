/*
 * executeBadge puts the count and the component's package and class names into one broadcast. When
 * BroadcastHelper.canResolveBroadcast returns false, it throws ShortcutBadgeException instead of
 * sending, and ShortcutBadger.applyCount turns that into a false result.
 */
package cn.talvetra.myweixin.badges;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

/**
 * Sends the launcher-neutral broadcast BADGE_COUNT_UPDATE that several launchers take.
 */
public class DefaultBadger implements Badger {
    public static final String INTENT_ACTION = "android.intent.action.BADGE_COUNT_UPDATE";
    public static final String INTENT_EXTRA_BADGE_COUNT = "badge_count";
    public static final String INTENT_EXTRA_PACKAGENAME = "badge_count_package_name";
    public static final String INTENT_EXTRA_ACTIVITY_NAME = "badge_count_class_name";

    @Override
    public void executeBadge(Context context, ComponentName componentName, int badgeCount) throws ShortcutBadgeException {
        Intent intent = new Intent(INTENT_ACTION);
        intent.putExtra(INTENT_EXTRA_BADGE_COUNT, badgeCount);
        intent.putExtra(INTENT_EXTRA_PACKAGENAME, componentName.getPackageName());
        intent.putExtra(INTENT_EXTRA_ACTIVITY_NAME, componentName.getClassName());
        if (!BroadcastHelper.canResolveBroadcast(context, intent)) {
            throw new ShortcutBadgeException("unable to resolve intent: " + intent.toString());
        }
        context.sendBroadcast(intent);
    }

    /** None by name: ShortcutBadger falls back to this badger for any launcher. */
    @Override
    public List<String> getSupportLaunchers() {
        return new ArrayList<String>();
    }
}
