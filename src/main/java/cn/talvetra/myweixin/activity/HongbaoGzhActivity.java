/*
 * Shows a bottom sheet that offers two actions and then closes. onStart slides the sheet up; when
 * that ends, handler message 0 waits 100 ms and reveals gzhlinear. opengzh shows the QR view and
 * chains messages 3, 2 and 4, which after a random pause hide the whole screen, finish it and open
 * SearchGzhInfoActivity2 with a fixed SearchBean stored in a static field. change picks a
 * different stored QR image path into UserDate.myinfo, sets MyErweimaActivity.ischange and
 * finishes after a random delay. quxiao and the back key instead slide the sheet out and then
 * finish.
 */
package cn.talvetra.myweixin.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.talvetra.myweixin.MyErweimaActivity;
import cn.talvetra.myweixin.activity.bean.SearchBean;
import cn.talvetra.myweixin.tool.StatusBarUtil;
import cn.talvetra.myweixin.tool.UniCode;
import cn.talvetra.myweixin.tool.UserDate;

import com.tds.andliumang.R;

import java.util.ArrayList;
import java.util.Random;

/**
 * The type Hongbao gzh activity.
 */
public class HongbaoGzhActivity extends Activity {
    /**
     * The Changestyle liner.
     */
    private LinearLayout changestyle_liner;
    /**
     * The Erweima.
     */
    private LinearLayout erweima;
    /**
     * Part of the sheet that message 1 makes visible 100 ms after the slide-in animation ends.
     */
    private LinearLayout gzhlinear;
    /**
     * The All.
     */
    private RelativeLayout all;


    /**
     * The Iv con.
     */
    private TextView iv_con;

    /**
     * The Con.
     */
    public String con = "正在加载...          ";

