/*
 * The first touch anywhere on the screen ends it and starts DownAndOpActivity.
 */
package cn.talvetra.myweixin;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;

import com.tds.andliumang.R;

/**
 * 邪恶整蛊--等级3: an empty full screen; the first tap makes the scare (DownAndOpActivity) jump out.
 */
public class Zhenggu4Activity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.zhenggu4);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            startActivity(new Intent(this, DownAndOpActivity.class));
            // finish removes the blank screen, so leaving DownAndOpActivity does not return to it.
            finish();
        }
        return true;
    }
}
