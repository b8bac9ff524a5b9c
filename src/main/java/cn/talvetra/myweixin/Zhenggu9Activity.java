/*
 * Runs a once-per-second tick on the main thread that shows the elapsed time as mm:ss, starting at
 * 00:00; onDestroy stops it.
 */
package cn.talvetra.myweixin;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import com.tds.andliumang.R;

import java.util.Locale;

/**
 * 报警110: a fake call screen calling 110 with a running call timer; 挂断 closes it.
 */
public class Zhenggu9Activity extends Activity {
    private TextView calltime;
    private int seconds = 0;
    private Handler handler = new Handler();
    private Runnable tick = new Runnable() {
        @Override
        public void run() {
            // Sets the text before incrementing, so the first tick shows 00:00 and 75 seconds
            // shows 01:15; Locale.US keeps the digits Western.
            calltime.setText(String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60));
            seconds++;
            handler.postDelayed(this, 1000);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.zhenggu9);
        calltime = (TextView) findViewById(R.id.calltime);
        handler.post(tick);
    }

    public void hangup(View v) {
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Without this, the self-reposting tick would keep running after the screen closes.
        handler.removeCallbacks(tick);
    }
}
