/*
 * Reacts to a broadcast by opening DownAndOpActivity, but only while the static
 * WeixinAdapter.isTiming flag is set. The flag is cleared before the activity starts, so one set
 * timer leads to at most one screen.
 */
package cn.talvetra.myweixin.tool;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cn.talvetra.myweixin.DownAndOpActivity;

/**
 * The 定时出现 prank's alarm: when a timer is still set, clears it and opens the scare screen.
 */
public class Alarm2Receiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // When the flag is already false, the broadcast does nothing.
        if (WeixinAdapter.isTiming) {
            WeixinAdapter.isTiming = false;
            Intent i = new Intent(context, DownAndOpActivity.class);
            // A receiver's context is not an Activity, so starting an activity from it needs a new
            // task.
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(i);
        }
    }
}
