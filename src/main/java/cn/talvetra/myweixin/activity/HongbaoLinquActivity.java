/*
 * Shows the claimed red-packet screen. It shows the sender's avatar and name from the intent, the
 * user's own avatar and name from UserDate.myinfo, and the current time. When the intent's isclick
 * flag is set, the screen requests a left-to-right slide transition; otherwise its content fades
 * in. onCreate also finishes HongBaoActivity through that class's static reference, and both the
 * back view and the back key leave through exit.
 */
package cn.talvetra.myweixin.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.talvetra.myweixin.tool.RoundRectImageView;
import cn.talvetra.myweixin.tool.StatusBarUtil;
import cn.talvetra.myweixin.tool.UniCode;
import cn.talvetra.myweixin.tool.UserDate;

import com.tds.andliumang.R;

import java.util.Calendar;
import java.util.TimeZone;

/**
 * The type Hongbao linqu activity.
 */
public class HongbaoLinquActivity extends Activity {
    /**
     * The Title.
     */
    private TextView title;
    /**
     * The Mytitle.
     */
    private TextView mytitle;
    /**
     * The Mesinfo.
     */
    private TextView mesinfo;
    /**
     * The Headimage.
     */
    private RoundRectImageView headimage;
    /**
     * The Myheadimage.
     */
    private RoundRectImageView myheadimage;
    /**
     * The All.
     */
    private LinearLayout all;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        showStatusBar();
        super.onCreate(savedInstanceState);
        ChatHBActivity.isrestart = true;
        setContentView(R.layout.activity_hb);
        headimage = findViewById(R.id.head);
        title = findViewById(R.id.title);
        myheadimage = findViewById(R.id.myhead);
        mytitle = findViewById(R.id.pyname);
        mesinfo = findViewById(R.id.mesinfo);
        Intent intent = getIntent();
        String headpath = intent.getStringExtra("headpath");
        String headname = intent.getStringExtra("headname");
        UniCode.setImageView(this, headimage, headpath);
        UniCode.setImageView(this, myheadimage, UserDate.myinfo.getPath());
        UniCode.SetTextView(this, title, headname + "的红包");
        UniCode.SetTextView(this, mytitle, UserDate.myinfo.getName());
        UniCode.SetTextView(this, mesinfo, getnowtime());
        all = findViewById(R.id.all);
        // isclick true means the packet was already opened, so the slide transition replaces the
        // fade-in.
        Boolean isclicked = intent.getBooleanExtra("isclick", false);
        if (isclicked)
            overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
        else
            isfirstanim();
        // Finishing HongBaoActivity after this screen is created means going back skips it; its
        // finish override closes it without animation. The reference is non-null once any
        // HongBaoActivity has been created.
        if (HongBaoActivity.hongbaoactivity != null)
            HongBaoActivity.hongbaoactivity.finish();
    }

    /**
     * Show status bar.
     */
    private void showStatusBar() {
        // 沉浸式状态栏
        StatusBarUtil.setRootViewFitsSystemWindows(this, true);
        StatusBarUtil.setTranslucentStatus(this);
        StatusBarUtil.setLightStatusBar(this, false, true);
    }

    /**
     * Back.
     *
     * @param view the view
     */
    public void back(View view) {
        exit();
    }

    /**
     * Exit.
     */
    private void exit() {
        // Requests the same left/right slide pair used when arriving with isclick set.
        overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
        finish();
    }

     /**
     * 返回键盘操作
     */
    @Override
    public boolean onKeyDown(int keyCode,KeyEvent event){
        // Only the first key-down of a back press calls exit; repeats while the key is held are
        // ignored.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0){
            exit();
        }
        return false;
    }

    /**
     * Getnowtime string.
     *
     * @return the string
     */
    private String getnowtime() {
        String result = "";
        // Builds a 24-hour time in GMT+8: in the afternoon HOUR (0 to 11) gets 12 added, so 3:07
        // PM gives 15 and minute 7 is zero-padded to "15:07". Just after midnight HOUR is 0 and
        // the result is "0:05"; the hour is never padded.
        Calendar mCalendar = Calendar.getInstance();
        TimeZone timeZone = TimeZone.getTimeZone("GMT+8:00");
        mCalendar.setTimeZone(timeZone);
        int mHour = 0;
        if (mCalendar.get(Calendar.AM_PM) == Calendar.AM) {
            mHour = mCalendar.get(Calendar.HOUR);
        } else {
            mHour = mCalendar.get(Calendar.HOUR) + 12;
        }

        int mMinute = mCalendar.get(Calendar.MINUTE);
        if (mMinute < 10) {
            result = mHour + ":" + "0" + mMinute;
        } else {
            result = mHour + ":" + mMinute;
        }
        return result;
    }

    /**
     * Isfirstanim.
     */
    private void isfirstanim() {
        ScaleAnimation scaleAnimation = new ScaleAnimation(0.3f, 1.08f, 0.3f, 1.08f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        AlphaAnimation alphaAnimation = new AlphaAnimation(0.5f, 1);
        AnimationSet anim = new AnimationSet(true);
        //time
        anim.setFillAfter(false);
        anim.setDuration(200);

        // The set holds only the fade from 0.5 to 1 over 200 ms, so the content fades in at its
        // normal size.
        anim.addAnimation(alphaAnimation);

        all.startAnimation(anim);
    }

}
