/*
 * Shows the moments feed: a list whose rows come from FrientCircleBean.readdate, under a header
 * with a random cover, the user's name and avatar, and sometimes a badge. onCreate runs in a fixed
 * order: status bar setup before super.onCreate, then the layout, image loader setup, view
 * lookups, the header, the data, and finally a message that starts a background poller. The poller
 * watches the avatar's position on screen and, through the handler, swaps between two title bars
 * and the status bar style. A spinner view spins and then flies off the top of the screen; the
 * static endAnit brings it back and starts that cycle again. Views, list and data sit in static
 * fields, so the static animation methods only work after onCreate has set them.
 */
package cn.talvetra.myweixin.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.RotateAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.talvetra.myweixin.MainWeixin;
import cn.talvetra.myweixin.activity.adapter.FrientCircleAdapter;
import cn.talvetra.myweixin.activity.adapter.FrientCircleListView;
import cn.talvetra.myweixin.activity.bean.FrientCircleBean;
import cn.talvetra.myweixin.tool.MyLog;
import cn.talvetra.myweixin.tool.RoundImageView;
import cn.talvetra.myweixin.tool.RoundRectImageView;
import cn.talvetra.myweixin.tool.StatusBarUtil;
import cn.talvetra.myweixin.tool.UserDate;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.tds.andliumang.R;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.Random;

public class FrientCircleActivity extends Activity {


