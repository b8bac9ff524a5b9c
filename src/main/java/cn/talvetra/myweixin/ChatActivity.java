/*
 * Runs a chat screen that plays a scripted conversation with the account chosen on the search
 * screen. initData builds the static talkbean from that account, and a greeting follows after a
 * short random delay. Each sent message gets a delayed canned reply, and sent also records the
 * reply in the shared conversation list and the database. Background threads only sleep and post
 * codes to tohandle, so every view change runs on the main thread. Typing grows the send area one
 * pixel at a time and clearing the box shrinks it back, with issent shared between the text
 * watcher and those loop threads.
 */
package cn.talvetra.myweixin;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.talvetra.myweixin.activity.SearchGzhInfoActivity;
import cn.talvetra.myweixin.activity.bean.ChatBean;
import cn.talvetra.myweixin.data.TalkDao;
import cn.talvetra.myweixin.tool.MyLog;
import cn.talvetra.myweixin.tool.UniCode;
import cn.talvetra.myweixin.tool.UserDate;
import cn.talvetra.myweixin.tool.WXinfoUser;
import cn.talvetra.myweixin.utils.BaseActivity;

import com.tds.andliumang.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.Random;
import java.util.TimeZone;

/**
 * The screen's layout comes from getLayoutId. initView must run before initData and the animation
 * methods, because they use the views it looks up.
 */
public class ChatActivity extends BaseActivity {
    private TextView toptitle;
    private ListView mListView;
    private ImageView mBtnSend;
    private Button mBtnBack;
    private EditText mEditTextContent;
    private ChatMsgViewAdapter mAdapter;
    private RelativeLayout relatsent, sent_relat;
    private Button sent;
    private ImageView jia;
    /**
     * Backs mAdapter. It is changed only on the main thread, in sent and in handler case 1, and
     * each change is followed by notifyDataSetChanged.
     */
    private List<ChatMsgEntity> mDataArrays = new ArrayList<ChatMsgEntity>();
    private LinearLayout yuyin_relat;

    private ImageView jianpan;
    /**
     * Flips on each tap of the toggle. When false, the tap slides sent_relat out and yuyin_relat
     * in. When true, it does the reverse.
     */
    private boolean isjianpan = false;
    /**
     * True while the edit box holds text. It is volatile because the resize threads read it in
     * their loop conditions while the main thread writes it from the text watcher.
     */
    private volatile boolean issent = false;
    private static final int COUNT = 8;
    /**
     * sentwight is set in initView to 55dp in pixels, and jiawight and bianqinx are set in
     * setanim. For example, at density 3, sentwight is 165, so a 90px jia gives bianqinx = 165 -
     * 90 = 75.
     */
    private float bianqinx = 0, sentwight = 0, jiawight = 0;
    /**
     * Starts at 0, so before any resize message has run, the grow loop proceeds (0 <= max). The
     * shrink loop stops at once (0 < min) and goes straight to code 5.
     */
    private volatile int width;

    private String[] msgArray = new String[] {
            "我爱我祖国",
    };

