/*
 * Shows a splash ad and then moves on to MainWeixin. onCreate initialises the ad SDK with the app
 * id and key, builds a request from Constants and the "setting" preferences, and creates the
 * splash ad with this activity as its listener. Ad callbacks append to logs, which is handed to
 * MainWeixin as the "logs" extra. The canJumpImmediately flag, shared by onPause, onResume and the
 * close callback, makes sure the jump happens only while the activity is in the foreground.
 */
package cn.talvetra.myweixin;

import android.app.ActionBar;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;

import cn.talvetra.myweixin.tool.Constants;

import com.sigmob.windad.Splash.WindSplashAD;
import com.sigmob.windad.Splash.WindSplashADListener;
import com.sigmob.windad.Splash.WindSplashAdRequest;
import com.sigmob.windad.WindAdError;
import com.sigmob.windad.WindAdOptions;
import com.sigmob.windad.WindAds;
import com.tds.andliumang.R;

import java.util.ArrayList;

public class SplashActivity extends AppCompatActivity implements WindSplashADListener {

    /**
     * Created in initSDK, so initSDK must run before any callback or jumpMainActivity touches it.
     */
    private ArrayList<String> logs;

    public  boolean canJumpImmediately = false;
    private WindSplashAD mWindSplashAD;

    private void initSDK(){
        WindAds ads = WindAds.sharedAds();
        ads.setDebugEnable(false);
        String appId = Constants.app_id;
        String appKey = Constants.app_key;

        logs = new ArrayList<>();
        logs.add("init SDK appId :"+appId +" appKey: "+ appKey);

        ads.startWithOptions(this, new WindAdOptions(appId, appKey));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        //显示返回按钮
        ActionBar actionBar = getActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        // SDK 初始化
        ViewGroup container = (ViewGroup) this.findViewById(R.id.splash_container);
        initSDK();
        SharedPreferences settings = getSharedPreferences("setting", MODE_PRIVATE);

        String mPlacement = Constants.splash_placement_id;
        String mUserID = settings.getString("conf_userId", null);
        String mTitle = settings.getString("conf_appTitle", null);
        String mDesc = settings.getString("conf_appDesc", null);
        boolean mHalf = settings.getBoolean("conf_half_splash", false);

        // The third argument, null, passes no extra options. The user id may be null when
        // "conf_userId" was never stored.
        WindSplashAdRequest request = new WindSplashAdRequest(mPlacement, mUserID, null);
        //关闭自动隐藏广告
        request.setDisableAutoHideAd(true);
        request.setFetchDelay(5);

        // A container view is passed only for a half splash with no app title set. For example,
        // with mHalf true and an empty mTitle, the ad gets container. In every other case it gets
        // null, and with a non-empty title the title and description are set on the request
        // instead.
        if (mHalf) {
            if (!TextUtils.isEmpty(mTitle)) {
                request.setAppTitle(mTitle);
                request.setAppDesc(mDesc);
                mWindSplashAD = new WindSplashAD(this, null, request, this);
            } else {
                mWindSplashAD = new WindSplashAD(this, container, request, this);
            }
        } else {
            mWindSplashAD = new WindSplashAD(this, null, request, this);
        }

    }


    /**
     * Called when the ad closes. If the activity is resumed (flag true), it jumps now. If the
     * activity is paused (flag false), it sets the flag so that the next onResume performs the
     * jump.
     */
    private void jumpWhenCanClick() {
        if (this.canJumpImmediately) {
            this.jumpMainActivity();
        } else {
            this.canJumpImmediately = true;
        }
    }

    private void jumpMainActivity(){
        Intent mainIntent = new Intent(this,  MainWeixin.class);
        // Copies the collected log lines into a String array for MainWeixin. finish() then removes
        // the splash from the back stack.
        mainIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        mainIntent.putExtra("logs", logs.toArray(new String[logs.size()]));
        startActivity(mainIntent);
        finish();
    }


    @Override
    protected void onPause() {
        super.onPause();
        // Leaving the foreground, for example after an ad click, clears the flag so that a close
        // arriving meanwhile defers the jump.
        this.canJumpImmediately = false;
    }


    @Override
    protected void onResume() {
        super.onResume();
        // On first launch the flag is false, so this only arms it. After a deferred close it is
        // true, and resuming triggers the jump.
        if (this.canJumpImmediately) {
            this.jumpWhenCanClick();
        }
        this.canJumpImmediately = true;
    }


    @Override
    public void onSplashAdSuccessPresentScreen() {
        logs.add("onSplashAdSuccessPresentScreen");
    }

    @Override
    public void onSplashAdFailToPresent(WindAdError error, String placementId) {
        logs.add("onSplashAdFailToPresent: "+error+ " placementId: "+placementId);
        // A failed ad skips the close handshake and jumps at once.
        jumpMainActivity();
    }

    @Override
    public void onSplashAdClicked() {
        logs.add("onSplashAdClicked");
    }

    @Override
    public void onSplashClosed() {
        logs.add("onSplashClosed");
        jumpWhenCanClick();
    }
}
