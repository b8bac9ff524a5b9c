/*
 * Shows a bottom panel that slides in on start and offers to switch the user's QR-code style.
 * change() picks a different stored QR path at random, flags MyErweimaActivity, swaps the panel
 * for a "generating" view, and finishes after a short random delay. Cancel or back plays the
 * reverse slide and fade, then finishes when that animation ends.
 */
package cn.talvetra.myweixin.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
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
import android.widget.TextView;

import cn.talvetra.myweixin.MyErweimaActivity;
import cn.talvetra.myweixin.tool.UniCode;
import cn.talvetra.myweixin.tool.UserDate;
import cn.talvetra.myweixin.utils.BaseActivity2;

import com.tds.andliumang.R;

import java.util.ArrayList;
import java.util.Random;

public class ChangeStyleActivity extends BaseActivity2 {
    private LinearLayout changestyle_liner,erweima;
    private TextView iv_con;

    public String con="正在生成二维码...";
    /**
     * change() posts runable on this handler to finish the activity after the generating view has
     * been shown.
     */
    Handler handler=new Handler();
    Runnable runable=new Runnable() {
        @Override
        public void run() {
            finish();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        changestyle_liner = (LinearLayout) findViewById(R.id.changestyle_liner);
        erweima = (LinearLayout) findViewById(R.id.erweima);
        ImageView img=(ImageView) findViewById(R.id.iv_bg);
        iv_con = (TextView) findViewById(R.id.iv_con);
        iv_con.setText(con);
        Animation anim= AnimationUtils.loadAnimation(this,R.anim.anim_upload_progress);
        img.setAnimation(anim);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_changestyle;
    }

    @Override
    protected void onStart() {
        super.onStart();
        startanim();
    }

    /**
     * Slides the panel up from 300dp below into place while fading from half to full opacity over
     * 150 ms. Fill-after is off because the end state is the normal layout.
     */
    private void startanim(){
        AnimationSet set = new AnimationSet(true);
        TranslateAnimation anim1 = new TranslateAnimation(Animation.ABSOLUTE,0,Animation.ABSOLUTE,0,Animation.ABSOLUTE,UniCode.dip2px(this,300), Animation.ABSOLUTE,0);
        set.setFillAfter(false);
        set.setDuration(150);
        set.addAnimation(anim1);
        set.addAnimation(new AlphaAnimation(0.5f,1.0f));
        changestyle_liner.startAnimation(set);
    }

    /**
     * Reverse slide and fade. Fill-after keeps the panel hidden until onAnimationEnd finishes the
     * activity, so it does not flash back into place.
     */
    private void endanim(){
        AnimationSet set = new AnimationSet(true);
        TranslateAnimation anim1 = new TranslateAnimation(Animation.ABSOLUTE,0,Animation.ABSOLUTE,0,Animation.ABSOLUTE,0,Animation.ABSOLUTE,UniCode.dip2px(this,300));
        set.setFillAfter(true);
        set.setDuration(150);
        set.addAnimation(anim1);
        set.addAnimation(new AlphaAnimation(1f,0.0f));
        set.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                finish();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        changestyle_liner.startAnimation(set);
    }

    public void change(View view) {

        // When no paths are cached, loads up to nine from preferences "MYTOYDATA" under keys
        // ERWEIMALIST0 to ERWEIMALIST8, skipping empty values.
        if(UserDate.myinfo.getErweimapaths()==null||UserDate.myinfo.getErweimapaths().size()<1){
            ArrayList<String> erweimapaths = new ArrayList<>();
            SharedPreferences sp = this.getSharedPreferences("MYTOYDATA", Context.MODE_PRIVATE);

            for(int i=0;i<9;i++){
                String tag = sp.getString("ERWEIMALIST"+i,"");
                if(tag!=null&&tag.length()>0){
                    erweimapaths.add(tag);
                }
                UserDate.myinfo.setErweimapaths(erweimapaths);
            }
        }

        // A change happens only when there are at least two paths. The pick is redrawn up to four
        // times while it equals the current path, so it can still repeat: with two paths that
        // chance is 1/2 to the fifth power, or 1/32.
        if(UserDate.myinfo.getErweimapaths()!=null&&UserDate.myinfo.getErweimapaths().size()>1){
            Random random = new Random();
            int position = random.nextInt(UserDate.myinfo.getErweimapaths().size());
            String pa = UserDate.myinfo.getErweimapaths().get(position);

            if((pa.equals(UserDate.myinfo.getErweimapath()))){
                pa = UserDate.myinfo.getErweimapaths().get(random.nextInt(UserDate.myinfo.getErweimapaths().size()));
            }

            if((pa.equals(UserDate.myinfo.getErweimapath()))){
                pa = UserDate.myinfo.getErweimapaths().get(random.nextInt(UserDate.myinfo.getErweimapaths().size()));
            }

            if((pa.equals(UserDate.myinfo.getErweimapath()))){
                pa = UserDate.myinfo.getErweimapaths().get(random.nextInt(UserDate.myinfo.getErweimapaths().size()));
            }

            if((pa.equals(UserDate.myinfo.getErweimapath()))){
                pa = UserDate.myinfo.getErweimapaths().get(random.nextInt(UserDate.myinfo.getErweimapaths().size()));
            }


            UserDate.myinfo.setErweimapath(pa);
        }


        // The flag tells MyErweimaActivity that the code changed. The panel is then swapped for
        // the code view, which scales up from 90% around its centre in 100 ms.
        MyErweimaActivity.ischange = true;
        changestyle_liner.setVisibility(View.GONE);
        erweima.setVisibility(View.VISIBLE);

        ScaleAnimation animation = new ScaleAnimation(0.9f,1.0f,0.9f,1.0f,Animation.RELATIVE_TO_SELF,0.5f,Animation.RELATIVE_TO_SELF,0.5f);
        AnimationSet set = new AnimationSet(true);
        set.setFillAfter(false);
        set.setDuration(100);
        set.addAnimation(animation);
        erweima.startAnimation(set);

        //计算返回时间的随机数
        Random random1 = new Random();
        // The finish delay is 20 to 419 ms.
        int delaytime = 20 +random1.nextInt(400);
        handler.postDelayed(runable,delaytime);
    }

    public void quxiao(View view) {
        endanim();
    }

    /**
     * A first, non-repeated back press plays the closing animation; every key returns false.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            endanim();
        }
        return false;
    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {}
}
