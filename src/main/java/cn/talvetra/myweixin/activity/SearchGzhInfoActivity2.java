/*
 * Shows a profile card for the account held in SearchGzhInfoActivity.searchBean: its picture, its
 * name with any font tag stripped, and a random count of friends who follow it. onCreate also
 * raises the isrestart flags of SearchActivity and SearchSGzhInfoActivity, so
 * SearchSGzhInfoActivity replays its slide-in on its next onResume. The static isguanzhu flag
 * decides in onStart which of the two follow panels shows. guanzhu sets that flag, opens
 * ZhuanQuanActivity with a waiting text, and after a random delay closes it and opens
 * ChatActivity.
 */
package cn.talvetra.myweixin.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.talvetra.myweixin.ChatActivity;
import cn.talvetra.myweixin.ZhuanQuanActivity;
import cn.talvetra.myweixin.tool.RoundImageView;
import cn.talvetra.myweixin.tool.UniCode;
import cn.talvetra.myweixin.utils.BaseActivity;

import com.tds.andliumang.R;

import java.util.Random;

public class SearchGzhInfoActivity2 extends BaseActivity {
    private LinearLayout all_gzh;
    private RoundImageView my_pic;
    private TextView my_name;
    private TextView my_name2;
    /**
     * Ensures the entrance animation runs only on the first onStart, not each time the user comes
     * back from ChatActivity.
     */
    private boolean isfirst = true;

    private TextView guanzhugzh;
    private TextView my_guanzhuman;
    private LinearLayout notguanzhu;
    private LinearLayout guanzhued;
    /**
     * Static, so it lives longer than this activity: once guanzhu has run, every later instance in
     * the same process opens showing the followed panel.
     */
    public static boolean isguanzhu = false;


    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_search_gzh;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Colours the status bar only on API 23 and up; any exception here is ignored and the
        // screen keeps the default colour.
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                Window window = getWindow();
                window.setStatusBarColor(getResources().getColor(R.color.while_color));

            }
        } catch (Exception e) {
        }
        SearchActivity.isrestart = true;
        SearchSGzhInfoActivity.isrestart = true;

        all_gzh = (LinearLayout) findViewById(R.id.all_gzh);
        my_pic = (RoundImageView) findViewById(R.id.my_pic);
        my_name = (TextView) findViewById(R.id.my_name);
        my_name2 = (TextView) findViewById(R.id.my_name2);
        guanzhugzh = (TextView) findViewById(R.id.guanzhugzh);
        my_guanzhuman = (TextView) findViewById(R.id.my_guanzhuman);
        notguanzhu = (LinearLayout) findViewById(R.id.notguanzhu);
        guanzhued = (LinearLayout) findViewById(R.id.guanzhued);
        if (SearchGzhInfoActivity.searchBean != null) {
            UniCode.setImageView(SearchGzhInfoActivity2.this, my_pic, SearchGzhInfoActivity.searchBean.getPath());
            if (SearchGzhInfoActivity.searchBean.getName() != null) {
                String name = "";
                // The name may carry a font tag. "<font>ab</font>" gives start 5 and end 8, so
                // substring(6, 8) is "ab". Plain "ab" gives -1 and -1, start < end fails, and the
                // whole name is used. Any text after "</font>" is dropped.
                int start = SearchGzhInfoActivity.searchBean.getName().indexOf(">");
                int end = SearchGzhInfoActivity.searchBean.getName().indexOf("</font>");
                name = start < end ? SearchGzhInfoActivity.searchBean.getName().substring(SearchGzhInfoActivity.searchBean.getName().indexOf(">") + 1, SearchGzhInfoActivity.searchBean.getName().indexOf("</font>")) : SearchGzhInfoActivity.searchBean.getName();
                UniCode.SetTextView(SearchGzhInfoActivity2.this, my_name, name);
            }
        }
        //随机关注数量
        int count = new Random().nextInt(6);
        if (count == 0) {
            my_guanzhuman.setVisibility(View.GONE);
        } else {
            my_guanzhuman.setText(count + "位朋友关注");
        }


    }

    /**
     * Fades the card in while scaling it from 90% to full size about its centre over 230 ms.
     * fillAfter is false, so nothing stays transformed afterwards.
     */
    private void isfirstanim() {
        if (isfirst) {
            isfirst = false;
            //动画
            ScaleAnimation scaleAnimation = new ScaleAnimation(0.9f, 1f, 0.9f, 1f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            AlphaAnimation alphaAnimation = new AlphaAnimation(0, 1);
            AnimationSet set = new AnimationSet(true);
            set.setFillAfter(false);
            set.setDuration(230);
            set.addAnimation(alphaAnimation);
            set.addAnimation(scaleAnimation);
            all_gzh.startAnimation(set);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        isfirstanim();
        // This runs on every start, so coming back after guanzhu shows the followed panel.
        // INVISIBLE keeps the hidden panel's space in the layout, so the swap does not shift it.
        if (isguanzhu) {
            guanzhued.setVisibility(View.VISIBLE);
            notguanzhu.setVisibility(View.INVISIBLE);
        } else {
            notguanzhu.setVisibility(View.VISIBLE);
            guanzhued.setVisibility(View.INVISIBLE);
        }

    }

    /**
     * The flag is set before anything opens, so onStart already shows the followed state when the
     * user returns. The delay is nextInt(2000) + 300, which gives 300 to 2299 ms.
     */
    public void guanzhu(View view) {
        ZhuanQuanActivity.con = "正在添加...          ";
        isguanzhu = true;
        startActivity(new Intent(this, ZhuanQuanActivity.class));
        int delaytime = new Random().nextInt(2000) + 300;
        handler.postDelayed(runable, delaytime);
    }

    /**
     * Built with the activity on the main thread, so the delayed runnable also runs there and can
     * start activities.
     */
    Handler handler = new Handler();
    Runnable runable = new Runnable() {
        @Override
        public void run() {
            // The waiting screen may already have gone away; the chat opens either way.
            if (ZhuanQuanActivity.zhuanquanactivity != null) {
                ZhuanQuanActivity.zhuanquanactivity.finish();
            }
            startActivity(new Intent(SearchGzhInfoActivity2.this, ChatActivity.class));
        }
    };

    /**
     * Every exit, including back(), slides in from the left and out to the right.
     */
    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
    }

    public void back(View view) {
        finish();
    }
}
