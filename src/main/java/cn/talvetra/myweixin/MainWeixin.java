/*
 * Builds the app's main screen: a four-page ViewPager (message list, embedded web page, fireworks
 * view, and the "me" page) that is driven by four bottom tab icons. onCreate first loads the
 * database tables into UserDate's static lists, a single time per process. It then fills the
 * contacts and message lists, configures the WebView, starts the WindAds SDK and preloads a
 * rewarded video. Every onStart shows the agreement dialog until it has been accepted, checks the
 * network, and recomputes the unread total for the launcher badge and the header. It also
 * refreshes the user's own profile. The static fields and the UserDate statics are the state this
 * activity shares with adapters and other screens.
 */
package cn.talvetra.myweixin;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Display;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.webkit.CookieManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.RequiresApi;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import cn.talvetra.myweixin.activity.FrientCircleActivity;
import cn.talvetra.myweixin.activity.SearchActivity;
import cn.talvetra.myweixin.activity.SettingActivity;
import cn.talvetra.myweixin.badges.ShortcutBadger;
import cn.talvetra.myweixin.biaoqin.FaceConversionUtil;
import cn.talvetra.myweixin.data.MyFriendDao;
import cn.talvetra.myweixin.data.MyInfoDao;
import cn.talvetra.myweixin.data.QunfaDao;
import cn.talvetra.myweixin.data.SharedData;
import cn.talvetra.myweixin.data.TalkDao;
import cn.talvetra.myweixin.tool.Constants;
import cn.talvetra.myweixin.tool.MyViewPager;
import cn.talvetra.myweixin.tool.MylistBean;
import cn.talvetra.myweixin.tool.PullDownDumperLayout;
import cn.talvetra.myweixin.tool.RandomName;
import cn.talvetra.myweixin.tool.RoundRectImageView;
import cn.talvetra.myweixin.tool.SideBar;
import cn.talvetra.myweixin.tool.SortAdapter;
import cn.talvetra.myweixin.tool.UniCode;
import cn.talvetra.myweixin.tool.User;
import cn.talvetra.myweixin.tool.UserDate;
import cn.talvetra.myweixin.tool.WXinfoUser;
import cn.talvetra.myweixin.tool.WeixinAdapter;
import cn.talvetra.myweixin.utils.BaseActivity;

import com.fireview.MyView;
import com.sigmob.windad.WindAdError;
import com.sigmob.windad.WindAdOptions;
import com.sigmob.windad.WindAds;
import com.sigmob.windad.fullscreenvideo.WindFullScreenAdRequest;
import com.sigmob.windad.rewardedVideo.WindRewardAdRequest;
import com.sigmob.windad.rewardedVideo.WindRewardInfo;
import com.sigmob.windad.rewardedVideo.WindRewardedVideoAd;
import com.sigmob.windad.rewardedVideo.WindRewardedVideoAdListener;
import com.midevio.stat.SNC;
import com.tds.andliumang.R;

import java.io.IOException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.TimeZone;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.jsoup.Jsoup;

public class MainWeixin extends BaseActivity {

    /**
     * Set to the newest created activity in onCreate; MyOnPageChangeListener reads it to recolour
     * the status bar.
     */
    public static MainWeixin instance = null;
    /**
     * Assigned in onCreate from the "me" page layout and kept static so other classes can reach
     * these views.
     */
    public static RelativeLayout faxianlayout;
    public static RoundRectImageView faxianhead;
    public static Handler handler = new Handler() {
        @Override
        public void handleMessage(Message message) {
            int what = message.what;
        }
    };
    private LinearLayout wx_hd, wx_hd2, friends_hd;
    private MyViewPager mTabPager;
    private PagerAdapter mPagerAdapter;//滑动切换view
    private ImageView mTabImg;// 动画图片
    private ImageView mTab1, mTab2, mTab3, mTab4;
    /**
     * Pixel offsets of the tab indicator for tabs 0 to 3. one, two and three are multiples of a
     * quarter of the screen width.
     */
    private int zero = 0;// 动画图片偏移量
    /**
     * Holds the previously selected page. onPageSelected reads it to pick the animation origin and
     * then overwrites it. onKeyDown uses it to detect the web page.
     */
    private int currIndex = 0;// 当前页卡编号
    private int one;// 单个水平动画位移
    private int two;
    private int three;
    //主界面右上角控件
    private PopupWindow menuWindow;
    private LayoutInflater inflater;
    private View layout;
    /**
     * Static so other code can reach the request built in rewardAdRequest().
     */
    public static WindRewardAdRequest rewardAdRequest;
    private WindFullScreenAdRequest fullScreenAdRequest;
    private boolean menu_display = false;
    // 微信界面控件
    private Button frent_seek;
    private TextView myname, mywxhao, weixintext, wx_text;
    private ListView listView;
    private ListView wxlistView;
    private RoundRectImageView image;
    private WebView wvBookPlay, wvBookPlay2;
    private FrameLayout flVideoContainer, flVideoContainer2;
    //通讯录界面
    private SideBar sideBar;
    //我界面
    private Button openpic;
    private PullDownDumperLayout xialaikuan;
    private LinearLayout mClose, mCloseBtn;
    private AlertDialog.Builder ad1;

    private void showStatusBar() {
        // ANDing with the complement clears only FLAG_FULLSCREEN and leaves every other window
        // flag set as it was.
        WindowManager.LayoutParams attrs = getWindow().getAttributes();
        attrs.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().setAttributes(attrs);
    }