    /**
     * Only finds views and starts the background loading animation; the sheet's slide-in waits for
     * onStart.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        showStatusBar();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hb_gzh);
        all = findViewById(R.id.hb_gzh_all);
        changestyle_liner = findViewById(R.id.changestyle_liner);
        erweima = findViewById(R.id.erweima);
        gzhlinear = findViewById(R.id.gzhlinear);
        ImageView iv_bg = findViewById(R.id.iv_bg);
        iv_con = findViewById(R.id.iv_con);
        // Shows the loading text held in con, trailing spaces included.
        iv_con.setText(con);
        Animation yjAnimation = AnimationUtils.loadAnimation(HongbaoGzhActivity.this, R.anim.anim_upload_progress);
        iv_bg.setAnimation(yjAnimation);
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

    @Override
    protected void onStart() {
        super.onStart();
        // Runs on every onStart, so coming back to this activity replays the slide-in and the
        // reveal of gzhlinear.
        startanim();
    }

    /**
     * Startanim.
     */
    private void startanim() {
        AnimationSet anim = new AnimationSet(true);
        // The sheet starts 300 dp below its place and moves up to it while fading from 0.5 to 1
        // over 150 ms; dip2px converts the 300 dp to pixels for this device.
        TranslateAnimation posyAnimaton = new TranslateAnimation(0, 0,
                UniCode.dip2px(HongbaoGzhActivity.this, 300), 0);
        //time
        anim.setFillAfter(false);
        anim.setDuration(150);
        anim.addAnimation(posyAnimaton);
        anim.addAnimation(new AlphaAnimation(0.5f, 1));
        //所有动画加载完成了开始下一个
        anim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            // Message 0 is sent only once the slide-in has completed, so gzhlinear appears after
            // the sheet is in place.
            @Override
            public void onAnimationEnd(Animation animation) {
                //开始动画
                handler.sendEmptyMessage(0);
            }
        });
        changestyle_liner.startAnimation(anim);
    }

    /**
     * Opengzh.
     *
     * @param view the view
     */
    public void opengzh(View view) {
        // Hides the action sheet, shows the QR view, then message 3 starts the timed close and
        // hand-off.
        changestyle_liner.setVisibility(View.GONE);
        erweima.setVisibility(View.VISIBLE);
        handler.sendEmptyMessage(3);

    }

    /**
     * Handler.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Message chain: 0 waits 100 ms, then 1 reveals gzhlinear; 3 waits 20 to 219 ms, then
            // 2 hides the whole layout, then 4 finishes and opens the next screen. The waits run
            // on worker threads, while the view changes run here on the thread that created the
            // handler.
            switch (msg.what) {
                case 0:
                    new Thread() {
                        @Override
                        public void run() {
                            try {
                                sleep(100);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                            handler.sendEmptyMessage(1);
                        }
                    }.start();
                    break;
                case 1:
                    gzhlinear.setVisibility(View.VISIBLE);

                    break;
                case 2:
                    // Hiding the whole layout before message 4 leaves nothing of this screen
                    // visible while it finishes.
                    all.setVisibility(View.GONE);
                    handler.sendEmptyMessage(4);
                    break;
                case 3:
                    new Thread() {
                        @Override
                        public void run() {
                            try {
                                // nextInt(200) + 20 gives a pause of 20 to 219 ms.
                                sleep(new Random().nextInt(200) + 20);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                            handler.sendEmptyMessage(2);
                        }
                    }.start();


                    break;
                case 4:
                    // startActivity still works after finish here, because finish only schedules
                    // the close of this activity.
                    finish();
                    // The static searchBean is assigned before SearchGzhInfoActivity2 starts, so
                    // this fixed entry is already stored when that screen is created.
                    SearchGzhInfoActivity.searchBean = new SearchBean("", "search/lihua.jpg", "极跃网络", "文章、朋友圈、小说、音乐、和表情等", "", false);
                    startActivity(new Intent(HongbaoGzhActivity.this, SearchGzhInfoActivity2.class));
                    break;

            }

        }
    };

    /**
     * Change.
     *
     * @param view the view
     */
    public void change(View view) {
        // When no QR paths are cached, they are reloaded from the MYTOYDATA preferences under keys
        // ERWEIMALIST0 to ERWEIMALIST8, skipping missing or empty values, so at most nine paths
        // are loaded.
        if (UserDate.myinfo.getErweimapaths() == null || UserDate.myinfo.getErweimapaths().size() < 1) {
            ArrayList<String> erweimalist = new ArrayList<>();
            SharedPreferences sharedPreferences = getSharedPreferences("MYTOYDATA", MODE_PRIVATE);
            for (int i = 0; i < 9; i++) {
                String erweimapath = sharedPreferences.getString("ERWEIMALIST" + i, "");
                if (erweimapath != null && erweimapath.length() > 0) {
                    erweimalist.add(erweimapath);
                }
                UserDate.myinfo.setErweimapaths(erweimalist);
            }

        }

        // A new path is drawn only when more than one exists. A draw equal to the current path is
        // redrawn up to four more times, so a repeat remains possible: with two paths each draw
        // repeats with chance 1/2, all five repeat with chance 1/32, and the current path is then
        // kept.
        if (UserDate.myinfo.getErweimapaths() != null && UserDate.myinfo.getErweimapaths().size() > 1) {
            String newerweimapath = UserDate.myinfo.getErweimapaths().get(new Random().nextInt(UserDate.myinfo.getErweimapaths().size()));
            if (newerweimapath.equals(UserDate.myinfo.getErweimapath())) {
                newerweimapath = UserDate.myinfo.getErweimapaths().get(new Random().nextInt(UserDate.myinfo.getErweimapaths().size()));
            }
            if (newerweimapath.equals(UserDate.myinfo.getErweimapath())) {
                newerweimapath = UserDate.myinfo.getErweimapaths().get(new Random().nextInt(UserDate.myinfo.getErweimapaths().size()));
            }
            if (newerweimapath.equals(UserDate.myinfo.getErweimapath())) {
                newerweimapath = UserDate.myinfo.getErweimapaths().get(new Random().nextInt(UserDate.myinfo.getErweimapaths().size()));
            }
            if (newerweimapath.equals(UserDate.myinfo.getErweimapath())) {
                newerweimapath = UserDate.myinfo.getErweimapaths().get(new Random().nextInt(UserDate.myinfo.getErweimapaths().size()));
            }
            UserDate.myinfo.setErweimapath(newerweimapath);
        }

        // The flag is set whether or not the path actually changed.
        MyErweimaActivity.ischange = true;
        changestyle_liner.setVisibility(View.GONE);
        erweima.setVisibility(View.VISIBLE);
        // The QR view scales from 90% to full size around its centre over 100 ms.
        ScaleAnimation scaleAnimation = new ScaleAnimation(0.9f, 1f, 0.9f, 1f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        AnimationSet anim = new AnimationSet(true);
        //time
        anim.setFillAfter(false);
        anim.setDuration(100);
        anim.addAnimation(scaleAnimation);
        erweima.startAnimation(anim);


        // nextInt(400) + 20 gives 20 to 419 ms before runable finishes this screen.
        int timelong = new Random().nextInt(400) + 20;
        handler.postDelayed(runable, timelong);
    }

    /**
     * The Runable.
     */
    Runnable runable = new Runnable() {
        @Override
        public void run() {
            // Finishes at once, without the slide-out animation that quxiao and the back key use.
            finish();
        }
    };

    /**
     * Quxiao.
     *
     * @param view the view
     */
    public void quxiao(View view) {
        // Cancel path: the slide-out animation finishes the activity when it ends.
        endanim();
    }

    /**
     * Endanim.
     */
    private void endanim() {
        AnimationSet anim = new AnimationSet(true);
        // Reverse of the slide-in: moves the sheet from its place down 300 dp while fading from 1
        // to 0 over 150 ms.
        TranslateAnimation posyAnimaton = new TranslateAnimation(0, 0,
                0, UniCode.dip2px(HongbaoGzhActivity.this, 300));

        //time
        anim.setFillAfter(true);
        // With fill-after set, the sheet stays hidden at its end position until finish takes
        // effect, instead of jumping back into view.
        anim.setDuration(150);
        anim.addAnimation(posyAnimaton);
        anim.addAnimation(new AlphaAnimation(1, 0));
        // Close the page once the slide-out animation has finished
        anim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                finish();
            }
        });
        changestyle_liner.startAnimation(anim);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first key-down of a back press starts the slide-out; auto-repeat events while
        // the key is held are ignored, so the animation does not restart.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            endanim();
        }
        return false;
    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {

    }


}
