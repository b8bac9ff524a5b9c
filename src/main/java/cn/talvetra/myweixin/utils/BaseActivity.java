/*
 * Base for screens with a title bar: after SuperActivity's onCreate it paints the status bar with
 * the colour resource getStatusBarColor returns, and answers true to LightStatusBar for dark
 * icons. Subclasses override getStatusBarColor to pick another colour.
 */
package cn.talvetra.myweixin.utils;

import android.os.Build;
import android.os.Bundle;

import cn.talvetra.myweixin.activity.SuperActivity;

import com.tds.andliumang.R;

/**
 * Full screens with a title bar: dark status bar icons on the colour getStatusBarColor names.
 */
public abstract class BaseActivity extends SuperActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Bar colours exist only from Lollipop; older devices keep their default bar.
            getWindow().setStatusBarColor(getResources().getColor(getStatusBarColor()));
        }
    }

    /** Colour resource of the status bar. */
    protected int getStatusBarColor() {
        return R.color.top_tittle_bg;
    }

    @Override
    protected boolean LightStatusBar() {
        return true;
    }
}
