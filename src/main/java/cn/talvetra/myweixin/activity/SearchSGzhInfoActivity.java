/*
 * A search results screen with six text tabs and an underline (img_tab_now) that slides under the
 * chosen tab. A myThread worker asks the server for a status string for each of two images and
 * downloads an image when its string changed or its file is missing. It then posts message 4 to
 * load the images and, on its first run, message 3 to fill the search box. After that it ticks
 * message 1 every 30 ms to raise a fake progress bar until progress reaches 100, then sends
 * message 0 to show the content. Touching the account image opens SearchGzhInfoActivity with a
 * fixed SearchBean.
 */
package cn.talvetra.myweixin.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.talvetra.myweixin.activity.bean.SearchBean;
import cn.talvetra.myweixin.http.DonwloadSaveImg;
import cn.talvetra.myweixin.tool.MyLog;
import cn.talvetra.myweixin.tool.UniCode;
import cn.talvetra.myweixin.tool.UserDate;
import cn.talvetra.myweixin.utils.BaseActivity;

import com.tds.andliumang.R;

import java.io.File;
import java.util.Random;

public class SearchSGzhInfoActivity extends BaseActivity {
    private LinearLayout all;
    private LinearLayout xiamian;
    private LinearLayout img_tab_now;
    private EditText sousuo;
    private ImageView gzhnextimageview;
    private ImageView gzhimageview;
    private TextView[] text = new TextView[6];
    /**
     * Index of the selected tab. Click listeners write it and handler case 0 reads it, both on the
     * UI thread.
     */
    private int onclickindex = 0;
    /**
     * Starting x offset of the underline's next translation. startanim(View) updates it so each
     * slide begins where the last one ended.
     */
    private float prex = 0;
    private ImageView imageview;
    private LinearLayout gzhlin;
    private ProgressBar pb_main_download;
    private myThread worker;
    /**
     * Set by SearchGzhInfoActivity2. onResume clears it and plays the slide-in once.
     */
    public static boolean isrestart = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Window window = getWindow();
            window.setStatusBarColor(getResources().getColor(R.color.text_color));

        }
        all = findViewById(R.id.all);
        pb_main_download = (ProgressBar) findViewById(R.id.pb_main_download);
        xiamian = (LinearLayout) findViewById(R.id.mainweixin);
        sousuo = (EditText) findViewById(R.id.search);
        gzhlin = (LinearLayout) findViewById(R.id.gzhlin);
        gzhnextimageview = (ImageView) findViewById(R.id.gzhnextimageview);
        // The results area stays hidden until the worker's message 0.
        xiamian.setVisibility(View.INVISIBLE);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        text[0] = (TextView) findViewById(R.id.text1);
        text[1] = (TextView) findViewById(R.id.text2);
        text[2] = (TextView) findViewById(R.id.text3);
        text[3] = (TextView) findViewById(R.id.text4);
        text[4] = (TextView) findViewById(R.id.text5);
        text[5] = (TextView) findViewById(R.id.text6);
        imageview = (ImageView) findViewById(R.id.imageview);
        gzhimageview = (ImageView) findViewById(R.id.gzhimageview);
        img_tab_now = (LinearLayout) findViewById(R.id.img_tab_now);
        // Tab 0 starts selected, which matches onclickindex = 0.
        text[0].setTextColor(getResources().getColor(R.color.back_color));

        for (int i = 0; i < text.length; i++) {
            final int index = i;
            text[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A tap on the tab that is already selected does nothing, so the underline
                    // does not animate again.
                    if (onclickindex == index) {
                        return;
                    }
                    //恢复成灰色
                    text[onclickindex].setTextColor(getResources().getColor(R.color.huisetextcolor));
                    onclickindex = index;
                    // The underline is sized to the tapped tab's width before it slides, so tabs
                    // of different widths each get a matching underline.
                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) img_tab_now.getLayoutParams();
                    layoutParams.width = v.getWidth();
                    img_tab_now.setLayoutParams(layoutParams);
                    text[onclickindex].setTextColor(getResources().getColor(R.color.back_color));
                    startanim(v);
                    // A tab switch after the last worker has ended starts a new one, which checks
                    // the images again and runs the progress bar from 0. While one still runs, its
                    // end shows the content for the tab tapped last.
                    if (!worker.isAlive()) {
                        (worker = new myThread()).start();
                    }
                }
            });
        }

        gzhimageview.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Swaps the pressed and released drawables. Returning true takes the whole
                // gesture, so only ACTION_UP opens the profile.
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        MyLog.e("SearchSGzhInfoActivity", "MotionEvent.ACTION_DOWN");
                        ((ImageView) v).setImageDrawable(getResources().getDrawable(R.drawable.search_gongzhao_on));
                        break;
                    case MotionEvent.ACTION_UP:
                        MyLog.e("SearchSGzhInfoActivity", "MotionEvent.ACTION_UP");
                        ((ImageView) v).setImageDrawable(getResources().getDrawable(R.drawable.search_gongzhao_off));
                        // SearchGzhInfoActivity reads this static bean, so it must be set before
                        // the activity starts.
                        SearchGzhInfoActivity.searchBean = new SearchBean("", "search/lihua.jpg", "梨花网络", "文章、朋友圈、小说、音乐、和表情等", "", false);
                        startActivity(new Intent(SearchSGzhInfoActivity.this, SearchGzhInfoActivity.class));
                        break;
                }
                return true;
            }
        });


        // Message 2 queues startanim2 once tab 0 is laid out (a view's post runs after the first
        // layout pass), so the underline takes the tab's real width rather than 0.
        final Message message = new Message();
        message.what = 2;
        text[0].post(new Runnable() {
            @Override
            public void run() {
                myHandler.sendMessage(message);
            }
        });
        (worker = new myThread()).start();//访问网络，下载图片


    }

    /**
     * The image name ("quanbu" or "gzh") is appended to get that image's status string.
     */
    private final String urlsdk = "http://203.0.113.10/vx/getpicstatus.php?name=";
    private final String picquanbu = "http://203.0.113.10/vx/downimage/quanbu.jpg";
    private final String picgzh = "http://203.0.113.10/vx/downimage/gzh.jpg";
    /**
     * Local copies go under the public external storage root. The worker checks these files, and
     * handler case 4 loads them.
     */
    private String quanbupath = Environment.getExternalStoragePublicDirectory("") + "/downimage/quanbu.jpg";
    private String gzhpath = Environment.getExternalStoragePublicDirectory("") + "/downimage/gzh.jpg";

    /**
     * Runs off the UI thread and talks to the UI only through myHandler messages. A new one is
     * started only after the previous one has ended.
     */
    public class myThread extends Thread {
        @Override
        public void run() {
            super.run();
            String sdk1 = UserDate.HttpGetString(urlsdk + "quanbu");
            // The "pic" preferences store the last status string for each image, keyed by the
            // image URL.
            SharedPreferences sharedPreferences = getSharedPreferences("pic", Context.MODE_PRIVATE);
            SharedPreferences.Editor edit = sharedPreferences.edit();
            String getsdk1 = sharedPreferences.getString(picquanbu, "");
            File file1 = new File(quanbupath);
            boolean nofile1 = false;
            if (!file1.exists()) {
                nofile1 = true;
            }
            MyLog.e("test", "11111=" + sdk1);
            // Downloads when the server answered with a string different from the stored one, or
            // when the file is missing. For example, stored "" and server "3" stores "3" and
            // downloads. If the server answers null and the file exists, nothing happens.
            if ((sdk1 != null && !sdk1.equals(getsdk1)) || nofile1) {
                MyLog.e("test", "sdk=" + sdk1);
                edit.putString(picquanbu, sdk1);
                edit.commit();
                DonwloadSaveImg.donwloadImg(SearchSGzhInfoActivity.this, picquanbu);

            }

            String sdk = UserDate.HttpGetString(urlsdk + "gzh");
            String getsdk = sharedPreferences.getString(picgzh, "");
            File file = new File(gzhpath);
            boolean nofile = false;
            if (!file.exists()) {
                nofile = true;
            }

            if ((sdk != null && !sdk.equals(getsdk)) || nofile) {
                MyLog.e("test", "2222sdk=" + sdk + ",getsdk=" + getsdk);
                edit.putString(picgzh, sdk);
                edit.commit();
                DonwloadSaveImg.donwloadImg(SearchSGzhInfoActivity.this, picgzh);
            }
            //发送消息，设置好图片
            Message message = new Message();
            message.what = 4;
            myHandler.sendMessage(message);
            // Only the first worker of this activity waits 0 to 999 ms and then fills the search
            // box through message 3.
            if (isfrist) {
                isfrist = false;
                try {
                    Thread.sleep(new Random().nextInt(1000));
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                Message message2 = new Message();
                message2.what = 3;
                myHandler.sendMessage(message2);
            }


            // progress is raised by handler case 1 on the UI thread and read here. The average
            // step is about 3.8, so it takes about 27 ticks of 30 ms, roughly 0.8 s plus handler
            // lag. Resetting to 0 before message 0 lets the next worker start over from empty.
            while (true) {
                try {
                    Thread.sleep(30);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                if (progress >= 100) {
                    progress = 0;
                    //这个是数据加载出来了
                    Message message2 = new Message();
                    message2.what = 0;
                    myHandler.sendMessage(message2);
                    break;
                }
                Message message2 = new Message();
                message2.what = 1;
                myHandler.sendMessage(message2);
            }

        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The flag makes the slide-in play once, when coming back from the profile screen, and not
        // on every resume.
        if (isrestart) {
            isrestart = false;
            startanim();
        }

    }

    /**
     * Slides the whole layout in from 200 dp to the left over 300 ms.
     */
    private void startanim() {
        AnimationSet moveAnim = new AnimationSet(true);
        TranslateAnimation translateAnimation = new TranslateAnimation(UniCode.dip2px(SearchSGzhInfoActivity.this, 200.0f) * -1, 0, 0, 0);
        moveAnim.setFillAfter(false);
        moveAnim.setDuration(300);
        moveAnim.addAnimation(translateAnimation);
        all.startAnimation(moveAnim);
    }

    /**
     * Same slide as startanim(View), but prex is left unchanged, so repeated calls all start from
     * the same offset.
     */
    private void startanim1(View v) {
        AnimationSet moveAnim = new AnimationSet(true);
        int[] location = new int[2];
        v.getLocationOnScreen(location);
        int[] location2 = new int[2];
        img_tab_now.getLocationOnScreen(location2);
        int moveX = location[0] - location2[0];
        TranslateAnimation translateAnimation = new TranslateAnimation(prex, moveX, 0, 0);
        moveAnim.setFillAfter(true);
        moveAnim.setDuration(300);
        moveAnim.addAnimation(translateAnimation);
        img_tab_now.startAnimation(moveAnim);
    }

    /**
     * moveX is the tab's screen x minus the underline's laid-out x. A view animation does not move
     * the layout position, so this is the offset from the underline's resting place. Example: tab
     * at 360 and underline at 0 slide 0 to 360; a later tap on a tab at 120 slides 360 to 120.
     */
    private void startanim(View v) {
        AnimationSet moveAnim = new AnimationSet(true);
        int[] location = new int[2];
        v.getLocationOnScreen(location);
        int[] location2 = new int[2];
        img_tab_now.getLocationOnScreen(location2);
        int moveX = location[0] - location2[0];
        TranslateAnimation translateAnimation = new TranslateAnimation(prex, moveX, 0, 0);
        prex = moveX;

        // fillAfter keeps the underline drawn at its end offset after the 300 ms.
        moveAnim.setFillAfter(true);
        moveAnim.setDuration(300);
        moveAnim.addAnimation(translateAnimation);
        img_tab_now.startAnimation(moveAnim);
    }

    /**
     * Run from message 2 once tab 0 has been laid out. It sizes the underline to tab 0 and slides
     * it from prex to tab 0, and it leaves prex as it is.
     */
    private void startanim2() {
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) img_tab_now.getLayoutParams();
        layoutParams.width = text[0].getWidth();
        img_tab_now.setLayoutParams(layoutParams);
        text[0].setTextColor(getResources().getColor(R.color.back_color));

        AnimationSet moveAnim = new AnimationSet(true);
        int[] location = new int[2];
        text[0].getLocationOnScreen(location);
        int[] location2 = new int[2];
        img_tab_now.getLocationOnScreen(location2);
        int moveX = location[0] - location2[0];
        TranslateAnimation translateAnimation = new TranslateAnimation(prex, moveX, 0, 0);
        moveAnim.setFillAfter(true);
        moveAnim.setDuration(300);
        moveAnim.addAnimation(translateAnimation);
        img_tab_now.startAnimation(moveAnim);
    }

    /**
     * Shared by the worker thread, which checks it and resets it, and handler case 1, which raises
     * it.
     */
    private int progress = 0;

    public class MyHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // Only tabs 0 and 4 change which panel shows. The other tabs keep whatever panel
                // was showing last.
                case 0:
                    xiamian.setVisibility(View.VISIBLE);
                    if (onclickindex == 0) {
                        imageview.setVisibility(View.VISIBLE);
                        gzhlin.setVisibility(View.INVISIBLE);
                    } else if (onclickindex == 4) {
                        imageview.setVisibility(View.INVISIBLE);
                        gzhlin.setVisibility(View.VISIBLE);
                    }
                    pb_main_download.setProgress(0);
                    break;
                case 1:
                    // The step is 0 to 1 with 40% odds, 0 to 4 with 30%, 0 to 14 with 25% and 0 to
                    // 49 with 5%. So the bar mostly creeps and sometimes jumps, and can pass 100
                    // before the worker's next check.
                    int percent = new Random().nextInt(100);
                    if (percent < 40) {
                        progress = progress + new Random().nextInt(2);
                    } else if (percent < 70) {
                        progress = progress + new Random().nextInt(5);
                    } else if (percent < 95) {
                        progress = progress + new Random().nextInt(15);
                    } else {
                        progress = progress + new Random().nextInt(50);
                    }
                    pb_main_download.setProgress(progress);
                    break;
                case 2:
                    startanim2();
                    break;
                case 3:
                    sousuo.setText("梨花网络");
                    break;
                case 4:
                    UniCode.setImageView(SearchSGzhInfoActivity.this, gzhnextimageview, gzhpath);
                    UniCode.setImageView(SearchSGzhInfoActivity.this, imageview, quanbupath);
                    break;
            }

        }
    }

    /**
     * Made while the activity is built on the main thread, so every message above runs on the UI
     * thread.
     */
    private MyHandler myHandler = new MyHandler();
    /**
     * Cleared by the first worker, so later workers skip the search-box fill.
     */
    private boolean isfrist = true;

    public void back(View view) {
        finish();
    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_search_sgzh;
    }
}
