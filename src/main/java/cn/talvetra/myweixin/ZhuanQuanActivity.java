/*
 * con is read once in onCreate, so it must be set before the activity starts.
 */
package cn.talvetra.myweixin;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.tds.andliumang.R;

/**
 * Translucent spinner with the text {@link #con}. Callers close it through {@link #zhuanquanactivity}.
 */
public class ZhuanQuanActivity extends Activity {
    public static String con = "正在加载...";
    public static Activity zhuanquanactivity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.zhuanquan);
        ((TextView) findViewById(R.id.zhuanquancon)).setText(con);
        zhuanquanactivity = this;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the reference only if it still points here, so a newer spinner's reference
        // survives an older spinner's onDestroy.
        if (zhuanquanactivity == this) {
            zhuanquanactivity = null;
        }
    }
}
