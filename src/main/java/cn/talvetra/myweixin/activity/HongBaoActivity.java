/*
 * Shows an unopened red packet, which the user can then open, or skips straight to the claimed
 * screen. onCreate reads the sender's avatar path, the sender's name and an isclick flag from the
 * intent, then posts message 0 to tohandle. After a random pause, that message either forwards
 * directly to HongbaoLinquActivity (flag set) or reveals the packet with a pop-in animation.
 * Tapping the frame image runs open(), whose frame animation, sound and second random pause end in
 * message 3, which starts HongbaoLinquActivity with the same avatar and name. The static
 * hongbaoactivity reference lets that next screen finish this one.
 */
package cn.talvetra.myweixin.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.talvetra.myweixin.tool.RoundRectImageView;
import cn.talvetra.myweixin.tool.StatusBarUtil;
import cn.talvetra.myweixin.tool.UniCode;

import com.tds.andliumang.R;

import java.util.Random;

/**
 * The type Hong bao activity.
 */
public class HongBaoActivity extends Activity {
    /**
     * The Frame image.
     */
    ImageView frame_image;
    /**
     * The Animation drawable.
     */
    AnimationDrawable animationDrawable;
    /**
     * The Headname.
     */
    String headname;
    /**
     * The Headpath.
     */
    String headpath;
    /**
     * The Iv con.
     */
    private TextView iv_con;
    /**
     * the activity
     */
    public static Activity hongbaoactivity;
    /**
     * The name.
     */
    private TextView name;
    /**
     * The Hongbaoall.
     */
    private RelativeLayout hongbaoall;
    /**
     * The Headimage.
     */
    private RoundRectImageView headimage;
    /**
     * The Title.
     */
    private TextView title;
    /**
     * The Loding.
     */
    LinearLayout loding;
    /**
     * The All.
     */
    RelativeLayout all;
    /**
     * The Isclicked.
     */
    boolean isclicked = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The status bar setup runs before super.onCreate and setContentView, so it is applied
        // before the layout is inflated.
        showStatusBar();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hongbao);
        // Publishes this instance statically so HongbaoLinquActivity can finish this screen once
        // it has been created; nothing here clears it.
        hongbaoactivity = HongBaoActivity.this;
        hongbaoall = findViewById(R.id.hongbaoall);
        all = findViewById(R.id.alltemp);
        frame_image = findViewById(R.id.frame_image);
        // The cast requires the frame image's drawable to be an AnimationDrawable; open() starts
        // it and the worker in message 2 stops it.
        animationDrawable = (AnimationDrawable) frame_image.getDrawable();
        loding = findViewById(R.id.loding);
        iv_con = findViewById(R.id.iv_con);
        name = findViewById(R.id.name);
        headimage = findViewById(R.id.head);
        title = findViewById(R.id.title);

        // The background image runs the loading animation while the packet content is still hidden
        // behind the loading view.
        Animation yjAnimation = AnimationUtils.loadAnimation(this, R.anim.anim_upload_progress);
        ImageView iv_bg = findViewById(R.id.iv_bg);
        iv_bg.setAnimation(yjAnimation);

        frame_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Removing the listener before calling open() makes the open sequence run at most
                // once, even on a quick double tap.
                v.setOnClickListener(null);
                open();
            }
        });
        Intent intent = getIntent();
        // When isclick is true the packet counts as already opened: message 0 then leads to case 4
        // and the pop-in animation is never shown.
        isclicked = intent.getBooleanExtra("isclick", false);
        headpath = intent.getStringExtra("headpath");
        headname = intent.getStringExtra("headname");
        UniCode.setImageView(this, headimage, headpath);
        UniCode.SetTextView(this, title, headname + "的红包");
        // Starts the flow; the random delay and the branch on isclicked happen in case 0 of
        // tohandle.
        tohandle.sendEmptyMessage(0);
    }

    /**
     * Show status bar.
     */
    private void showStatusBar() {
        // 沉浸式状态栏
        StatusBarUtil.setRootViewFitsSystemWindows(this, true);
        StatusBarUtil.setTranslucentStatus(this);
        StatusBarUtil.setLightStatusBar(this, true, true);
    }


    /**
     * The Tohandle.
     */
    Handler tohandle = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // The handler is created with the activity on the main thread, so these cases run
            // there; the worker threads sleep between steps and post the next message back.
            switch (msg.what) {
                case 0:
                    new Thread() {
                        @Override
                        public void run() {
                            try {
                                // nextInt(300) returns 0 to 299, so the pause before branching on
                                // isclicked is 30 to 329 ms.
                                sleep(30 + (new Random().nextInt(300)));
                                if (isclicked)
                                    tohandle.sendEmptyMessage(4);
                                else
                                    tohandle.sendEmptyMessage(1);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }
                    }.start();

                    break;
                case 1:
                    // Reached only when isclicked is false, so the packet pops in only for an
                    // unopened packet.
                    isfirstanim();
                    break;
                case 2:
                    new Thread() {
                        @Override
                        public void run() {
                            try {
                                // The first pause is 100 to 399 ms. The sound then starts and the
                                // frame animation stops, followed by a second pause of 300 to 799
                                // ms before message 3 opens the claimed screen.
                                sleep(100 + (new Random().nextInt(300)));
                                MediaPlayer player = MediaPlayer.create(HongBaoActivity.this, R.raw.audio);
                                player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                                    @Override
                                    public void onCompletion(MediaPlayer mp) {
                                        // Each open creates its own player, so it is released as
                                        // soon as playback completes.
                                        mp.release();
                                    }
                                });
                                player.start();
                                animationDrawable.stop();
                                sleep(300 + (new Random().nextInt(500)));
                                tohandle.sendEmptyMessage(3);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }
                    }.start();
                    break;
                case 3:
                    // Case 3 ends a normal tap. Case 4 differs only by passing isclick=true, which
                    // makes HongbaoLinquActivity use its slide transition instead of its fade-in.
                    Intent intent = new Intent(HongBaoActivity.this, HongbaoLinquActivity.class);
                    intent.putExtra("headpath", headpath);
                    intent.putExtra("headname", headname);
                    startActivity(intent);
                    break;
                case 4:
                    Intent intent2 = new Intent(HongBaoActivity.this, HongbaoLinquActivity.class);
                    intent2.putExtra("isclick", true);
                    intent2.putExtra("headpath", headpath);
                    intent2.putExtra("headname", headname);
                    startActivity(intent2);
                    break;
            }

        }
    };

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {

    }

    /**
     * Open.
     */
    private void open() {
        // The chat list adapter is refreshed only when ChatHBActivity has set its static adapter;
        // a null adapter is skipped.
        if (ChatHBActivity.mAdapter != null) {
            ChatHBActivity.mAdapter.notifyDataSetChanged();
        }
        // The frame animation keeps running until the worker thread started by message 2 stops it.
        animationDrawable.start();
        tohandle.sendEmptyMessage(2);
    }

    /**
     * Close.
     *
     * @param view the view
     */
    public void close(View view) {
        // Public with a single View parameter, the signature a layout onClick attribute needs.
        finish();
    }

    @Override
    public void finish() {
        super.finish();
        // Passing 0, 0 removes the exit transition. Every finish of this screen therefore closes
        // without animation, including the one called from HongbaoLinquActivity.
        this.overridePendingTransition(0, 0);

    }

    /**
     * Isfirstanim.
     */
    private void isfirstanim() {
        // Swaps the loading view for the content, then pops the packet in: it scales from 30% to
        // 108% around its centre while fading from 0 to 1.
        loding.setVisibility(View.GONE);
        all.setVisibility(View.VISIBLE);
        ScaleAnimation scaleAnimation = new ScaleAnimation(0.3f, 1.08f, 0.3f, 1.08f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        AlphaAnimation alphaAnimation = new AlphaAnimation(0, 1);
        // Fill-after is false, so when the 150 ms end the view returns to its normal 100% size,
        // giving a slight overshoot.
        AnimationSet anim = new AnimationSet(true);
        //time
        anim.setFillAfter(false);
        anim.setDuration(150);

        anim.addAnimation(alphaAnimation);
        anim.addAnimation(scaleAnimation);

        hongbaoall.startAnimation(anim);
    }
}
