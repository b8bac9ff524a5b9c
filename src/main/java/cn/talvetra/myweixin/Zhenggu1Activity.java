/*
 * Each ACTION_DOWN on the root FrameLayout adds one more ImageView, so cracks pile up and stay
 * until the screen closes.
 */
package cn.talvetra.myweixin;

import android.app.Activity;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.tds.andliumang.R;

/**
 * 击碎屏幕: every tap puts a cracked-glass picture where the finger touched. Back closes.
 */
public class Zhenggu1Activity extends Activity {
    private FrameLayout crackroot;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.zhenggu1);
        crackroot = (FrameLayout) findViewById(R.id.crackroot);
        crackroot.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    addCrack(event.getX(), event.getY());
                }
                // Returning true consumes the touch, so the root keeps receiving this gesture's
                // events; only ACTION_DOWN acts on them.
                return true;
            }
        });
    }

    private void addCrack(float x, float y) {
        // 300 dp converted to pixels: at density 2.0 that is 600 px.
        int size = (int) (300 * getResources().getDisplayMetrics().density);
        ImageView crack = new ImageView(this);
        crack.setImageResource(R.drawable.crack);
        crackroot.addView(crack, new FrameLayout.LayoutParams(size, size));
        // Subtracting half the size centres the picture on the finger: with 600 px and a touch at
        // (400, 500), the picture's corner goes to (100, 200).
        crack.setX(x - size / 2);
        crack.setY(y - size / 2);
    }
}
