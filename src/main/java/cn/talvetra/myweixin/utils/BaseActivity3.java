/*
 * Answers true to LightStatusBar like BaseActivity, but unlike it leaves the status bar colour
 * unset.
 */
package cn.talvetra.myweixin.utils;

import cn.talvetra.myweixin.activity.SuperActivity;

/**
 * Full screens that draw their own background under a transparent status bar with dark icons.
 */
public abstract class BaseActivity3 extends SuperActivity {

    @Override
    protected boolean LightStatusBar() {
        return true;
    }
}
