/*
 * A touch drives LightningView and a repeating vibration together. Down starts both, move only
 * moves the lightning, and up or cancel stops both. The Handler runs buzz on the main thread.
 */
package cn.talvetra.myweixin;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.view.MotionEvent;
import android.view.View;

import cn.talvetra.myweixin.tool.LightningView;
import cn.talvetra.myweixin.tool.TipHelper;

import com.tds.andliumang.R;

/**
 * 触电模拟: while a finger is down, lightning runs from the touch point and the phone vibrates;
 * lifting the finger stops both.
 */
public class Zhenggu2Activity extends Activity {
    private LightningView lightning;
    private Handler handler = new Handler();
    /**
     * Vibrates for 1000 ms and reposts itself 1000 ms later, so the vibration continues without a
     * gap until removeCallbacks breaks the chain.
     */
    private Runnable buzz = new Runnable() {
        @Override
        public void run() {
            TipHelper.Vibrate(Zhenggu2Activity.this, 1000);
            handler.postDelayed(this, 1000);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.zhenggu2);
        lightning = (LightningView) findViewById(R.id.lightning);
        lightning.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        lightning.start(event.getX(), event.getY());
                        // The buzz chain starts only on down; moves restart the lightning without
                        // posting buzz again.
                        handler.post(buzz);
                        break;
                    case MotionEvent.ACTION_MOVE:
                        lightning.start(event.getX(), event.getY());
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        lightning.stop();
                        handler.removeCallbacks(buzz);
                        ((Vibrator) getSystemService(Context.VIBRATOR_SERVICE)).cancel();
                        break;
                }
                return true;
            }
        });
    }
}