    /**
     * oncreate时
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Gives FaceConversionUtil a static reference to this activity before any view that might
        // use it is built.
        FaceConversionUtil.mActivity = this;
        wx_text = (TextView) findViewById(R.id.wx_text);
        wx_hd = (LinearLayout) findViewById(R.id.wx_hd);
        wx_hd2 = (LinearLayout) findViewById(R.id.wx_hd2);
        friends_hd = (LinearLayout) findViewById(R.id.friends_hd);
        // With ADJUST_PAN the window pans to keep the focused field visible when the keyboard
        // opens, rather than resizing the pager.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        instance = this;
        mTabPager = (MyViewPager) findViewById(R.id.tabpager);
        mTabPager.setOnPageChangeListener(new MyOnPageChangeListener());
        mTab1 = (ImageView) findViewById(R.id.img_weixin);
        mTab2 = (ImageView) findViewById(R.id.img_address);
        mTab3 = (ImageView) findViewById(R.id.img_friends);
        mTab4 = (ImageView) findViewById(R.id.img_settings);
        // 底部图标设置点击监听事件
        mTab1.setOnClickListener(new MyOnClickListener(0));//添加监听事件并且处理事件
        mTab2.setOnClickListener(new MyOnClickListener(1));
        mTab3.setOnClickListener(new MyOnClickListener(2));
        mTab4.setOnClickListener(new MyOnClickListener(3));
        //导航滑动条有关位置控制
        Display currDisplay = getWindowManager().getDefaultDisplay();
        int displayWidth = currDisplay.getWidth();
        currDisplay.getHeight();
        // With a 1080-pixel-wide display, one, two and three come out as 270, 540 and 810, the
        // left edges of the four tab slots.
        one = displayWidth / 4; //四个表卡的设置
        two = one * 2;
        three = one * 3;
        // This local inflater hides the field of the same name. Every page view below is inflated
        // without a parent because the pager adapter attaches it.
        LayoutInflater inflater = LayoutInflater.from(this);
        View view = inflater.inflate(R.layout.main_tab_weixin, null);
        Button addtalk = (Button) view.findViewById(R.id.addtalk);
        addtalk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                Toast.makeText(MainWeixin.this, "功能还没开放，请稍后再试!", Toast.LENGTH_SHORT).show();
            }
        });
        // Page 1 is a full-page WebView, plus a frame that the layout provides for video.
        View view2 = inflater.inflate(R.layout.main_tab_web2, null);
        wvBookPlay2 = (WebView) view2.findViewById(R.id.gaoxiaoweb);
        flVideoContainer2 = (FrameLayout) view2.findViewById(R.id.flVideoContainer);
        //设置支持javascript脚本
        wvBookPlay2.getSettings().setJavaScriptEnabled(true);
        wvBookPlay2.getSettings().setUseWideViewPort(true);
        wvBookPlay2.getSettings().setLoadWithOverviewMode(true);
        wvBookPlay2.getSettings().setAllowFileAccess(false);
        wvBookPlay2.getSettings().setSupportZoom(true);
        wvBookPlay2.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        try {

            // The two file-URL access setters exist only from JELLY_BEAN. Any exception they throw
            // is printed and setup carries on.
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN) {
                wvBookPlay2.getSettings().setAllowFileAccessFromFileURLs(false);
                wvBookPlay2.getSettings().setAllowUniversalAccessFromFileURLs(false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        wvBookPlay2.getSettings().setPluginState(WebSettings.PluginState.ON);
        wvBookPlay2.getSettings().setDomStorageEnabled(true);
        // Installs the client below so that followed links load inside this WebView.
        wvBookPlay2.setWebViewClient(new MyWebChromeClient());
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // From LOLLIPOP on, http resources are also allowed on https pages.
            wvBookPlay2.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
        // The cookie is set and cookies are enabled before the first loadUrl, so the first request
        // carries it.
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setCookie("http://web.example/", "android");
        cookieManager.setAcceptCookie(true);
        wvBookPlay2.loadUrl("http://web.example/");
        // Order matters here. initDbDate fills the UserDate lists that initData and initwxView
        // read, and initView must find listView before initData sets its adapter.
        initDbDate();
        // The contacts layout is inflated and wired to the shared list here, but it is not one of
        // the four pages added to the pager below.
        initView(inflater.inflate(R.layout.main_tab_address, null));//通讯录界面
        initData();
        initwxView(view);//微信界面
        // Page 2 is the fireworks view itself. onPageSelected shows a hint toast when this page is
        // reached.
        MyView myView1 = new MyView(this);//烟花界面
        View view3 = inflater.inflate(R.layout.main_tab_my, null);
        faxianlayout = (RelativeLayout) view3.findViewById(R.id.faxian_hd);
        faxianhead = (RoundRectImageView) view3.findViewById(R.id.faxian_head);
        initMyView(view3);
        // List positions are the tab indexes 0 to 3. The status bar colour switch and the back-key
        // check both rely on this order.
        final ArrayList<View> views = new ArrayList<View>();
        views.add(view);//微信界面
        views.add(view2);//娱乐界面
        views.add(myView1);//烟花界面
        views.add(view3);//我的界面
        // A fixed-size adapter: the views stay alive in the list, so instantiateItem re-adds the
        // same instance and destroyItem only detaches it. isViewFromObject works because
        // instantiateItem returns the view itself as the key.
        mPagerAdapter = new PagerAdapter() {

            @Override
            public int getCount() {
                return views.size();
            }

            @Override
            public void destroyItem(View container, int position, Object object) {//container是滑动界面的载体

                ((ViewPager) container).removeView(views.get(position));
            }

            @Override
            public Object instantiateItem(View container, int position) {
                ((ViewPager) container).addView(views.get(position));
                return views.get(position);
            }

            @Override
            public boolean isViewFromObject(View arg0, Object arg1) {
                return arg0 == arg1;
            }
        };
        mTabPager.setAdapter(mPagerAdapter);
        // The SDK is started before the rewarded-video request is built and loaded.
        initSDK();
        rewardAdRequest();
    }

    /**
     * Sends an asynchronous GET with OkHttp. Only a 200 response has its body read, logged and
     * handed to Jsoup; a failure is only logged.
     */
    private void geturldate() {
        Request request = new Request.Builder()
                .url("http://web.example/")
                .build();
        OkHttpClient okHttpClient = new OkHttpClient();
        Call call = okHttpClient.newCall(request);
        // enqueue runs these callbacks on an OkHttp worker thread, so they must not touch views
        // directly.
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.e("xiongtest", "onFailure ");
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (response.code() == 200) {
                    String responStr = response.body().string();
                    Log.d("xiongtest", "onResponse: " + responStr);

                    Jsoup.parse(responStr);
                }
            }
        });
    }

    /**
     * Starts the shared WindAds instance with the app id and key from Constants, with debug
     * logging off.
     */
    private void initSDK() {
        WindAds ads = WindAds.sharedAds();
        ads.setDebugEnable(false);

        String appId = Constants.app_id;
        String appKey = Constants.app_key;
        WindAdOptions options = new WindAdOptions(appId, appKey);
        ads.startWithOptions(this, options);
    }

    /**
     * The placement id and user id come from the private "setting" preferences. When a key is
     * missing they fall back to Constants.reward_placement_id and an empty string.
     */
    private void rewardAdRequest() {
        WindRewardedVideoAd windRewardedVideoAd = WindRewardedVideoAd.sharedInstance();
        SharedPreferences setting = getSharedPreferences("setting", Context.MODE_PRIVATE);
        String PLACEMENT_ID = setting.getString("conf_reward_placementId", Constants.reward_placement_id);
        String USER_ID = setting.getString("conf_userId", "");
        rewardAdRequest = new WindRewardAdRequest(PLACEMENT_ID, USER_ID, null);
        windRewardedVideoAd.loadAd(this, rewardAdRequest);
        // The listener is attached after loadAd has been called. Every callback only shows a toast
        // and keeps no state.
        windRewardedVideoAd.setWindRewardedVideoAdListener(new WindRewardedVideoAdListener() {
            @Override
            public void onVideoAdPreLoadSuccess(String placementId) {
                Toast.makeText(MainWeixin.this, "激励视频广告数据返回成功", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onVideoAdPreLoadFail(String placementId) {
                Toast.makeText(MainWeixin.this, "激励视频广告数据返回失败", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onVideoAdLoadSuccess(String placementId) {
                Toast.makeText(MainWeixin.this, "激励视频广告缓存加载成功", Toast.LENGTH_SHORT).show();

            }

            @Override
            public void onVideoAdPlayStart(String placementId) {
                Toast.makeText(MainWeixin.this, "激励视频广告播放开始", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onVideoAdPlayEnd(String placementId) {
            }

            @Override
            public void onVideoAdClicked(String placementId) {
                Toast.makeText(MainWeixin.this, "激励视频广告CTA点击事件监听", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onVideoAdClosed(WindRewardInfo windRewardInfo, String placementId) {
                // The reward toast shows only when the SDK reports the video was watched to the
                // end; any earlier close gets the plain close message.
                if (windRewardInfo.isComplete()) {
                    Toast.makeText(MainWeixin.this, "激励视频广告完整播放，给予奖励", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(MainWeixin.this, "激励视频广告关闭", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onVideoAdLoadError(WindAdError windAdError, String placementId) {
                Toast.makeText(MainWeixin.this, "激励视频广告错误" + windAdError.getMessage(), Toast.LENGTH_SHORT).show();

            }

            @Override
            public void onVideoAdPlayError(WindAdError windAdError, String placementId) {
                Toast.makeText(MainWeixin.this, "激励视频广告错误" + windAdError.getMessage(), Toast.LENGTH_SHORT).show();

            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // After the base handling, the same results are passed to SNC, whose permission request is
        // made in readdateupserver.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        SNC.onRequestPermissionResult(this, requestCode, permissions, grantResults);
    }

    //判断网络是否可用
    private void isinternet() {
        // If there is no active network, or it reports unavailable, each WebView switches to
        // cache-first loading. Its content is then replaced with an inline HTML notice. wvBookPlay
        // is checked for null; wvBookPlay2 is created in onCreate.
        ConnectivityManager connectivity = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivity.getActiveNetworkInfo();
        if (activeNetworkInfo == null || !activeNetworkInfo.isAvailable()) {
            if (wvBookPlay != null) {
                wvBookPlay.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
                wvBookPlay.loadData("<font color='#8e0904' size='10'>无网络,请检查网络状态...</font>", "text/html", "UTF-8");
            }
            wvBookPlay2.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
            wvBookPlay2.loadData("<font color='#8e0904' size='10'>无网络,请检查网络状态...</font>", "text/html", "UTF-8");
        }
    }

    //横竖屏切换时
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Portrait clears FULLSCREEN before adding FORCE_NOT_FULLSCREEN, and landscape does the
        // reverse, so the two opposite flags are never both set.
        super.onConfigurationChanged(newConfig);
        // checks the orientation of the screen
        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
        } else if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

    private void fullScreen() {
        // Requests the orientation opposite to the current one, so each call toggles between
        // landscape and portrait.
        if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            Log.i("ToVmp", "横屏");
        } else {
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            Log.i("ToVmp", "竖屏");
        }
    }

    @Override
    protected void onDestroy() {
        // The WebView is destroyed before super.onDestroy so its resources are released while the
        // activity still exists.
        if (wvBookPlay2 != null) {
            wvBookPlay2.destroy();
        }
        super.onDestroy();
    }

    //初始化“我”界面
    private void initMyView(View view) {
        // These two views are looked up in the activity's own layout, while the rest come from the
        // "me" page view passed in.
        xialaikuan = (PullDownDumperLayout) findViewById(R.id.PullDownDumper);
        openpic = (Button) findViewById(R.id.openpic);
        image = (RoundRectImageView) view.findViewById(R.id.my_pic);
        myname = (TextView) view.findViewById(R.id.my_name);
        mywxhao = (TextView) view.findViewById(R.id.my_wxhao);
        initMyinfo();
    }

    //进入我的信息界面  
    public void startmyinfo(View V) {
        // Takes a View so it can serve directly as a click handler.
        startActivity(new Intent(MainWeixin.this, MyinfoActivity.class));
    }

    //初始化我的信息同头像
    private void initMyinfo() {
        // Every '#' is removed from the stored name, so "#Tom#" is shown as "Tom".
        String txt = UserDate.myinfo.getName();
        if (txt != null && txt.contains("#")) {
            txt = txt.replace("#", "");
        }
        UniCode.SetTextView(MainWeixin.this, myname, txt);
        // The account number is shown with a fixed label in front of it.
        mywxhao.setText("娱乐号：" + UserDate.myinfo.getWxhao());
        try {
            // A path containing "avator" is handed to UniCode.setImageView. Any other non-empty
            // path is decoded as a file. An empty path leaves the image unchanged, and exceptions
            // are printed rather than crashing the screen.
            if (UserDate.myinfo != null && UserDate.myinfo.getPath().contains("avator")) {
                UniCode.setImageView(MainWeixin.this, image, UserDate.myinfo.getPath());
            } else if (UserDate.myinfo != null && UserDate.myinfo.getPath().length() > 0) {
                Bitmap bitmap = BitmapFactory.decodeFile(UserDate.myinfo.getPath());
                image.setImageBitmap(bitmap);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 初始化微信界面
     */
    private void initwxView(View view) {
        frent_seek = (Button) view.findViewById(R.id.seek);
        frent_seek.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                Toast.makeText(MainWeixin.this, "功能还没开放，请稍后再试!", Toast.LENGTH_SHORT).show();
            }
        });
        wxlistView = (ListView) view.findViewById(R.id.listView);
        weixintext = (TextView) view.findViewById(R.id.weixin);
        // Entries with an infonum of exactly 1000 are skipped; those are the prank entries added
        // by initZGDate. For example, counts 3, 1000 and 7 give a total of 10.
        int wennum = 0;
        for (int i = 0; i < UserDate.wxlist.size(); i++) {
            if (UserDate.wxlist.get(i).getInfonum() != 1000)
                wennum = wennum + UserDate.wxlist.get(i).getInfonum();
        }
        // Four badge tiers: 0 hides the dot, 1 to 9 use hongdian with the number, 10 to 99 use
        // hongdian2 with the number, and 100 and above use hongdian3 with the number text hidden.
        if (wennum == 0) {
            wx_hd2.setBackgroundResource(R.drawable.lie_off);
            wx_hd.setVisibility(View.GONE);
            wx_text.setVisibility(View.GONE);
            weixintext.setText("娱乐");
        } else if (wennum < 10) {
            wx_hd.setBackgroundResource(R.drawable.hongdian);
            wx_hd2.setBackgroundResource(R.drawable.lie_off);
            wx_hd.setVisibility(View.VISIBLE);
            wx_text.setVisibility(View.VISIBLE);
            wx_text.setText(wennum + "");
            weixintext.setText("娱乐(" + wennum + ")");
        } else if (wennum < 100) {
            wx_hd.setBackgroundResource(R.drawable.lie_off);
            wx_hd2.setBackgroundResource(R.drawable.hongdian2);
            wx_hd.setVisibility(View.VISIBLE);
            wx_text.setVisibility(View.VISIBLE);
            wx_text.setText(wennum + "");
            weixintext.setText("娱乐(" + wennum + ")");
        } else {
            wx_hd.setBackgroundResource(R.drawable.lie_off);
            wx_hd.setVisibility(View.VISIBLE);
            wx_hd2.setBackgroundResource(R.drawable.hongdian3);
            wx_text.setVisibility(View.GONE);
            wx_text.setText("...");
            weixintext.setText("娱乐(" + wennum + ")");
        }
        // The adapter is stored in UserDate so onStart can call notifyDataSetChanged on it after
        // the shared list changes.
        UserDate.wxadapter = new WeixinAdapter(this, UserDate.wxlist);
        wxlistView.setAdapter(UserDate.wxadapter);
    }

    //准备整蛊信息
    private void initZGDate() {
        // mytimes is the current Unix time in seconds minus the constant. Each entry divides it
        // before multiplying, using integer arithmetic. For example, with mytimes 1000, the third
        // entry shows 1000/6*5 = 166*5 = 830 and the eighth shows 1000/85*87 = 11*87 = 957.
        long mytimes = System.currentTimeMillis() / 1000 - 1608200000L;
        if (UserDate.wxlisttemp != null)
            UserDate.wxlisttemp.add(new WXinfoUser("击碎屏幕", "avator/zhenggu01.jpg", mytimes + "人用过", "<font color='#5a6791'>点击屏幕出现屏幕破裂效果，以假乱真</font>", 1000));
        if (UserDate.wxlisttemp != null)
            UserDate.wxlisttemp.add(new WXinfoUser("触电模拟", "avator/zhenggu02.jpg", mytimes / 10 * 9 + "人用过", "<font color='#02bf59'>按住屏幕出现闪电效果同时有震动，似真的触电</font>", 1000));
        if (UserDate.wxlisttemp != null)
            UserDate.wxlisttemp.add(new WXinfoUser("大红包", "avator/zhenggu03.jpg", mytimes / 6 * 5 + "人用过", "<font color='#8e0904'>打开红包，看似真的获得大红包</font>", 1000));
        if (UserDate.wxlisttemp != null)
            UserDate.wxlisttemp.add(new WXinfoUser("邪恶整蛊--等级3", "avator/zhenggu04.jpg", mytimes / 40 * 38 + "人用过", "<font color='#5a6791'>给手机朋友玩，朋友点击屏幕时跳出异物吓唬朋友</font>", 1000));
        if (UserDate.wxlisttemp != null)
            UserDate.wxlisttemp.add(new WXinfoUser("定时出现", "avator/zhenggu06.jpg", mytimes / 88 * 85 + "人用过", "<font color='#02bf59'>设置好特定时间，跳出异物来整蛊朋友</font>", 1000));
        if (UserDate.wxlisttemp != null)
            UserDate.wxlisttemp.add(new WXinfoUser("看图数马--等级4", "avator/zhenggu07.jpg", mytimes / 101 * 98 + "人用过", "<font color='#5a6791'>图片中有好多马仔，让朋友数数有多少只。嘻嘻...</font>", 1000));
        if (UserDate.wxlisttemp != null)
            UserDate.wxlisttemp.add(new WXinfoUser("小强出没", "avator/zhenggu08.jpg", mytimes / 102 * 92 + "人用过", "<font color='#8e0904'>设置时间后，小强在屏幕出现，好似真实</font>", 1000));
        if (UserDate.wxlisttemp != null)
            UserDate.wxlisttemp.add(new WXinfoUser("大量小强", "avator/zhenggu09.jpg", mytimes / 85 * 87 + "人用过", "<font color='#02bf59'>对有密集恐惧的，致死一击、满分!</font>", 1000));
        if (UserDate.wxlisttemp != null)
            UserDate.wxlisttemp.add(new WXinfoUser("放屁", "avator/zhenggu12.jpg", mytimes / 33 * 32 + "人用过", "<font color='#5a6791'>播放放屁的声音，让好友尴尬不已!</font>", 1000));
        if (UserDate.wxlisttemp != null)
            UserDate.wxlisttemp.add(new WXinfoUser("报警110", "avator/zhenggu11.jpg", mytimes / 88 * 70 + "人用过", "<font color='#8e0904'>让朋友误以为自己打了110</font>", 1000));
        // wxlist is rebuilt as a copy of wxlisttemp, so the sorted database rows come first and
        // these entries follow in the order added.
        UserDate.wxlist.clear();
        UserDate.wxlist.addAll(UserDate.wxlisttemp);
    }

    private void initDbDate() {
        // UserDate.isreaddb is static, so the database loads below run only once per process.
        // Later calls return right away.
        if (UserDate.isreaddb) {
            UserDate.isreaddb = true;
            return;
        }
        Log.i("myinfo", "读取数据库");
        // Each cursor is opened in try-with-resources so it is closed automatically. An exception
        // is swallowed, which leaves that list as it was and moves on to the next table.
        try (Cursor talkcur = TalkDao.getInstance(MainWeixin.this).select()) {
            if (talkcur != null && talkcur.getCount() > 0) {
                while (talkcur.moveToNext()) {
                    if (UserDate.wxlisttemp != null)
                        UserDate.wxlisttemp.add(new WXinfoUser(talkcur.getString(talkcur.getColumnIndex("name")), talkcur.getString(talkcur.getColumnIndex("picpath")), talkcur.getString(talkcur.getColumnIndex("cont")), talkcur.getString(talkcur.getColumnIndex("talktime")), talkcur.getInt(talkcur.getColumnIndex("talknum"))));
                }
                // Only the database rows are sorted here, using WXinfoUser's own ordering. The
                // entries initZGDate appends afterwards stay unsorted at the end.
                Collections.sort(UserDate.wxlisttemp); //排序
                UserDate.wxlist.clear();
                UserDate.wxlist.addAll(UserDate.wxlisttemp);
            }
        } catch (Exception e) {
        }
        // Runs whether or not the talk table had any rows.
        initZGDate();//准备整蛊信息
        try (Cursor myfriendcur = MyFriendDao.getInstance(MainWeixin.this).select()) {
            if (myfriendcur != null && myfriendcur.getCount() > 0) {
                while (myfriendcur.moveToNext()) {
                    if (UserDate.listtemp != null)
                        UserDate.listtemp.add(new User(myfriendcur.getString(myfriendcur.getColumnIndex("name")), myfriendcur.getString(myfriendcur.getColumnIndex("picpath"))));
                }
            }
        } catch (Exception e) {
        }
        try (Cursor myinfocur = MyInfoDao.getInstance(MainWeixin.this).select()) {
            if (myinfocur != null && myinfocur.getCount() > 0) {
                while (myinfocur.moveToNext()) {
                    // Each row overwrites the same myinfo object, so when there are several rows
                    // the last one wins.
                    if (UserDate.myinfo != null) {
                        UserDate.myinfo.setName(myinfocur.getString(myinfocur.getColumnIndex("name")));
                        UserDate.myinfo.setPath(myinfocur.getString(myinfocur.getColumnIndex("picpath")));
                        UserDate.myinfo.setWxhao(myinfocur.getString(myinfocur.getColumnIndex("wxhao")));
                        UserDate.myinfo.setSex(myinfocur.getString(myinfocur.getColumnIndex("sex")));
                        UserDate.myinfo.setAdd(myinfocur.getString(myinfocur.getColumnIndex("adds")));
                        UserDate.myinfo.setErweimapath(myinfocur.getString(myinfocur.getColumnIndex("ewmpath")));
                    }
                }
            }
        } catch (Exception e) {
        }
        try (Cursor myqunfadb = QunfaDao.getInstance(MainWeixin.this).select()) {
            if (myqunfadb != null && myqunfadb.getCount() > 0) {
                while (myqunfadb.moveToNext()) {
                    if (UserDate.mylistbean != null)
                        UserDate.mylistbean.add(new MylistBean(myqunfadb.getInt(myqunfadb.getColumnIndex("mannum")), myqunfadb.getInt(myqunfadb.getColumnIndex("startnum")), myqunfadb.getString(myqunfadb.getColumnIndex("name")), myqunfadb.getString(myqunfadb.getColumnIndex("path")), myqunfadb.getString(myqunfadb.getColumnIndex("cont")), myqunfadb.getString(myqunfadb.getColumnIndex("stime"))));
                }
            }
        } catch (Exception e) {
        }
        // The flag is set only after every load has been tried, including ones whose exceptions
        // were swallowed.
        UserDate.isreaddb = true;
    }

    //获取群发界面最新一条信息
    private void inittalkqunfa() {
        boolean isexist = false;
        int talknum = -1;
        for (int i = 0; i < UserDate.wxlist.size(); i++) {
            if (UserDate.wxlist.get(i).getPyname().equals("群发助手")) {
                talknum = i;
                isexist = true;
                break;
            }
        }
        if (isexist) {
            String txt = "";
            String txt2 = "";
            txt2 = UserDate.mylistbean.get(UserDate.mylistbean.size() - 1).getTime();
            txt = UserDate.mylistbean.get(UserDate.mylistbean.size() - 1).getText();
            if (txt != null && txt.equals(""))
                UserDate.wxlist.get(talknum).setMesinfo("[图片]");
            else if (txt != null && txt.length() > 0)
                UserDate.wxlist.get(talknum).setMesinfo(txt);
            // An all-digit time string is read as epoch milliseconds and reformatted as HH:mm in
            // GMT+8.
            if (RandomName.isInteger(txt2)) { //表示电脑时间
                Calendar calendar = Calendar.getInstance();
                calendar.setTimeInMillis(Long.valueOf(txt2));
                calendar.setTimeZone(TimeZone.getTimeZone("GMT+8:00"));
                // HOUR runs from 0 to 11, so 12 is added in the afternoon. For example, AM_PM 1
                // with HOUR 3 gives 15.
                int ah = (calendar.get(Calendar.AM_PM) == 0 ? calendar.get(Calendar.HOUR) : calendar.get(Calendar.HOUR) + 12);
                int mm = calendar.get(Calendar.MINUTE);
                String thehour = "";
                // Pads to two digits: hour 7 and minute 5 give "07:05", while hour 15 and minute
                // 30 give "15:30".
                if (ah < 10)
                    thehour = "0";
                if (mm < 10)
                    txt2 = thehour + ah + ":0" + mm;
                else
                    txt2 = thehour + ah + ":" + mm;
            }
            // A missing or empty time falls back to the current clock time in the same HH:mm form.
            if (txt2 == null || txt2.equals("")) {
                Calendar calendar = Calendar.getInstance();
                calendar.setTimeZone(TimeZone.getTimeZone("GMT+8:00"));
                int ah = (calendar.get(Calendar.AM_PM) == 0 ? calendar.get(Calendar.HOUR) : calendar.get(Calendar.HOUR) + 12);
                int mm = calendar.get(Calendar.MINUTE);
                if (ah < 10)
                    txt2 = txt2 + "0";
                if (mm < 10)
                    txt2 = txt2 + ah + ":0" + mm;
                else
                    txt2 = txt2 + ah + ":" + mm;
            }
            long currentTime = System.currentTimeMillis();
            Calendar cal = Calendar.getInstance(TimeZone.getTimeZone("GMT+8:00"));
            cal.setTimeInMillis(currentTime);
            // The date part always comes from today, giving the form "Y年M月D日 HH:mm" whatever day
            // the message time came from.
            String datetime = cal.get(Calendar.YEAR) + "年" + (cal.get(Calendar.MONTH) + 1) + "月" + cal.get(Calendar.DAY_OF_MONTH) + "日 " + txt2;
            UserDate.wxlist.get(talknum).setTime(datetime);
        }
    }

    /**
     * With flag true and "xieyi" already saved, the dialog is skipped and readdateupserver runs at
     * once. Otherwise a non-cancelable dialog is shown: the cancel button finishes the activity,
     * and the confirm button records acceptance and proceeds.
     */
    private void showAddDialog(boolean flag) {
        if (flag) {
            if (SharedData.GetBoolean(this, "xieyi")) {
                readdateupserver();
                return;
            }
        }
        View dialogView = LayoutInflater.from(this).inflate(R.layout.dialog_xie_yi_layout, null);
        final Button dialog_sure = (Button) dialogView.findViewById(R.id.dialog_sure);
        Button dialog_cancel = (Button) dialogView.findViewById(R.id.dialog_cancel);
        ad1 = new AlertDialog.Builder(this);
        ad1.setView(dialogView);
        ad1.setCancelable(false);
        final Dialog dialog = ad1.show();
        dialog_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        dialog_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.cancel();
                // Saving "xieyi" is what keeps later onStart calls from showing the dialog again.
                SharedData.SaveBoolean(MainWeixin.this, true, "xieyi");
                readdateupserver();
            }
        });

    }

    private void readdateupserver() {
        // SNC setup and its permission request run only after the agreement has been accepted,
        // either now or on an earlier launch.
        SNC.onActivityCreate(this);
        SNC.requestPermissionsIfNeed(this);
    }

    @Override
    protected void onStart() {
        // Runs every time the activity becomes visible, so returning from another screen refreshes
        // the badge, the lists and the profile. The agreement check comes first.
        super.onStart();
        showAddDialog(true);
        isinternet();
        try {
            boolean isexist = false;
            int talknum = 0;
            // When there are no group messages, the "群发助手" preview is reset to its default
            // introduction. Any exception in the search, such as a null pyname, is swallowed.
            if (UserDate.mylistbean == null || UserDate.mylistbean.size() <= 0) {
                for (int i = 0; i < UserDate.wxlist.size(); i++) {
                    if (UserDate.wxlist.get(i).getPyname().equals("群发助手")) {
                        talknum = i;
                        isexist = true;
                        break;
                    }
                }
                if (isexist)
                    UserDate.wxlist.get(talknum).setMesinfo("我能把你的通知、祝福等消息、分别发送给各个收件人");
            }
        } catch (Exception e) {
        }
        // Same total as initwxView, skipping the 1000 prank entries.
        int wennum = 0;
        for (int i = 0; i < UserDate.wxlist.size(); i++) {
            if (UserDate.wxlist.get(i).getInfonum() != 1000)
                wennum = wennum + UserDate.wxlist.get(i).getInfonum();
        }
        // The launcher badge shows that same total, so 0 clears it.
        sendIconNumNotification(wennum);
        if (wennum == 0) {
            wx_hd2.setBackgroundResource(R.drawable.lie_off);
            wx_hd.setVisibility(View.GONE);
            wx_text.setVisibility(View.GONE);
            weixintext.setText("娱乐");
        } else if (wennum < 10) {
            wx_hd.setBackgroundResource(R.drawable.hongdian);
            wx_hd2.setBackgroundResource(R.drawable.lie_off);
            wx_hd.setVisibility(View.VISIBLE);
            wx_text.setVisibility(View.VISIBLE);
            wx_text.setText(wennum + "");
            weixintext.setText("娱乐(" + wennum + ")");
        } else if (wennum < 100) {
            wx_hd.setBackgroundResource(R.drawable.lie_off);
            wx_hd2.setBackgroundResource(R.drawable.hongdian2);
            wx_hd.setVisibility(View.VISIBLE);
            wx_text.setVisibility(View.VISIBLE);
            wx_text.setText(wennum + "");
            weixintext.setText("娱乐(" + wennum + ")");
        } else {
            wx_hd.setBackgroundResource(R.drawable.lie_off);
            wx_hd.setVisibility(View.VISIBLE);
            wx_hd2.setBackgroundResource(R.drawable.hongdian3);
            wx_text.setVisibility(View.GONE);
            wx_text.setText("...");
            weixintext.setText("娱乐(" + wennum + ")");
        }
        // initwxView set the adapter, so the list redraws from the shared wxlist it was built on.
        if (UserDate.wxadapter != null)
            UserDate.wxadapter.notifyDataSetChanged();
        // The friends tab dot follows the static UserDate.isfaxianhd flag.
        if (UserDate.isfaxianhd) {
            friends_hd.setVisibility(View.VISIBLE);
        } else {
            friends_hd.setVisibility(View.GONE);
        }
        initMyinfo();
    }

    private void sendIconNumNotification(int num) {
        // ShortcutBadger writes the count onto the launcher icon.
        ShortcutBadger.applyCount(this, num);
    }

    @RequiresApi(api = Build.VERSION_CODES.O)
    private static NotificationChannel createNotificationChannel() {
        NotificationChannel mChannel = new NotificationChannel("test", "Channel1", NotificationManager.IMPORTANCE_DEFAULT);
        mChannel.enableLights(true);
        mChannel.setLightColor(Color.RED);
        mChannel.setShowBadge(true);
        return mChannel;
    }

    /**
     * 初始化控件
     */
    private void initView(View view) {
        frent_seek = (Button) view.findViewById(R.id.seek);
        frent_seek.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                Intent intent = new Intent(MainWeixin.this, SearchActivity.class);
                startActivity(intent);
            }

        });
        listView = (ListView) view.findViewById(R.id.listView);
        sideBar = (SideBar) view.findViewById(R.id.side_bar);
        //设置右侧触摸监听
        sideBar.setOnStrSelectCallBack(new SideBar.ISideBarSelectCallBack() {
            @Override
            public void onSelectStr(int index, String selectStr) {
                for (int i = 0; i < UserDate.list.size(); i++) {
                    if (selectStr.equalsIgnoreCase(UserDate.list.get(i).getFirstLetter())) {
                        // Positions include the four header rows added by initData.
                        listView.setSelection(i);                            //选择到首字母出现的位置
                        return;
                    }
                }
            }
        });
    }

    /**
     * 为listview填充数据
     */
    private void initData() {
        // The shared list is rebuilt from scratch: four fixed header rows, then the sorted
        // contacts, then a footer row.
        UserDate.list.clear();
        UserDate.list.add(new User("新的朋友", "avator/txv_newpy.png"));
        UserDate.list.add(new User("群聊", "avator/txv_qunliao.png"));
        UserDate.list.add(new User("标签", "avator/txv_biaoqian.png"));
        UserDate.list.add(new User("公众号", "avator/txv_gzh.png"));
        if (UserDate.listtemp != null && UserDate.listtemp.size() > 0) {
            Collections.sort(UserDate.listtemp); //排序
            UserDate.list.addAll(UserDate.listtemp);
        }
        // At this point the size minus 4 is the number of contacts. For example, 12 contacts make
        // a size of 16, so the footer reads "12位联系人".
        UserDate.list.add(new User((UserDate.list.size() - 4) + "位联系人", RandomName.getpic()));
        UserDate.adapter = new SortAdapter(this, UserDate.list);
        listView.setAdapter(UserDate.adapter);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // getRepeatCount() == 0 ignores auto-repeat events from a held key. Back navigates the web
        // page's history only while page 1 is shown and has history. Otherwise the default
        // handling runs.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            if (currIndex == 1 && wvBookPlay2.canGoBack()) {
                wvBookPlay2.goBack(); // goBack()表示返回WebView的上一页面
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Takes a View so it can serve as a click handler; it opens the top-right menu screen.
     */
    public void btnmainright(View v) {
        startActivity(new Intent(MainWeixin.this, MainTopRightDialog.class));
    }

    public void startfrientcircle(View V) {
        startActivity(new Intent(MainWeixin.this, FrientCircleActivity.class));
    }

    public void startchat(View V) {
        Intent intent = new Intent(MainWeixin.this, QunfaActivity.class);
        startActivity(intent);
    }

    //退出登录
    public void exit_settings(View V) {
        Intent intent = new Intent(MainWeixin.this, ExitFromSettings.class);
        startActivity(intent);
    }

    //摇一摇
    public void btn_shake(View V) {
        startActivity(new Intent(MainWeixin.this, ShakeActivity.class));
    }

    //点击右下角设置进入设置界面
    public void startsetting(View V) {
        startActivity(new Intent(MainWeixin.this, SettingActivity.class));
    }

    //点击使用协议跳转
    public void showxieyi(View V) {
        // Passes false so the agreement dialog is always shown, even when it was accepted before;
        // cancelling it still finishes the activity.
        showAddDialog(false);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.main_weixin;
    }

    @Override
    protected int getStatusBarColor() {
        return R.color.top_tittle_bg;
    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {

    }

    /**
     * ViewPager切换监听方法
     */
    public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageSelected(int position) {
            try {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (position == 3) {
                        instance.getWindow().setStatusBarColor(instance.getResources().getColor(R.color.text_color));
                    } else {
                        instance.getWindow().setStatusBarColor(instance.getResources().getColor(R.color.top_tittle_bg));
                    }
                }
            } catch (Exception e) {

            }
            Animation animation = null;
            switch (position) {
                case 0:
                    mTab1.setImageDrawable(getResources().getDrawable(R.drawable.tab_weixin_pressed));
                    if (currIndex == 1) {
                        animation = new TranslateAnimation(one, 0, 0, 0);
                        mTab2.setImageDrawable(getResources().getDrawable(R.drawable.tab_address_normal));
                    } else if (currIndex == 2) {
                        animation = new TranslateAnimation(two, 0, 0, 0);
                        mTab3.setImageDrawable(getResources().getDrawable(R.drawable.tab_find_frd_normal));
                    } else if (currIndex == 3) {
                        animation = new TranslateAnimation(three, 0, 0, 0);
                        mTab4.setImageDrawable(getResources().getDrawable(R.drawable.tab_settings_normal));
                    }
                    break;
                case 1:
                    mTab2.setImageDrawable(getResources().getDrawable(R.drawable.tab_address_pressed));
                    if (currIndex == 0) {
                        animation = new TranslateAnimation(zero, one, 0, 0);
                        mTab1.setImageDrawable(getResources().getDrawable(R.drawable.tab_weixin_normal));
                    } else if (currIndex == 2) {
                        animation = new TranslateAnimation(two, one, 0, 0);
                        mTab3.setImageDrawable(getResources().getDrawable(R.drawable.tab_find_frd_normal));
                    } else if (currIndex == 3) {
                        animation = new TranslateAnimation(three, one, 0, 0);
                        mTab4.setImageDrawable(getResources().getDrawable(R.drawable.tab_settings_normal));
                    }
                    break;
                case 2:
                    // Reaching the fireworks page always shows this hint.
                    Toast.makeText(MainWeixin.this, "点击屏幕上面可放烟花", Toast.LENGTH_SHORT).show();
                    mTab3.setImageDrawable(getResources().getDrawable(R.drawable.tab_find_frd_pressed));
                    if (currIndex == 0) {
                        animation = new TranslateAnimation(zero, two, 0, 0);
                        mTab1.setImageDrawable(getResources().getDrawable(R.drawable.tab_weixin_normal));
                    } else if (currIndex == 1) {
                        animation = new TranslateAnimation(one, two, 0, 0);
                        mTab2.setImageDrawable(getResources().getDrawable(R.drawable.tab_address_normal));
                    } else if (currIndex == 3) {
                        animation = new TranslateAnimation(three, two, 0, 0);
                        mTab4.setImageDrawable(getResources().getDrawable(R.drawable.tab_settings_normal));
                    }
                    break;
                case 3:
                    mTab4.setImageDrawable(getResources().getDrawable(R.drawable.tab_settings_pressed));
                    if (currIndex == 0) {
                        animation = new TranslateAnimation(zero, three, 0, 0);
                        mTab1.setImageDrawable(getResources().getDrawable(R.drawable.tab_weixin_normal));
                    } else if (currIndex == 1) {
                        animation = new TranslateAnimation(one, three, 0, 0);
                        mTab2.setImageDrawable(getResources().getDrawable(R.drawable.tab_address_normal));
                    } else if (currIndex == 2) {
                        animation = new TranslateAnimation(two, three, 0, 0);
                        mTab3.setImageDrawable(getResources().getDrawable(R.drawable.tab_find_frd_normal));
                    }
                    break;
            }
            // Updated only after the switch, so the branches above read the previous page.
            currIndex = position;
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }

        @Override
        public void onPageScrollStateChanged(int arg0) {
        }
    }

    /**
     * 底部标签点击监听事件
     */
    public class MyOnClickListener implements View.OnClickListener {
        private int index = 0;

        public MyOnClickListener(int i) {
            index = i;
        }

        @Override
        public void onClick(View v) {
            mTabPager.setCurrentItem(index);
        }
    }

    /**
     * Despite its name this class is a WebViewClient. It loads each followed URL in the same view
     * and returns true, so the link is not handed to another app.
     */
    private class MyWebChromeClient extends WebViewClient {
        WebChromeClient.CustomViewCallback mCallback;

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) { //渲染网络页面
            if (url != "") {
                view.loadUrl(url);
            }
            return true;
        }
    }
}
