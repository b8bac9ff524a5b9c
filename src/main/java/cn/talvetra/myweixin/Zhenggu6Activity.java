/*
 * The scare is a delayed Runnable posted once in onCreate and cancelled in onDestroy.
 */
package cn.talvetra.myweixin;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.widget.ImageView;

import com.tds.andliumang.R;

/**
 * 看图数马--等级4: shows a picture of many horses to count; after a few seconds the scare
 * (DownAndOpActivity) jumps out.
 */
public class Zhenggu6Activity extends Activity {
    private Handler handler = new Handler();
    private Runnable scare = new Runnable() {
        @Override
        public void run() {
            startActivity(new Intent(Zhenggu6Activity.this, DownAndOpActivity.class));
            finish();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.zhenggu6);
        ((ImageView) findViewById(R.id.horses)).setImageResource(R.drawable.horses);
        // 5000 ms after creation, the scare starts and this screen finishes.
        handler.postDelayed(scare, 5000);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Leaving before the five seconds are up cancels the pending start, so DownAndOpActivity
        // does not appear after the user has gone.
        handler.removeCallbacks(scare);
    }
}
