/*
 * Reports whether any installed broadcast receiver matches a given intent.
 */
package cn.talvetra.myweixin.badges;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import java.util.List;

public class BroadcastHelper {
    public static boolean canResolveBroadcast(Context context, Intent intent) {
        PackageManager packageManager = context.getPackageManager();
        List<ResolveInfo> receivers = packageManager.queryBroadcastReceivers(intent, 0);
        // A null or empty receiver list yields false. Flags 0 applies no extra query filter.
        return receivers != null && receivers.size() > 0;
    }
}
