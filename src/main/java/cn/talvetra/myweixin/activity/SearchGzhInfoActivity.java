/*
 * Shows a public-account detail page for the static SearchBean: its image, its name with the
 * highlight tag stripped, and a random count of following friends. Following sets a static flag
 * and opens ZhuanQuanActivity with the text in con. After a random delay it closes that page and
 * opens ChatActivity. When the user comes back, onStart shows the followed panel from the flag.
 * onCreate also sets isrestart on SearchActivity and SearchSGzhInfoActivity, so SearchActivity
 * plays its slide-in when it resumes.
 */
package cn.talvetra.myweixin.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.talvetra.myweixin.ChatActivity;
import cn.talvetra.myweixin.ZhuanQuanActivity;
import cn.talvetra.myweixin.activity.bean.SearchBean;
import cn.talvetra.myweixin.tool.RoundImageView;
import cn.talvetra.myweixin.tool.UniCode;
import cn.talvetra.myweixin.utils.BaseActivity;

import com.tds.andliumang.R;

import java.util.Random;

public class SearchGzhInfoActivity extends BaseActivity {
    private LinearLayout all_gzh;
    private RoundImageView my_pic;
    private TextView my_name,my_guanzhuman,my_name2,guanzhugzh;
    /**
     * Static and read only in onCreate, so it has to be set before this activity starts. When it
     * is null, the image and name stay as the layout gives them.
     */
    public static SearchBean searchBean;
    private LinearLayout notguanzhu,guanzhued;
    /**
     * Static, so it outlives this instance. This file only ever sets it to true, and onStart reads
     * it.
     */
    public static boolean isguanzhu=false;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try{
            // The status bar color is applied from API 23 on, and any exception from it is
            // ignored.
            if (Build.VERSION.SDK_INT>=23){
                getWindow().setStatusBarColor(getResources().getColor(R.color.while_color));
            }
        }catch (Exception e){}
        SearchActivity.isrestart=true;
        SearchSGzhInfoActivity.isrestart=true;
        all_gzh=(LinearLayout)findViewById(R.id.all_gzh);
        my_pic=(RoundImageView)findViewById(R.id.my_pic);
        my_name=(TextView)findViewById(R.id.my_name);
        my_name2=(TextView)findViewById(R.id.my_name2);
        guanzhugzh=(TextView)findViewById(R.id.guanzhugzh);
        my_guanzhuman=(TextView)findViewById(R.id.my_guanzhuman);
        notguanzhu=(LinearLayout)findViewById(R.id.notguanzhu);
        guanzhued=(LinearLayout)findViewById(R.id.guanzhued);
        if(searchBean!=null){
            UniCode.setImageView(this,my_pic,searchBean.getPath());//设置圆形头像
            if(searchBean.getName()!=null){
                String name=searchBean.getName();
                // Keeps only the text between the first > and the closing font tag. Example: a
                // name whose tag wraps 梨花网络 yields 梨花网络, while 腾讯 followed by a tag around 新闻
                // keeps only 新闻. Without a tag, both indexes are -1, the test fails and the name
                // is used as it is.
                if(searchBean.getName().indexOf(">")<searchBean.getName().indexOf("</font>")){
                    name=searchBean.getName().substring(searchBean.getName().indexOf(">")+1,searchBean.getName().indexOf("</font>"));
                }
                UniCode.SetTextView(SearchGzhInfoActivity.this,my_name,name);
            }
        }
        Random rd=new Random();
        // nextInt(6) gives 0 to 5. A 0 hides the line; any other value is shown as a count, for
        // example 3位朋友关注.
        int count =rd.nextInt(6);
        if(count==0){
            my_guanzhuman.setVisibility(View.GONE);
        }else{
            my_guanzhuman.setText(count+"位朋友关注");
        }
    }
    private boolean isfirst=true;
    private void isfirstanim() {
        // isfirst belongs to this instance, so the fade and scale from 0.9 play on the first
        // onStart only, not when coming back from ChatActivity.
        if(isfirst){
            isfirst=false;
            AnimationSet ani   = new AnimationSet(true);
            ScaleAnimation scale = new ScaleAnimation(0.9f, 1f, 0.9f, 1f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
                    0.5f);
            AlphaAnimation alpha = new AlphaAnimation(0, 1);

            ani.setFillAfter(false);
            ani.setDuration(230);
            ani.addAnimation(alpha);
            ani.addAnimation(scale);
            all_gzh.startAnimation(ani);
        }

    }

    @Override
    protected void onStart() {
        super.onStart();
        isfirstanim();
        // Runs on every start, so returning after guanzhu shows the followed panel. INVISIBLE
        // keeps the other panel's space.
        if(isguanzhu){
            guanzhued.setVisibility(View.VISIBLE);
            notguanzhu.setVisibility(View.INVISIBLE);
        }else {
            notguanzhu.setVisibility(View.VISIBLE);
            guanzhued.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_search_gzh;
    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {

    }
    public void back(View view){
        finish();
    }
    public void guanzhu(View view){
        ZhuanQuanActivity.con="正在添加...          ";
        isguanzhu=true;
        startActivity(new Intent(this,ZhuanQuanActivity.class));
        Random rd=new Random();
        // nextInt(2000) + 300 gives a delay from 300 to 2299 ms before runable runs.
        int delaytime =rd.nextInt(2000)+300;
        handler.postDelayed(runable,delaytime);
    }
    /**
     * Created with the activity on the main thread, so runable runs there too.
     */
    Handler handler=new Handler();
    Runnable runable=new Runnable() {
        @Override
        public void run() {
            // Closes the progress page only if its static reference is set, then opens the chat.
            if(ZhuanQuanActivity.zhuanquanactivity!=null){
                ZhuanQuanActivity.zhuanquanactivity.finish();
            }
            startActivity(new Intent(SearchGzhInfoActivity.this,ChatActivity.class));
        }
    };

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
    }
}
