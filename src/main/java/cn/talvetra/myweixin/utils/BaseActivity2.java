/*
 * Differs from its SuperActivity base only in answering false to LightStatusBar, which gives light
 * status bar icons.
 */
package cn.talvetra.myweixin.utils;

import cn.talvetra.myweixin.activity.SuperActivity;

/**
 * Dialog-style screens over another screen: the status bar stays transparent with light icons.
 */
public abstract class BaseActivity2 extends SuperActivity {

    @Override
    protected boolean LightStatusBar() {
        return false;
    }
}
