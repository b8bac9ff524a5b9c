/*
 * Base activity that validates the layout id, applies the status bar style, and then sets the
 * content view. Subclasses supply the layout through getLayoutId and the light or dark status bar
 * choice through LightStatusBar.
 */
package cn.talvetra.myweixin.activity;

import android.app.Activity;
import android.os.Bundle;

import cn.talvetra.myweixin.tool.StatusBarUtil;

public abstract class SuperActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Zero fails before any window setup; getLayoutId is called again below, so it must return
        // the same value both times.
        if(getLayoutId()==0){
            throw new IllegalArgumentException("you must return a right resource id");
        }
        showStatusBar();
        setContentView(getLayoutId());
    }

    private void showStatusBar(){
        StatusBarUtil.setRootViewFitsSystemWindows(this, true);
        StatusBarUtil.setTranslucentStatus(this);
        // LightStatusBar runs inside super.onCreate, before the subclass's own onCreate body, so
        // it cannot rely on state set there.
        StatusBarUtil.setLightStatusBar(this, LightStatusBar(), true);
    }
    
    protected abstract int getLayoutId();
    protected abstract boolean LightStatusBar();
}
