/*
 * After the first layout, adds 30 cockroach ImageViews at random heights. Each gets its own
 * endlessly repeating left-to-right animation with a random duration and start delay.
 */
package cn.talvetra.myweixin;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.os.Bundle;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.tds.andliumang.R;

import java.util.Random;

/**
 * 大量小强: many cockroaches crawl across the screen at once.
 */
public class Zhenggu8Activity extends Activity {
    private FrameLayout cockroaches;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.zhenggu8);
        cockroaches = (FrameLayout) findViewById(R.id.cockroaches);
        // Sizes are known only after the first layout pass.
        cockroaches.post(new Runnable() {
            @Override
            public void run() {
                crawl();
            }
        });
    }

    private void crawl() {
        Random r = new Random();
        // 60 dp in pixels; the same value is also the off-screen start offset of each animation.
        int size = (int) (60 * getResources().getDisplayMetrics().density);
        int w = cockroaches.getWidth();
        // Subtracting one cockroach's size keeps every cockroach inside the frame. Math.max keeps
        // the bound at least 1, because nextInt(0) would throw when the frame is shorter than a
        // cockroach.
        int h = Math.max(1, cockroaches.getHeight() - size);
        for (int i = 0; i < 30; i++) {
            ImageView iv = new ImageView(this);
            iv.setImageResource(R.drawable.cockroach);
            cockroaches.addView(iv, new FrameLayout.LayoutParams(size, size));
            iv.setY(r.nextInt(h));
            ObjectAnimator a = ObjectAnimator.ofFloat(iv, "translationX", -size, w);
            // Each crossing takes 3000 to 7999 ms and starts after 0 to 1999 ms, so the
            // cockroaches spread out rather than moving in a line.
            a.setDuration(3000 + r.nextInt(5000));
            a.setStartDelay(r.nextInt(2000));
            a.setRepeatCount(ValueAnimator.INFINITE);
            a.start();
        }
    }
}