    private String[] dataArray = new String[] {
            "2012-09-01 18:00",
    };
     /**
      * Static, so it is shared by all instances and keeps its last value after this screen closes.
      * The reply thread therefore checks it again before using it.
      */
     public static ChatBean talkbean;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //始终隐藏输入法
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        // initView must come first, since initData sets visibility and text on the views it finds.
        initView();
        initData();
        // Shown on every creation, whether or not an account was found.
        Toast.makeText(this, "已关注", Toast.LENGTH_SHORT).show();
    }

    public void back(View v) {
        finish();
    }

    public void initData() {

        // With no searched account, talkbean keeps whatever value it last had and the title is
        // left unchanged. The adapter is still created, and the greeting thread checks searchBean
        // again before posting anything.
        if(SearchGzhInfoActivity.searchBean!=null) {
            // Each of the two marker branches hides the keyboard toggle and the voice bar and
            // shows the text input bar, differing only in the greeting and reply text. The second
            // branch's reply is empty, so sent never adds a reply for it.
            if(SearchGzhInfoActivity.searchBean.getName()!=null&&SearchGzhInfoActivity.searchBean.getName().contains("梨花网络")){
                jianpan.setVisibility(View.GONE);
                sent_relat.setVisibility(View.VISIBLE);
                yuyin_relat.setVisibility(View.INVISIBLE);
                talkbean = new ChatBean(ChatActivity.this, "", SearchGzhInfoActivity.searchBean.getPath()
                        , SearchGzhInfoActivity.searchBean.getName(), "武汉加油！中国必胜！", "<font color='#5a6791'>YOUR_MEMBER_ID</font>_<font color='#5a6791'>YOUR_SITE_ID</font>_<font color='#5a6791'>YOUR_ADZONE_ID</font>&union_lens=lensId\n" +
                        "%17.13APUB\n" +
                        "%<font color='#5a6791'>401574410697</font>%400b092bc3_0cfa_16e9230b940_0462%4001");
            }else if(SearchGzhInfoActivity.searchBean.getName()!=null&&SearchGzhInfoActivity.searchBean.getName().contains("极跃网络")){
                jianpan.setVisibility(View.GONE);
                sent_relat.setVisibility(View.VISIBLE);
                yuyin_relat.setVisibility(View.INVISIBLE);
                talkbean = new ChatBean(ChatActivity.this, "", SearchGzhInfoActivity.searchBean.getPath()
                        , SearchGzhInfoActivity.searchBean.getName(), "加油中国..  ", "");
            }else {
                // Any other account keeps the layout's default bars and uses the long poem as its
                // reply.
                talkbean = new ChatBean(ChatActivity.this, "", SearchGzhInfoActivity.searchBean.getPath()
                        , SearchGzhInfoActivity.searchBean.getName(), "我爱我祖国. ", "我的祖囯，\n" +
                        "高山巍峨，\n" +
                        "雄伟的山峰俯瞰历史的风狂雨落，\n" +
                        "暮色苍茫。\n" +
                        "坚实的脊背顶住了亿万年的沧桑从容不迫。\n" +
                        "我的祖囯。\n" +
                        "大河奔腾.\n" +
                        "浩荡的洪流冲过历史翻卷的漩涡，\n" +
                        "激流勇进.\n" +
                        "洗刷百年污浊，\n" +
                        "惊涛骇浪拍击峡谷涌起过多少命运的颠簸。\n" +
                        "我的祖囯，\n" +
                        "人民勤劳，\n" +
                        "五十六个民族相濡以沫，\n" +
                        "东方神韵的精彩，\n" +
                        "人文风貌的风流，\n" +
                        "千古流传着多少美丽动人传说.");
            }

            toptitle.setText(talkbean.name);
        }
        // The adapter must exist before the greeting arrives, because handler case 1 calls
        // notifyDataSetChanged on it.
        mAdapter = new ChatMsgViewAdapter(this, mDataArrays);
        mListView.setAdapter(mAdapter);

        // This thread only posts code 2. The random delay and the greeting itself come from the
        // thread that case 2 starts.
        new Thread() {
            @Override
            public void run() {
                // 需要做的事:发送消息
                //如果获取了关注的就说话
                Message message=new Message();
                message.what=2;
                tohandle.sendMessage(message);
            }
        }.start();

    }

    public void initView() {
        toptitle = (TextView) findViewById(R.id.toptitle);
        mListView = (ListView) findViewById(R.id.listview);
        mBtnSend = (ImageView) findViewById(R.id.btn_send);

        mBtnBack = (Button) findViewById(R.id.btn_back);
        relatsent = (RelativeLayout) findViewById(R.id.relatsent);
        sent = (Button) findViewById(R.id.mysent);
        jia = (ImageView) findViewById(R.id.jia);
        sent_relat = (RelativeLayout) findViewById(R.id.sent_relat);
        yuyin_relat = (LinearLayout) findViewById(R.id.yuyin_relat);
        jianpan = (ImageView) findViewById(R.id.jianpan);

        // Uses the same 55dp limit as the grow loop in setRealtsize, so the width used in setanim
        // matches the grown send area.
        sentwight = UniCode.dip2px(this, 55);

        mEditTextContent = (EditText) findViewById(R.id.et_sendmessage);
        // Only afterTextChanged acts. issent changes only when the box goes from empty to
        // non-empty or back, so each change starts exactly one resize thread. Typing "ab" starts
        // one grow at "a", and deleting back to "" starts one shrink.
        mEditTextContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (mEditTextContent.getText().toString().length() > 0) {

                    if (issent == false) {
                        issent = true;
                        setRealtsize();
                    }

                } else {
                    if (issent == true) {
                        issent = false;
                        setRealtsize2();
                    }
                }
            }
        });

    }

    /*
        弹出和隐藏键盘，还有语音点击
     */
    public void startjianpananim(View v) {
        // The flag is flipped before the animation starts, so a second quick tap picks the
        // opposite direction even while the first slide is still running.
        if (isjianpan) {
            isjianpan = false;
            start_jianpananim();
        } else {
            isjianpan = true;
            start_jianpananim2();
        }
    }

    private void start_jianpananim2() {
        // Slides yuyin_relat down by its own height over 100 ms. setFillAfter(false) puts it back
        // when the slide ends, and the visibility swap in the listener hides that jump.
        AnimationSet set = new AnimationSet(true);
        TranslateAnimation my = new TranslateAnimation(0, 0, 0,
                yuyin_relat.getHeight());
        set.setFillAfter(false);
        set.setDuration(100);
        set.addAnimation(my);
        yuyin_relat.startAnimation(set);
        set.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Swapping visibility before startyuyin_relatanim2 lets sent_relat slide up into
                // the freed space.
                sent_relat.setVisibility(View.VISIBLE);
                yuyin_relat.setVisibility(View.INVISIBLE);
                startyuyin_relatanim2();
            }
        });
    }

    private void startyuyin_relatanim2() {
        AnimationSet set = new AnimationSet(true);
        // Starts sent_relat one full height below its place and slides it up to 0, mirroring the
        // slide-out in start_jianpananim2.
        TranslateAnimation my = new TranslateAnimation(0, 0,
                sent_relat.getHeight(), 0);
        set.setFillAfter(false);
        set.setDuration(100);
        set.addAnimation(my);
        sent_relat.startAnimation(set);
    }

    private void start_jianpananim() {
        // Mirror of start_jianpananim2: slides sent_relat down, swaps it for yuyin_relat when the
        // slide ends, then slides yuyin_relat up.
        AnimationSet set = new AnimationSet(true);
        TranslateAnimation my = new TranslateAnimation(0, 0, 0,
                sent_relat.getHeight());
        set.setFillAfter(false);
        set.setDuration(100);
        set.addAnimation(my);
        sent_relat.startAnimation(set);
        set.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                sent_relat.setVisibility(View.INVISIBLE);
                yuyin_relat.setVisibility(View.VISIBLE);
                startyuyin_relatanim();
            }
        });
    }

    private void startyuyin_relatanim() {
        AnimationSet set = new AnimationSet(true);
        TranslateAnimation my = new TranslateAnimation(0, 0,
                yuyin_relat.getHeight(), 0);
        set.setFillAfter(false);
        set.setDuration(100);
        set.addAnimation(my);
        yuyin_relat.startAnimation(set);
    }

    /**
     * Widens the edit box by bianqinx, anchored at its left edge, moves mBtnSend right by the same
     * amount, and narrows relatsent toward jiawight, anchored at its right edge. When the
     * animations end, jia is shown and sent is hidden. With a 600px box and bianqinx 75, the box
     * scales to 675/600 = 1.125.
     */
    private void setjjiaanim() {

        AnimationSet editset = new AnimationSet(true);
        ScaleAnimation Edit = new ScaleAnimation(1.0f,
                (mEditTextContent.getWidth() + bianqinx) / mEditTextContent.getWidth(), 1,
                1, Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 0);
        Edit.setDuration(200);
        editset.addAnimation(Edit);
        editset.setFillAfter(false);
        mEditTextContent.startAnimation(editset);

        AnimationSet btnset = new AnimationSet(true);
        TranslateAnimation Btn = new TranslateAnimation(0, bianqinx, 0, 0);
        btnset.setFillAfter(false);
        btnset.setDuration(200);
        btnset.addAnimation(Btn);
        mBtnSend.startAnimation(btnset);

        AnimationSet sentset = new AnimationSet(true);

        MyLog.e("bianqinx", "11111bianqinx=" + bianqinx + "sent.getWidth()="
                + relatsent.getWidth());
        ScaleAnimation sentBtn = new ScaleAnimation(1f,
                (jiawight) / sent.getWidth(), 1,
                1, Animation.RELATIVE_TO_SELF, 1,
                Animation.RELATIVE_TO_SELF, 1);
        sentBtn.setDuration(200);
        sentset.addAnimation(sentBtn);
        sentset.setFillAfter(false);
        relatsent.startAnimation(sentset);
        sentset.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                jia.setVisibility(View.VISIBLE);
                sent.setVisibility(View.INVISIBLE);
                MyLog.e("bianqinx", "sent=" + relatsent.getWidth() + "relatsent.getWidth()=" + relatsent.getWidth());
            }
        });

    }

    private void setRealtsize() {
        // Shows sent and hides jia straight away, then leaves the width change to the grow thread
        // and handler case 3.
        final int maxwidth = UniCode.dip2px(ChatActivity.this,
                55);
        int minwidth = UniCode.dip2px(ChatActivity.this,
                30);
        sent.setVisibility(View.VISIBLE);
        jia.setVisibility(View.INVISIBLE);
        new Thread() {
            @Override
            public void run() {
                // The loop posts a one-pixel grow about every 2 ms until width exceeds 55dp, or
                // until the box is cleared and the shrink takes over. Several messages can be
                // queued before width updates, so the final width may pass the limit by a few pixels.
                while (true) {

                    if (issent && width <= maxwidth) {

                        try {
                            sleep(2);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        Message m = new Message();
                        m.what = 3;
                        tohandle.sendMessage(m);
                    } else {

                        break;
                    }
                }

            }
        }.start();
    }

    private void setRealtsize2() {
        // Unlike the grow path, the sent/jia swap waits for code 5 at the end of the loop thread.
        int maxwidth = UniCode.dip2px(ChatActivity.this,
                55);
        final int minwidth = UniCode.dip2px(ChatActivity.this,
                30);
        new Thread() {
            @Override
            public void run() {
                // The loop shrinks relatsent until it is narrower than 30dp, or until text is typed
                // again and the grow takes over. Code 5 is posted only after the loop ends, so jia
                // reappears once shrinking has finished, and only while the box is still empty.
                while (true) {

                    if (!issent && width >= minwidth) {
                        try {
                            sleep(2);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        Message m = new Message();
                        m.what = 4;
                        tohandle.sendMessage(m);
                    } else {
                        break;
                    }
                }
                Message m = new Message();
                m.what = 5;
                tohandle.sendMessage(m);
            }
        }.start();
    }

    /**
     * Reverse of setjjiaanim: the edit box scales back from its widened size to 1, mBtnSend slides
     * back from bianqinx to 0, and relatsent grows from jia's width to full size.
     */
    private void setanim() {

        jiawight = jia.getWidth();
        sent.setVisibility(View.VISIBLE);
        jia.setVisibility(View.INVISIBLE);
        AnimationSet editset = new AnimationSet(true);
        // This scale is built before bianqinx is updated below, so it uses the value from the
        // previous call, which is 0 the first time.
        ScaleAnimation Edit = new ScaleAnimation(
                (mEditTextContent.getWidth() + bianqinx) / mEditTextContent.getWidth(), 1, 1, 1,
                Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 0);
        Edit.setDuration(200);
        editset.addAnimation(Edit);
        editset.setFillAfter(false);
        mEditTextContent.startAnimation(editset);

        AnimationSet btnset = new AnimationSet(true);
        // The difference between the send area's target width and the width of jia. It is the
        // distance the button and the edit box have to give up.
        bianqinx = sentwight - jiawight;
        MyLog.e("bianqinx", "bianqinx=" + bianqinx + "sent.getWidth()="
                + sentwight + ",jiawight=" + jiawight
                + "relatsent.getWidth()=" + relatsent.getWidth());

        TranslateAnimation Btn = new TranslateAnimation(bianqinx, 0, 0, 0);
        btnset.setFillAfter(false);
        btnset.setDuration(200);
        btnset.addAnimation(Btn);
        mBtnSend.startAnimation(btnset);

        AnimationSet sentset = new AnimationSet(true);

        // Starts relatsent at jiawight / sentwight of its width, anchored at the right edge. For
        // example, 90 / 165 ≈ 0.55, scaling up to 1.
        ScaleAnimation sentBtn = new ScaleAnimation((jiawight * 1.0f)
                / sentwight, 1, 1,
                1, Animation.RELATIVE_TO_SELF, 1,
                Animation.RELATIVE_TO_SELF, 1);
        sentBtn.setDuration(200);
        sentset.addAnimation(sentBtn);
        sentset.setFillAfter(false);
        relatsent.startAnimation(sentset);
    }

    public void sent(View v) {
        String contString = mEditTextContent.getText().toString();
        // Empty input does nothing, so neither a message nor a reply is produced.
        if (contString.length() > 0) {
            ChatMsgEntity entity = new ChatMsgEntity();
            entity.setDate("");
            entity.setName("人马");
            entity.setPath(UserDate.myinfo.getPath());
            // false marks the entry as the user's own side, while replies and greetings use true.
            entity.setMsgType(false);
            entity.setText(contString);

            mDataArrays.add(entity);
            mAdapter.notifyDataSetChanged();// 通知ListView，数据已发生改变

            // Clearing the box fires afterTextChanged, which sets issent false and starts the
            // shrink thread.
            mEditTextContent.setText("");// 清空编辑框数据
            mListView.setSelection(mListView.getCount() - 1);// 发送一条消息时，ListView显示选择最后一项

            //如果是测试信号，就回复设置的话
            if(talkbean!=null&&talkbean.endtalk!=null&&talkbean.endtalk.length()>0){
                addTalk();
            }

            // Code 0 is posted even when there is no reply. The delayed thread checks again and
            // then posts nothing.
            new Thread() {
                @Override
                public void run() {
                    // 需要做的事:发送消息
                    //如果获取了关注的就说话
                    Message message = new Message();
                    message.what = 0;
                    tohandle.sendMessage(message);
                }
            }.start();
        }
    }

    /**
     * Builds a timestamp such as year, month and day followed by "14:05" in GMT+8, and strips the
     * color tags from the reply to get a plain preview. It wraps the account name in a color tag,
     * appends the entry to wxlisttemp, re-sorts it, copies it into wxlist, stores it through
     * TalkDao and refreshes wxadapter.
     */
    private void addTalk() {

        Calendar ca = Calendar.getInstance();//得到一个Calendar的实例
        ca.setTimeZone(TimeZone.getTimeZone("GMT+8:00"));
        int year = ca.get(Calendar.YEAR);//得到年
        int month = ca.get(Calendar.MONTH) + 1;//得到月，因为从0开始的，所以要加1
        int day = ca.get(Calendar.DAY_OF_MONTH);//得到天
        int hour = 0;
        // AM_PM 0 means before noon, and HOUR runs 0 to 11. At 2 PM, HOUR is 2, so hour becomes
        // 14. Midnight gives 0.
        if (ca.get(Calendar.AM_PM) == 0)
            hour = ca.get(Calendar.HOUR);//得到小时
        else
            hour = ca.get(Calendar.HOUR) + 12;//得到小时
        int minute = ca.get(Calendar.MINUTE);//得到分钟

        String daystring = "";
        // Pads single-digit minutes, so 9 hours and 7 minutes becomes "9:07" rather than "9:7".
        if (minute < 10)
            daystring = hour + ":0" + minute;
        else
            daystring = hour + ":" + minute;


        StringBuffer sBuffer = new StringBuffer();
        sBuffer.append(year + "年" + month + "月" + day + "日" + " " + daystring);

        MyLog.e("aaaa", "sbBuffer=" + sBuffer.toString());


        // The stored preview holds plain text, while the chat bubble keeps the tagged endtalk.
        String content = talkbean.endtalk.replaceAll("<font color=\'#5a6791\'>", "").replaceAll("</font>", "");
        String nametmp = "<font color=\'#5a6791\'>" + talkbean.name + "</font>";
        UserDate.wxlisttemp.add(new WXinfoUser(nametmp, talkbean.path
                , sBuffer.toString(), content, 0));
        //必须每次重新排序
        Collections.sort(UserDate.wxlisttemp);
        // wxlist is replaced as a whole, so it always mirrors the newly sorted wxlisttemp.
        UserDate.wxlist.clear();
        UserDate.wxlist.addAll(UserDate.wxlisttemp);

        TalkDao.getInstance(ChatActivity.this).insert(nametmp, talkbean.path
                , sBuffer.toString(), content, 0);
        // Runs on the main thread, because addTalk is only called from sent.
        UserDate.wxadapter.notifyDataSetChanged();
    }

    /**
     * Returns only the time of day, as H:MM in GMT+8, with the same hour and padding rules as
     * addTalk. Only the greeting gets a date. Replies use an empty string.
     */
    private String getDate() {
        Calendar ca = Calendar.getInstance();//得到一个Calendar的实例
        ca.setTimeZone(TimeZone.getTimeZone("GMT+8:00"));
        int hour = 0;
        if (ca.get(Calendar.AM_PM) == 0)
            hour = ca.get(Calendar.HOUR);//得到小时
        else
            hour = ca.get(Calendar.HOUR) + 12;//得到小时
        int minute = ca.get(Calendar.MINUTE);//得到分钟

        String daystring = "";
        if (minute < 10)
            daystring = hour + ":0" + minute;
        else
            daystring = hour + ":" + minute;


        StringBuffer sBuffer = new StringBuffer();
        sBuffer.append(daystring);
        return sBuffer.toString();
    }

    /**
     * Background threads never touch views directly; they post a code here so the view work runs
     * on the main thread. 0 schedules the delayed reply, 1 adds the entry in obj to the list, 2
     * schedules the opening greeting, 3 and 4 widen or narrow relatsent by one pixel, and 5 swaps
     * the send button back to jia if the box is still empty.
     */
    Handler tohandle = new Handler() {
        // The Handler is created with the no-argument constructor while the activity is being
        // built, so its messages are handled on the main thread's looper.
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case 0:
                    new Thread() {
                        @Override
                        public void run() {
                            // nextInt(1500) gives 0 to 1499, so the reply waits between 300 and
                            // 1799 ms.
                            int number = new Random().nextInt(1500) + 300;
                            try {
                                sleep(number);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                            //如果是直接删除关注,就不说话
                            if (SearchGzhInfoActivity.searchBean != null&&talkbean!=null&&talkbean.endtalk!=null&&talkbean.endtalk.length()>0) {
                                ChatMsgEntity entity = new ChatMsgEntity();
                                entity.setDate("");
                                entity.setName(talkbean.name);
                                entity.setPath(talkbean.path);
                                entity.setMsgType(true);
                                entity.setText(talkbean.endtalk);
                                Message message = new Message();
                                message.what = 1;
                                message.obj = entity;
                                tohandle.sendMessage(message);
                            }
                        }
                    }.start();
                    break;
                case 1:
                    // The entry is added here rather than on the worker thread, so mDataArrays and
                    // the ListView are only touched on the main thread.
                    mDataArrays.add((ChatMsgEntity) msg.obj);
                    mAdapter.notifyDataSetChanged();
                    mListView.setSelection(mListView.getCount() - 1);
                    break;
                case 2:
                    new Thread() {
                        @Override
                        public void run() {
                            //话术,与回复
                            int number = new Random().nextInt(700) + 300;
                            try {
                                sleep(number);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }

                            //如果直接获取了关注,说话
                            if (SearchGzhInfoActivity.searchBean != null) {
                                ChatMsgEntity entity = new ChatMsgEntity();
                                entity.setDate(getDate());
                                entity.setName(talkbean.name);
                                entity.setPath(talkbean.path);
                                entity.setMsgType(true);
                                entity.setText(talkbean.starttalk);
                                Message message = new Message();
                                message.what = 1;
                                message.obj = entity;
                                tohandle.sendMessage(message);
                            }

                        }
                    }.start();
                    break;
                case 3:
                    RelativeLayout.LayoutParams my = (android.widget.RelativeLayout.LayoutParams) relatsent
                            .getLayoutParams();
                    // width mirrors the layout width so the resize loops can see progress. It
                    // changes only here and in case 4, so a loop stops on width only after this
                    // handler has run.
                    my.width = my.width + 1;
                    width = my.width;
                    relatsent.setLayoutParams(my);
                    break;
                case 4:
                    RelativeLayout.LayoutParams my1 = (android.widget.RelativeLayout.LayoutParams) relatsent
                            .getLayoutParams();
                    // Case 3 uses the same step, so a grow followed by a shrink returns to the
                    // starting width.
                    my1.width = my1.width - 1;
                    width = my1.width;
                    relatsent.setLayoutParams(my1);
                    break;
                case 5:
                    // Text may have been typed again after the shrink loop ended. In that case the
                    // grow path has already shown sent, so nothing is swapped.
                    if (!issent) {
                    sent.setVisibility(View.INVISIBLE);
                    jia.setVisibility(View.VISIBLE);
                    }
                    break;


            }
        }

        ;
    };

    ;

    @Override
    protected int getLayoutId() {
        // The layout that BaseActivity shows for this screen.
        return R.layout.chat_xiaohei;
    }

    /**
     * Takes a View so it can be used as a click handler. It opens InfoTalveTra on top of this
     * chat.
     */
    public void head_xiaohei(View view) {

        Intent intent = new Intent(this, InfoTalveTra.class);
        startActivity(intent);

    }

    /**
     * Left empty, so pointer capture changes have no effect on this screen.
     */
    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {
    }
}
