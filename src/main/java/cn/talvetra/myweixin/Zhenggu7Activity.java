/*
 * A wait panel takes a number of seconds. startwait hides the keyboard and the panel, then posts
 * crawl with that delay. crawl makes the cockroach visible and animates its translationX across
 * the root once, over 5000 ms.
 */
package cn.talvetra.myweixin;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;

import com.tds.andliumang.R;

/**
 * 小强出没: asks how many seconds to wait; after them a cockroach appears and crawls across the screen.
 */
public class Zhenggu7Activity extends Activity {
    private View cockroachroot;
    private View waitpanel;
    private EditText waitsec;
    private ImageView cockroach;
    private Handler handler = new Handler();
    private Runnable crawl = new Runnable() {
        @Override
        public void run() {
            cockroach.setVisibility(View.VISIBLE);
            // Runs from minus the cockroach's own width to the root's width, so it starts just off
            // the left edge and ends fully off the right.
            ObjectAnimator.ofFloat(cockroach, "translationX", -cockroach.getWidth(), cockroachroot.getWidth())
                    .setDuration(5000).start();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.zhenggu7);
        cockroachroot = findViewById(R.id.cockroachroot);
        waitpanel = findViewById(R.id.waitpanel);
        waitsec = (EditText) findViewById(R.id.waitsec);
        cockroach = (ImageView) findViewById(R.id.cockroach);
        cockroach.setImageResource(R.drawable.cockroach);
    }

    public void startwait(View v) {
        String s = waitsec.getText().toString().trim();
        // Blank input means 0 seconds, so the cockroach appears at once.
        int sec = s.length() == 0 ? 0 : Integer.parseInt(s);
        ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(v.getWindowToken(), 0);
        waitpanel.setVisibility(View.GONE);
        // 1000L keeps the product a long; 30 seconds gives a 30000 ms delay.
        handler.postDelayed(crawl, sec * 1000L);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops a crawl that is still waiting, so it does not run after the screen is gone.
        handler.removeCallbacks(crawl);
    }
}
