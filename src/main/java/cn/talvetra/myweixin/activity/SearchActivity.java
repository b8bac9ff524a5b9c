/*
 * Runs a search screen whose results arrive in stages. Each non-empty edit of the search box gets
 * a fresh row list and starts message 0. The handler then passes control between the main thread
 * and short-lived worker threads. Workers append SearchBean rows: contact matches from
 * UserDate.listtemp first, then fixed sections chosen by the query text, with the matched text
 * wrapped in a green font tag. Each worker posts the next message, and messages 10 and 9 copy the
 * rows into the adapter's list on the main thread. Emptying the box brings back the start view,
 * and a static flag set by the public-account page makes the layout slide in again on resume.
 */
package cn.talvetra.myweixin.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import cn.talvetra.myweixin.activity.adapter.SearchAdapter;
import cn.talvetra.myweixin.activity.bean.SearchBean;
import cn.talvetra.myweixin.tool.KeyboardChangeListener;
import cn.talvetra.myweixin.tool.MyLog;
import cn.talvetra.myweixin.tool.UniCode;
import cn.talvetra.myweixin.tool.UserDate;
import cn.talvetra.myweixin.utils.BaseActivity;

import com.tds.andliumang.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class SearchActivity extends BaseActivity {
    private EditText searchEdit;
    private ImageView search_xx;
    private ListView myListView;
    /**
     * Static so another activity can set it: SearchGzhInfoActivity sets it in its onCreate, and
     * onResume here consumes it once.
     */
    public static boolean isrestart=false;
    /**
     * Rows of the current query. It is replaced, not cleared, when a new query starts, so threads
     * still working for an older query write only to their own list.
     */
    private List<SearchBean> bean;
    /**
     * Holds the exact String instance passed to InitList. The handler compares by reference, so
     * only messages carrying this instance are processed.
     */
    private String query;
    /**
     * Backing list of the adapter. It changes only on the main thread, in afterTextChanged and in
     * messages 9 and 10, each time followed by notifyDataSetChanged.
     */
    private List<SearchBean> shown=new ArrayList<>();
    private SearchAdapter adapter;
    private LinearLayout part1;
private LinearLayout all;
    private LinearLayout xiayidong;
    private RelativeLayout relatlist;
    private RelativeLayout search_yuyin;

    /**
     * Message chain: 0 builds the contact section and posts 3. 3 adds a function section and posts
     * 4, or posts 5 or 7 for two exact queries. 4 and 6 append search rows, 5 and 7 append a
     * type-1 section and post 9. 9 shows and slides xiayidong, and 10 only refreshes the adapter.
     * The handler is created with the activity, so this method runs on the main thread, and only
     * cases 9 and 10 touch views here. Each query has its own bean list; a message of an earlier
     * query is dropped, and its threads still running fill that query's own list.
     */
    Handler tohandle=new Handler(){
        @Override
        public void handleMessage(Message msg)
        {
            super.handleMessage(msg);
            // obj carries the query for messages 0 to 7. For 9 and 10, sent with sendEmptyMessage,
            // it is null and unused. Each query's messages pass on the String that afterTextChanged
            // made for it, so one of an earlier query fails the identity check even when the same
            // text was typed again.
            final String searchtext=(String)msg.obj;
            if(searchtext!=null&&searchtext!=query)return;
            // Copied to a final local so the anonymous threads below capture this list object
            // rather than reading the field, which afterTextChanged may replace while they run.
            final List<SearchBean> bean=SearchActivity.this.bean;
            switch (msg.what){
                case 0:
                    // The catch covers only creating and starting the thread; an exception thrown
                    // inside run ends that thread and never reaches it.
                    try {
                        new Thread(){
                            @Override
                            public void run(){
                                MyLog.e(getClass().getName(),"searchtext="+searchtext);
                                // The section header goes in first; if no contact matches, it is
                                // removed again further down together with the footer.
                                bean.add(new SearchBean("联系人","", "", "", ""));
                                int count=0;
                                // Stops after three matches or at the end of the contacts. The
                                // name test comes first, so a contact matching by both name and
                                // pinyin yields one row. Example: name 张三丰 with query 三 gives
                                // startindex 1 and a = 张, so the row text is 张, then 三 inside the
                                // green font tag, then 丰.
                                for(int i=0;i<UserDate.listtemp.size()&&count<3;i++) {
                                    if (UserDate.listtemp.get(i).getName().contains(searchtext)) {
                                        String name = UserDate.listtemp.get(i).getName();
                                        int startindex = name.indexOf(searchtext);
                                        int length = searchtext.length();
                                        String a = "";
                                        if (startindex > 0)
                                            a = name.substring(0, startindex);
                                        name = a+"<font color=" + "'#02bf59'>" + searchtext + "</font>" +
                                                name.substring(startindex + length);
                                        bean.add(new SearchBean("", UserDate.listtemp.get(i).getPicpath(), name, "", ""));
                                        count++;
                                    }
                                    else if(UserDate.listtemp.get(i).getPinyin().contains(searchtext))
                                    {
                                        String name = UserDate.listtemp.get(i).getName();
                                        // The position is found in the pinyin string but used to
                                        // cut the name, so the highlighted span is the name's
                                        // characters at that same index and length.
                                        int startindex = UserDate.listtemp.get(i).getPinyin().indexOf(searchtext);
                                        int length = searchtext.length();
                                        String a = "";
                                        if (startindex > 0)
                                            a = name.substring(0, startindex);
                                        name = a+"<font color=" + "'#02bf59'>" + name.substring(startindex,startindex+length) +
                                                "</font>" +
                                                name.substring(startindex + length);
                                        MyLog.e(getClass().getName(),"username-"+UserDate.listtemp.get(i).getName()+",startindex="+startindex+",length="+
                                        length+",name="+name);
                                        bean.add(new SearchBean("", UserDate.listtemp.get(i).getPicpath(), name, "", ""));
                                        count++;
                                    }
                                }
                                // The last row added so far, the final matching contact, gets
                                // setXiahenxian(false) before the footer row follows it.
                                if(bean!=null&&bean.size()>0){
                                    bean.get(bean.size()-1).setXiahenxian(false);
                                }
                                bean.add(new SearchBean("", "","","" , "更多联系人",false));
                                // With no match, the header, footer and any marks are all dropped
                                // and the list is empty. The chain still goes on to message 3, so
                                // function results can appear without a contact section.
                                if(count<1){
                                    bean.clear();
                                }
                                // Refreshing before posting 3 shows the contact section before the
                                // function section is built. The new Message carries the same
                                // query String, so it passes the identity check.
                                tohandle.sendEmptyMessage(10);
                                Message message=new Message();
                                message.what=3;
                                message.obj=searchtext;
                                tohandle.sendMessage(message);
                            }
                        }.start();
                    }catch (Exception e){
                        e.printStackTrace();
                    }

                    break;
                case 2:
                    try {
                        new Thread() {
                            @Override
                            public void run() {
                                try {
                                    Thread.sleep(300);
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }
                                bean.add(new SearchBean("群聊", "","", "", ""));
                                bean.add(new SearchBean("", "","File", "", ""));
                                bean.add(new SearchBean("", "","货币","", ""));
                                bean.add(new SearchBean("", "","工地的工一 ","微信号：feaa","",false));
                                bean.add(new SearchBean("", "","","", "更多群聊",false));
                                tohandle.sendEmptyMessage(10);
                            }
                        }.start();
                    }catch (Exception e){

                    }
                break;
                case 3:
                    try {
                        new Thread() {
                            @Override
                            public void run() {
                                String longtext="腾讯新闻";
                                // Only a query that is a substring of this fixed text goes on to
                                // message 4. Example: query 新闻 gives startindex 2 and a = 腾讯, so
                                // 新闻 alone is wrapped. Query 腾讯 gives an empty prefix and the tail
                                // 新闻.
                                if(longtext.contains(searchtext)) {
                                    String username=longtext;
                                    MyLog.e("username", "username" + searchtext);
                                    bean.add(new SearchBean("功能", "","", "", ""));
                                    int startindex = username.indexOf(searchtext);
                                    int length = searchtext.length();
                                    String a = "";
                                    if (startindex > 0)
                                        a = username.substring(0, startindex);
                                    username = a+"<font color=" + "'#02bf59'>" + searchtext + "</font>" +
                                            username.substring(startindex + length);
                                    MyLog.e("username", "name" + username);
                                    bean.add(new SearchBean("", "search/frient_tenxunxinwen.png", username, "", "",false));
                                    // The 300 ms sleep delays the refresh and the next stage on
                                    // this worker thread, not on the main thread.
                                    try {
                                        Thread.sleep(300);
                                    } catch (InterruptedException e) {
                                        e.printStackTrace();
                                    }
                                    tohandle.sendEmptyMessage(10);
                                    Message message2=new Message();
                                    message2.what=4;
                                    message2.obj=searchtext;
                                    tohandle.sendMessage(message2);
                                }
                                else if(searchtext.equals("海流网络")){
                                    Message message2=new Message();
                                    message2.what=5;
                                    message2.obj=searchtext;
                                    tohandle.sendMessage(message2);
                                }
                                else if(searchtext.equals("梨花网络")){
                                    Message message2=new Message();
                                    message2.what=7;
                                    message2.obj=searchtext;
                                    tohandle.sendMessage(message2);
                                }
                            }
                        }.start();
                    }catch (Exception e){

                    }
                break;
                case 4:
                    try {
                        new Thread() {
                            @Override
                            public void run() {
                                // Appends a separate header row, a 搜一搜 row with the whole query
                                // highlighted, and four fixed suggestion rows whose text sits in
                                // the last constructor argument.
                                bean.add(new SearchBean("无小标题", "","", "", ""));
                                String picpath="search/frient_tenxunsouyisou.png";
                                MyLog.e("username", "username" + searchtext);
                                String name = "搜一搜  " +"<font color=" + "'#02bf59'>" +  searchtext + "</font>";
                                MyLog.e("username", "name" + name);
                                bean.add(new SearchBean("", picpath, name, "文章、朋友圈、小说、音乐、和表情等", "",false));
                                bean.add(new SearchBean("", "","", "", "腾讯新闻",false));
                                bean.add(new SearchBean("", "","", "", "腾讯新闻关注",false));
                                bean.add(new SearchBean("", "","", "", "腾讯新闻极速版换头像",false));
                                bean.add(new SearchBean("", "","", "", "腾讯新闻视频",false));
                                try {
                                    Thread.sleep(300);
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }
                                tohandle.sendEmptyMessage(10);
                            }
                        }.start();
                    }catch (Exception e){

                    }
                    break;
                case 5:
                    try {
                        new Thread() {
                            @Override
                            public void run() {
                                String longtext="海流网络";
                                // Reached only through equals in message 3, so contains always
                                // holds here. startindex is 0, the prefix and tail are empty, and
                                // the whole text is wrapped.
                                if(longtext.contains(searchtext)) {
                                    String username=longtext;
                                    MyLog.e("username", "username" + searchtext);
                                    SearchBean searchbean =new SearchBean("搜一搜", "","", "", "");
                                    // The header and the row are both set to type 1; the rows
                                    // built in messages 0, 3 and 4 get no setType call.
                                    searchbean.setType(1);
                                    bean.add(searchbean);
                                    int startindex = username.indexOf(searchtext);
                                    int length = searchtext.length();
                                    String a = "";
                                    if (startindex > 0)
                                        a = username.substring(0, startindex);
                                    username = a+"<font color=" + "'#02bf59'>" + searchtext + "</font>" +
                                            username.substring(startindex + length);
                                    MyLog.e("username", "name" + username);
                                    SearchBean searchbean2 =new SearchBean("", "search/frient_liuhaiwanluo.png", username, "", "",false);
                                    searchbean2.setType(1);
                                    bean.add(searchbean2);
                                    try {
                                        Thread.sleep(300);
                                    } catch (InterruptedException e) {
                                        e.printStackTrace();
                                    }
                                    // Ends the chain with 9 rather than 10, so this section
                                    // appears together with the slide of xiayidong.
                                    tohandle.sendEmptyMessage(9);
                                }
                            }
                        }.start();
                    }catch (Exception e){

                    }
                    break;
                case 6:
                    try {
                        new Thread() {
                            @Override
                            public void run() {
                                bean.add(new SearchBean("无小标题", "","", "", ""));
                                String picpath="search/lihua.jpg";
                                MyLog.e("username", "username" + searchtext);
                                String name = "搜一搜  " +"<font color=" + "'#02bf59'>" +  searchtext + "</font>";
                                MyLog.e("username", "name" + name);
                                bean.add(new SearchBean("", picpath, name, "文章、朋友圈、小说、音乐、和表情等", "",false));
                                bean.add(new SearchBean("", "","", "", searchtext+"公众号",false));
                                try {
                                    Thread.sleep(300);
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }
                                tohandle.sendEmptyMessage(10);
                            }
                        }.start();
                    }catch (Exception e){

                    }
                    break;
                case 7:
                    try {
                        new Thread() {
                            @Override
                            public void run() {
                                String longtext="梨花网络";
                                // Same steps as message 5, for the other exact text and its own
                                // image.
                                if(longtext.contains(searchtext)) {
                                    String username=longtext;
                                    MyLog.e("username", "username" + searchtext);
                                    SearchBean searchbean =new SearchBean("搜一搜", "","", "", "");
                                    searchbean.setType(1);
                                    bean.add(searchbean);
                                    int startindex = username.indexOf(searchtext);
                                    int length = searchtext.length();
                                    String a = "";
                                    if (startindex > 0)
                                        a = username.substring(0, startindex);
                                    username = a+"<font color=" + "'#02bf59'>" + searchtext + "</font>" +
                                            username.substring(startindex + length);
                                    MyLog.e("username", "name" + username);
                                    SearchBean searchbean2 =new SearchBean("", "search/lihua.jpg", username, "", "",false);
                                    searchbean2.setType(1);
                                    bean.add(searchbean2);
                                    try {
                                        Thread.sleep(300);
                                    } catch (InterruptedException e) {
                                        e.printStackTrace();
                                    }
                                    tohandle.sendEmptyMessage(9);
                                }
                            }
                        }.start();
                    }catch (Exception e){

                    }
                    break;
                case 9:
                    // Made visible just before setanim because the slide plays on this view; the
                    // end of the animation hides it again.
                    xiayidong.setVisibility(View.VISIBLE);
                    shown.clear();shown.addAll(bean);
                    adapter.notifyDataSetChanged();
                    setanim();
                    break;
                case 10:
                    // Workers send 10 after several stages, so one query copies its growing list
                    // more than once, each copy replacing the whole shown list.
                    shown.clear();shown.addAll(bean);
                    adapter.notifyDataSetChanged();
                    break;
            }

        }
    };
    Runnable sendrun=new Runnable() {
        @Override
        public void run() {

        }
    };
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        searchEdit=(EditText)findViewById(R.id.search);
        search_xx=(ImageView)findViewById(R.id.cleanedit);
        search_yuyin=(RelativeLayout)findViewById(R.id.xiamian);
        all=(LinearLayout)findViewById(R.id.all);
        part1=(LinearLayout)findViewById(R.id.part_1);
        xiayidong=(LinearLayout)findViewById(R.id.xiayidong);
        relatlist=(RelativeLayout)findViewById(R.id.relatlist);
        myListView=(ListView)findViewById(R.id.listView);
        // The result views start hidden; afterTextChanged shows them on the first non-empty text.
        relatlist.setVisibility(View.GONE);
        myListView.setVisibility(View.GONE);
        xiayidong.setVisibility(View.GONE);
        bean=new ArrayList<>();
        // Each query replaces bean with a new list, which the worker threads fill. The adapter is
        // built on shown, which takes bean's rows on the main thread in messages 10 and 9, just
        // before notifyDataSetChanged.
        adapter=new SearchAdapter(this,shown);
        myListView.setAdapter(adapter);
        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // A non-empty query gets a new list for its rows and clears the shown ones before
                // the new search starts, so earlier results never mix with new ones. The list is
                // synchronized, as a refresh sent by an earlier query's thread may copy it while
                // this query's thread adds to it. An empty query only swaps the visible views and
                // leaves bean as it was.
                if(searchEdit.getText().toString().length()>0){
                    search_xx.setVisibility(View.VISIBLE);
                    part1.setVisibility(View.GONE);
                    myListView.setVisibility(View.VISIBLE);
                    relatlist.setVisibility(View.VISIBLE);
                    bean=Collections.synchronizedList(new ArrayList<SearchBean>());
                    shown.clear();
                    adapter.notifyDataSetChanged();
                    // query is assigned and passed in one expression, so the String given to
                    // InitList is the very instance the handler compares against.
                    InitList(query=searchEdit.getText().toString());
                }
                else{
                    search_xx.setVisibility(View.GONE);
                    part1.setVisibility(View.VISIBLE);
                    myListView.setVisibility(View.GONE);
                    relatlist.setVisibility(View.GONE);
                }

            }
        });
        searchEdit.setFocusable(true);
        searchEdit.setFocusableInTouchMode(true);
        // Focus goes to the search box at start, so typing lands there at once.
        searchEdit.requestFocus();
        softKeyboardStateHelper=new KeyboardChangeListener(this);
        // When the keyboard shows, the voice bar fades in over 500 ms. When it hides, the bar
        // becomes INVISIBLE, which keeps its space in the layout.
        softKeyboardStateHelper.setKeyBoardListener(new KeyboardChangeListener.KeyBoardListener() {
            @Override
            public void onKeyboardChange(boolean isShow, int keyboardHeight) {
                if(isShow){
                    AlphaAnimation alphaAnimation=new AlphaAnimation(0,1);
                    alphaAnimation.setDuration(500);
                    search_yuyin.startAnimation(alphaAnimation);
                    search_yuyin.setVisibility(View.VISIBLE);
                }
                else {
                    search_yuyin.setVisibility(View.INVISIBLE);
                }
            }
        });
        // Fades the whole page in over 200 ms; setFillAfter keeps the final opacity.
        AlphaAnimation alphaAnimation=new AlphaAnimation(0,1);
        alphaAnimation.setDuration(200);
        alphaAnimation.setFillAfter(true);
        all.startAnimation(alphaAnimation);
    }
    /**
     * Starts the chain: a new thread posts message 0 with the query, so the first stage is handled
     * from the queue on the main thread.
     */
    private void InitList(final String searchtext) {

        new Thread() {
            @Override
            public void run() {
                Message message=new Message();
                message.what=0;
                message.obj=searchtext;
                MyLog.e(getClass().getName(),"searchtext="+searchtext);
                tohandle.sendMessage(message);
            }
        }.start();
    }
    @Override
    protected int getLayoutId() {
        return R.layout.activity_search;
    }


    private void setanim() {
        // Slides the view down by 1.5 times the list's current height over 700 ms, and
        // setFillAfter holds the end position. Example: an 800 px list gives a 1200 px drop.
        TranslateAnimation translate = new TranslateAnimation(0, 0, 0, (float) (myListView.getHeight() * 1.5));
        AnimationSet animationSet = new AnimationSet(true);
        animationSet.setFillAfter(true);
        animationSet.setDuration(700);
        animationSet.addAnimation(translate);
        xiayidong.startAnimation(animationSet);
        // When the translate's end is reported, xiayidong is set GONE, so it no longer takes
        // layout space.
        translate.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                xiayidong.setVisibility(View.GONE);
            }
        });
    }

    @Override
    protected void onRestart() {
        super.onRestart();

    }

    @Override
    protected void onResume() {
        super.onResume();
        if(isrestart){
            // The flag is cleared before the slide, so one return from the account page plays the
            // slide once.
            isrestart=false;
            startanim();
        }
    }
    KeyboardChangeListener softKeyboardStateHelper;
    private void startanim() {
        AnimationSet animation=new AnimationSet(true);
        // Starts the layout to the left by UniCode.dip2px(this,200) pixels (negated) and moves it
        // to its place in 300 ms. fillAfter false leaves no transform once it is done.
        TranslateAnimation translate=new TranslateAnimation(UniCode.dip2px(this,200)*-1,0,0,0);
        animation.setFillAfter(false);
        animation.setDuration(300);
        animation.addAnimation(translate);
        all.startAnimation(animation);
    }

    @Override
    public void finish() {
        super.finish();
        // Passing zeros turns off the exit transition, so the page closes without animation.
        overridePendingTransition(0,0);
    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {

    }
    public void back(View view){
        finish();
    }

    public void cleanset(View view) {
        // setText fires the text watcher, whose empty branch hides the list and shows part1. This
        // line then hides the clear icon, as that branch also does.
        searchEdit.setText("");
        search_xx.setVisibility(View.GONE);
    }
}
