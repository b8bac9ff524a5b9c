/*
 * Shows the same claimed red-packet layout as HongbaoLinquActivity. It is filled from the same
 * intent extras, UserDate.myinfo and current time, but runs no entry animation, sets no static
 * flags and does not finish other screens; its back view simply finishes it.
 */
package cn.talvetra.myweixin.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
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
 * The type Hongbao linqu activity 2.
 */
public class HongbaoLinquActivity2 extends Activity {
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
        // Uses activity_hb, the same layout as HongbaoLinquActivity, so the view IDs looked up
        // below must exist in that layout.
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
        // A null headname extra is concatenated as the text "null" in front of the suffix.
        UniCode.SetTextView(this, title, headname + "的红包");
        UniCode.SetTextView(this, mytitle, UserDate.myinfo.getName());
        UniCode.SetTextView(this, mesinfo, getnowtime());
        all = findViewById(R.id.all);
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
        // A plain finish, so the default close transition is used rather than the slide pair
        // HongbaoLinquActivity requests.
        finish();
    }

    /**
     * Getnowtime string.
     *
     * @return the string
     */
    private String getnowtime() {
        String result = "";

        // Same conversion as in HongbaoLinquActivity: the GMT+8 clock becomes 24-hour by adding 12
        // in the afternoon, so 9:04 PM gives "21:04" and 11:30 AM gives "11:30".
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
        // Pops the content in by scaling from 30% to 108% around its centre while fading from 0 to
        // 1 over 150 ms; with fill-after false it settles back at 100% size when done.
        ScaleAnimation scaleAnimation = new ScaleAnimation(0.3f, 1.08f, 0.3f, 1.08f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        AlphaAnimation alphaAnimation = new AlphaAnimation(0, 1);
        AnimationSet anim = new AnimationSet(true);
        //time
        anim.setFillAfter(false);
        anim.setDuration(150);

        anim.addAnimation(alphaAnimation);
        anim.addAnimation(scaleAnimation);

        all.startAnimation(anim);
    }

}