    /**
     * Set to this instance in onCreate; the handler passes it to StatusBarUtil.
     */
    public static Activity myActivity;
    public static FrientCircleListView mListView;
    public static FrientCircleAdapter mWeChatAdapter;
    /**
     * Rows loaded by setData; startshezhi reads their count.
     */
    public static List<FrientCircleBean> bean;
    /**
     * Two title bars swapped by handler cases 0 and 1: mRalat shows while the header is still on
     * screen, and mFrient once it has scrolled up.
     */
    public LinearLayout mFrient;
    public RelativeLayout mRalat;
    private RoundRectImageView headimage;
    private LinearLayout headnew;
    private TextView headname;
    private TextView headinfo;
    private RoundImageView roundimage;
    private ImageView iv_mtopimg;//背景
    /**
     * Starts true, so the first poll dispatches only if the avatar is already at 20 px or higher;
     * otherwise the layout's own visibilities stay.
     */
    private boolean isone=true;
    /**
     * Spinner view moved by srartanim and endAnit.
     */
    public static ImageView zhuanquanquan;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Called before super.onCreate, so the status bar setup comes ahead of any content.
        showStatusBar();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_frientcircle);
        // ImageLoader setup runs before setData creates the adapter.
        init();
        mListView = (FrientCircleListView) findViewById(R.id.lv_main);
        mFrient = (LinearLayout) findViewById(R.id.frientlinear);
         mRalat = (RelativeLayout) findViewById(R.id.frientralat);
         zhuanquanquan = (ImageView) findViewById(R.id.zhuangquan);

        // The header is added before setData calls setAdapter. getheadView also sets headimage,
        // which the poller reads.
        mListView.addHeaderView(getheadView());
      myActivity=this;
        // Hides the main screen's layout if it exists, and clears the UserDate flag, each time
        // this screen is created.
        if(MainWeixin.faxianlayout!=null)
        MainWeixin.faxianlayout.setVisibility(View.GONE);
        UserDate.isfaxianhd=false;
        setData();


       // Sending message 2 from another thread queues it on the main looper, so the polling thread
       // starts only after onCreate has returned and the views exist.
       new Thread(){
           @Override
           public void run() {
               handler.sendEmptyMessage(2);
           }
       }.start();

     // Starts the first spin-and-leave cycle of the spinner.
     srartanim();

    }

    /**
     * Spins the spinner once around its centre in 1.2 s, speeding up. It then moves the spinner up
     * by its screen y plus its height while fading it over 1.3 s. Example: a top at y 200 and a
     * height of 40 give an offset of -240, which puts its bottom edge at the top of the screen.
     * fillAfter keeps it there afterwards.
     */
    public static void  srartanim(){
        Animation zhuangt =new RotateAnimation(0, 360,Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        zhuangt.setFillAfter(true);
        zhuangt.setDuration(1200);
        zhuangt.setInterpolator(new AccelerateInterpolator());
        zhuangt.setFillAfter(true);

        zhuangt.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                int[] location = new int[2];
                zhuanquanquan.getLocationOnScreen(location);
                final int height = zhuanquanquan.getHeight();
                float formy= (location[1] + height) * -1;
                MyLog.e("onAnimationEnd","formy="+formy+"location[1]="+location[1]+"height="+height);
                zhuanquanquan.getLocationOnScreen(location);
                // 向上移出屏幕
                TranslateAnimation translateAnimation = new TranslateAnimation(0f, 0f, 0f, formy);

                // Fades only to 0.7; the translation, not the alpha, takes the view out of sight.
                AlphaAnimation toinvisble = new AlphaAnimation(1f, 0.7f);

                Animation zhuangt =new RotateAnimation(0, 360,Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                // With true, both animations share the set's interpolator, and the set's 1300 ms
                // duration is pushed to each child.
                AnimationSet animationset = new AnimationSet(true);
                animationset.setFillAfter(true);
                animationset.setDuration(1300);
                animationset.addAnimation(toinvisble);
                animationset.addAnimation(translateAnimation);
                zhuanquanquan.startAnimation(animationset);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        zhuanquanquan.startAnimation(zhuangt);


    }

  /**
   * Brings the spinner back. Over 150 ms it rotates backwards and slides from above the screen to
   * its place, using the same offset rule as srartanim. When the rotation ends, the listener calls
   * srartanim, so each call starts a new spin-and-leave cycle. It is static and uses
   * zhuanquanquan, so onCreate must have run first.
   */
  public static void  endAnit(){
      Animation zhuangt =new RotateAnimation(360, 0,Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
      int[] location = new int[2];
      zhuanquanquan.getLocationOnScreen(location);
      final int height = zhuanquanquan.getHeight();
      float formy= (location[1] + height) * -1;
      zhuanquanquan.getLocationOnScreen(location);
      // 从屏幕上方移回原位
      TranslateAnimation translateAnimation = new TranslateAnimation(0f, 0f, formy, 0f);
 AnimationSet animationset = new AnimationSet(true);
      animationset.setFillAfter(true);
      animationset.setDuration(150);
       animationset.addAnimation(zhuangt);
      animationset.addAnimation(translateAnimation);
      zhuangt.setAnimationListener(new Animation.AnimationListener() {
          @Override
          public void onAnimationStart(Animation animation) {

          }

          @Override
          public void onAnimationEnd(Animation animation) {
          srartanim();
          }

          @Override
          public void onAnimationRepeat(Animation animation) {

          }
      });
      zhuanquanquan.startAnimation(animationset);
  }

    public void back(View view){
        finish();
    }
    /**
     * Stores the current row count in UserDate.position before opening AddFrientCircleActivity;
     * with 7 rows it becomes 7. It stays unchanged when bean is null.
     */
    public void startshezhi(View vie){
        if(bean!=null){
            UserDate.position=bean.size();
        }
        startActivity(new Intent(FrientCircleActivity.this,AddFrientCircleActivity.class));
    }

    private void init() {
        // Missing or failed image URIs show R.drawable.icon; images are cached both in memory and
        // on disk.
        DisplayImageOptions defaultOptions = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.drawable.icon)
                .showImageOnFail(R.drawable.icon).cacheInMemory(true)
                .cacheOnDisc(true)
                .build();
        // The disk cache is capped at 50*1024*1024 = 52,428,800 bytes and 100 files.
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(getApplicationContext())
                .defaultDisplayImageOptions(defaultOptions)
                .discCacheSize(50*1024*1024)
                .discCacheFileCount(100)
                .writeDebugLogs()
                .build();
        ImageLoader.getInstance().init(config);
    }

    //设置状态栏全局透明
    private void showStatusBar() {
        StatusBarUtil.setRootViewFitsSystemWindows(this, true);
        //设置状态栏透明
        StatusBarUtil.setTranslucentStatus(this);
    }

    /**
     * Loads rows with FrientCircleBean.readdate, keeps them in the static bean and binds them
     * through a new adapter. The list and the adapter stay reachable through static fields.
     */
    private void setData() {
        bean = FrientCircleBean.readdate(this);
        mWeChatAdapter = new FrientCircleAdapter(this);
        mWeChatAdapter.setData(bean);
        mListView.setAdapter(mWeChatAdapter);


    }

    /**
     * Builds the list header: cover, avatar, name and an optional badge. It needs UserDate.myinfo
     * and UserDate.listtemp to be non-null.
     */
    private View getheadView() {
        View view = LayoutInflater.from(this).inflate(R.layout.friends_circle_head, null);
        iv_mtopimg= (ImageView) view.findViewById(R.id.iv_mtopimg);
         headimage = (RoundRectImageView) view.findViewById(R.id.siv_img);
        headname = (TextView) view.findViewById(R.id.headname);
        headinfo = (TextView) view.findViewById(R.id.headinfo);
        headnew = (LinearLayout) view.findViewById(R.id.headnew);
         roundimage = (RoundImageView) view.findViewById(R.id.roundimage);
        headname.setText(UserDate.myinfo.getName());
        Random r = new Random();
       // nextInt(50) gives 0 to 49, so the cover is one of 50 assets, from pyqtu/100000.jpg to
       // pyqtu/100049.jpg; a draw of 17 gives pyqtu/100017.jpg.
       String coverPath = "pyqtu/" + (r.nextInt(50) + 100000) + ".jpg";

        setimageview(iv_mtopimg, coverPath);
        setimageview(headimage, UserDate.myinfo.getPath());

        // About a 20% chance of showing the new-item badge with a random picture.
        if(new Random().nextInt(100)<20&&UserDate.listtemp.size()>0){
            headnew.setVisibility(View.VISIBLE);
            // Picks one entry of listtemp uniformly. nextInt needs a positive bound, which the
            // size check in the condition above guarantees.
            int index = new Random().nextInt(UserDate.listtemp.size());
            String path = UserDate.listtemp.get(index).getPicpath();
            setimageview(roundimage, path);
        }else {
            headnew.setVisibility(View.GONE);
        }
        return view;

    }

    /**
     * Paths containing avator or pyqtu are opened from the APK assets, and any other path is
     * decoded as a file. A missing asset prints the IOException and leaves the view as it was. A
     * file that fails to decode gives a null bitmap, which clears the view.
     */
    private void setimageview(ImageView imageview, String path) {
        try {
            if (path != null && (path.contains("avator") || path.contains("pyqtu"))) {
                InputStream in = getAssets().open(path);
                Drawable drawable = Drawable.createFromStream(in, null);
                in.close();
                imageview.setImageDrawable(drawable);
            } else {
                Bitmap bitmap = BitmapFactory.decodeFile(path);
                imageview.setImageBitmap(bitmap);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the colour resource id, not a resolved colour value.
     */
    protected static int getStatusBarColor2() {
        return R.color.top_tittle_bg;
    }

    /**
     * Created on the main thread without a Looper argument, so it runs on the main looper. Cases 0
     * and 1 change views and need that thread.
     */
    public Handler handler=new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    // isone records which bar is showing, so the poller switches only when the state
                    // changes.
                    isone=true;
                    mFrient.setVisibility(View.GONE);
                    mRalat.setVisibility(View.VISIBLE);
                    StatusBarUtil.setLightStatusBar(myActivity,false,true);
                    break;
                case 1:
                    isone=false;
                    mRalat.setVisibility(View.GONE);
                    mFrient.setVisibility(View.VISIBLE);
                    StatusBarUtil.setLightStatusBar(myActivity,true,true);
                    break;
                // Starts the polling thread; onCreate sends message 2 once.
                case 2:
                    new Thread() {
                        @Override
                        public void run() {
                            // Checks the avatar's screen y every 100 ms until the screen is
                            // destroyed. Above 20 px means the header is still visible. The check
                            // runs on the UI thread and switches there at once, so each transition
                            // switches once, however many checks were queued.
                            while (!isDestroyed()) {
                            // View reads must happen on the main thread, so each check is posted
                            // there, and this loop itself only sleeps.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                            int[] location = new int[2];
                            headimage.getLocationOnScreen(location);// 获取头像在屏幕中的坐标
                                if (location[1] > 20) {
                                    if (!isone)
                                    handler.dispatchMessage(handler.obtainMessage(0));
                                } else {
                                    if (isone)
                                    handler.dispatchMessage(handler.obtainMessage(1));
                                }
                                }
                            });
                                // If the sleep is interrupted, the stack trace is printed and
                                // polling goes on.
                                try {
                                    Thread.sleep(100);
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }.start();
                    break;
            }
        }
    };

}
