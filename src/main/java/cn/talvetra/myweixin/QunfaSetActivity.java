/*
 * Handles the buttons of a settings screen for group sends. Back and stop both just close the
 * screen. The new and clean buttons open NewQunfaActivity and DialogActivity on top of it.
 */
package cn.talvetra.myweixin;

import android.content.Intent;
import android.view.View;

import cn.talvetra.myweixin.utils.BaseActivity3;

import com.tds.andliumang.R;

public class QunfaSetActivity  extends BaseActivity3{

    public void reback(View view) {
        finish();
    }

    public void stopqunfa(View view) {
        finish();
    }




    public void newqunfa(View view) {
        Intent i=new Intent(this,NewQunfaActivity.class);
        startActivity(i);
    }

    public void clean(View view) {
        Intent i=new Intent(this,DialogActivity.class);
        startActivity(i);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.qufaset;
    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {}
}
