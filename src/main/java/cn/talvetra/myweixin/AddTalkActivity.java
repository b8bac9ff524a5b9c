/*
 * Builds and edits a mock chat list for a WeChat-style main screen: single chats, group chats with
 * a stitched nine-tile avatar, service and official accounts, each with a generated timestamp.
 * Every add or edit works on the shared master list UserDate.wxlisttemp, sorts it, copies it into
 * UserDate.wxlist (the list behind UserDate.wxadapter), notifies the adapter and writes the row
 * through TalkDao. Work on background threads ends with a message to tohandle, which does that
 * sort, copy and refresh on the main thread. Timestamps come from the text box, from the start/end
 * window, or from getRomTime's random spread over recent days.
 */
package cn.talvetra.myweixin;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import cn.talvetra.myweixin.activity.ChatHBActivity;
import cn.talvetra.myweixin.activity.SetGzhChatActivity;
import cn.talvetra.myweixin.data.CharHbDao;
import cn.talvetra.myweixin.data.TalkDao;
import cn.talvetra.myweixin.http.HttpGet;
import cn.talvetra.myweixin.http.StringUtils;
import cn.talvetra.myweixin.http.UserInfoBean;
import cn.talvetra.myweixin.tool.MyLog;
import cn.talvetra.myweixin.tool.RandomName;
import cn.talvetra.myweixin.tool.RealPathFromUriUtils;
import cn.talvetra.myweixin.tool.UniCode;
import cn.talvetra.myweixin.tool.UserDate;
import cn.talvetra.myweixin.tool.WXinfoUser;

import com.tds.andliumang.R;

import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Random;
import java.util.TimeZone;

public class AddTalkActivity extends Activity {
    private TextView textview;
    /**
     * starttextText and endtextText hold the start and end of the window that getQujianTime draws
     * random times from; their text is saved back into UserDate.starttime and UserDate.endtime on
     * each draw.
     */
    private EditText titleText, conText, timeText, numText,starttextText,endtextText;
    private Button addhd;
    private CheckBox isnetqunname;
    /**
     * Created as a field, so it binds to the main thread's looper; worker threads send message 0
     * so that sorting wxlisttemp, copying it into wxlist and notifying the adapter all run where
     * the list view lives.
     */
    Handler tohandle = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 0) {
                // WXinfoUser must be Comparable for this sort; the sorted master list is what
                // decides the order shown, since wxlist is rebuilt as a full copy each time.
                Collections.sort(UserDate.wxlisttemp);
                UserDate.wxlist.clear();
                UserDate.wxlist.addAll(UserDate.wxlisttemp);
                UserDate.wxadapter.notifyDataSetChanged();
            }
        }
    };
    /**
     * talkname, istitle and title are shared between creatqunimage and its callers: the caller
     * sets istitle and title first, then creatqunimage leaves the last picked friend's name in
     * talkname and, when istitle is true, builds title from the nine picked names.
     */
    private String talkname = "";
    private boolean istitle = false;
    private String title = "";

    /**
     * Binds the views, labels the red-dot button from the current UserDate.isfaxianhd flag so the
     * text matches what addhd would toggle to, and makes the back button finish the activity.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.addtalk);
        textview = (TextView) findViewById(R.id.picpath);
        titleText = (EditText) findViewById(R.id.name);
        conText = (EditText) findViewById(R.id.info);
        timeText = (EditText) findViewById(R.id.time);
        numText = (EditText) findViewById(R.id.numinfo);
        addhd = (Button) findViewById(R.id.addfaxianhd);
        starttextText=(EditText) findViewById(R.id.starttime);
        endtextText=(EditText) findViewById(R.id.endtime);
        isnetqunname = (CheckBox) findViewById(R.id.netdata);
        if (UserDate.isfaxianhd) {
            addhd.setText("去发现红点");
        } else {
            addhd.setText("加发现红点");
        }
        findViewById(R.id.reback).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }

    /**
     * Restores the time window from UserDate so values typed earlier survive leaving and reopening
     * the screen; with no saved end, the end box gets the current UTC+8 time.
     */
    @Override
    protected void onStart() {
        super.onStart();
        if(!UserDate.starttime.equals("")){
            starttextText.setText(UserDate.starttime);
        }
        if(!UserDate.endtime.equals("")){
            endtextText.setText(UserDate.endtime);
        }else{
            Calendar c=Calendar.getInstance();
            c.setTimeZone(TimeZone.getTimeZone("GMT+8:00"));  //获取东八区
                int am_pm=0;
                if (c.get(Calendar.AM_PM)==0)
                     am_pm=c.get(Calendar.HOUR);
                else
                    am_pm=c.get(Calendar.HOUR);

                // Only this second test sets the hour that is used: HOUR is 0 to 11, plus 12 in
                // the afternoon, so 3:07 PM gives 15 and the text "15:07", while 9:05 AM gives
                // "9:05" with no leading zero.
                if (c.get(Calendar.AM_PM)==0)
                am_pm=c.get(Calendar.HOUR);
                else
                    am_pm=c.get(Calendar.HOUR)+12;
                int mim=c.get(Calendar.MINUTE);
                String time="";
                if(mim<10){
                    time=am_pm+":0"+mim;
                }else{
                    time=am_pm+":"+mim;
                }
                endtextText.setText(time);

        }

    }


    /**
     * 将相同大小的图片按九宫格合并为一张，数组最后一张图覆盖绘制在左上角
     *
     * @param values 图片的数组，每张图大小相同
     * @return 返回一个合并后的图片对象
     */
    private Bitmap combineImage(Bitmap... values) {
        // Draws a 375 by 375 canvas as a 3 by 3 grid of 125-pixel cells, filled from values[0] to
        // values[length-2] left to right and top to bottom, then draws the last element over the
        // top-left corner. Tiles are not scaled, so a larger bitmap spills into its neighbours and
        // is partly overdrawn by later tiles. The last element is drawn and recycled without a
        // null check, so it must be a real bitmap. Each input is recycled after drawing, so
        // callers must not use the passed bitmaps again.
        Bitmap newBitmap = Bitmap.createBitmap(125 * 3, 125 * 3, Bitmap.Config.ARGB_8888);
        // 创建一个新的Bitmap
        Canvas canvas = new Canvas(newBitmap);
        int left = 0, top = 0, i = 0;
        // 进行图片的画图工作
        for (i = 0; i < values.length - 1; i++) {
            // A null tile (a picture that is no asset) leaves its square blank.
            if (values[i] != null)
                canvas.drawBitmap(values[i], left, top, null);
            left += 125;
            // After the third and sixth tiles (i 2 and 5) the cursor moves down one row and back
            // to x 0, so i 0 to 2 land at y 0, i 3 to 5 at y 125 and i 6 to 8 at y 250.
            if (i == 2 || i == 5)
                top += 125;
            left = (i == 2 || i == 5) ? 0 : left;
            if (values[i] != null)
                values[i].recycle();
        }
        // When the loop ends, i equals values.length - 1, so this draws the last element, the
        // overlay, at the origin.
        canvas.drawBitmap(values[i], 0, 0, null);
        values[i].recycle();
        return newBitmap;
    }

    /**
     * 将资源中的文件转换为位图对象
     *
     * @param d 当为图片文件时转换为BitmapDrawable并返回
     * @return 返回转换后的位图对象
     */
    private Bitmap toBitmap(Drawable d) {
        // A BitmapDrawable hands back its own bitmap rather than a copy; a nine-patch is rendered
        // at its intrinsic size into a new bitmap, with alpha kept unless the drawable reports
        // itself opaque. Any other type, and null, gives null.
        if (d instanceof BitmapDrawable) {
            BitmapDrawable bd = (BitmapDrawable) d;
            return bd.getBitmap();
        } else if (d instanceof NinePatchDrawable) {
            Bitmap bitmap = Bitmap
                    .createBitmap(
                            d.getIntrinsicWidth(),
                            d.getIntrinsicHeight(),
                            d.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888
                                    : Bitmap.Config.RGB_565);
            Canvas canvas = new Canvas(bitmap);
            d.setBounds(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
            d.draw(canvas);
            return bitmap;
        }
        return null;
    }

    /**
     * 打开图库的点击事件
     *
     * @param v
     */
    public void openCamera(View v) {
        // Opens the image picker; the chosen path arrives later through onActivityResult and
        // showImg.
        getImage();
    }

    /**
     * 批量修改列表，随机修改成好友
     *
     * @param v
     */
    public void liechange(View v) {
        // Reassigns chat rows to random friends on a worker thread. Rows whose name appears inside
        // the fixed string of system account names are left alone; an empty name also matches,
        // because every string contains the empty string. Each row gets at most two draws of a
        // friend index; if both hit an index already given out, the row keeps its data, so no two
        // rows share a friend. Rows with count 1000 are treated as groups: they take a name from
        // the remote service and a new nine-tile avatar. All changed rows get a fresh time.
        if (UserDate.wxlisttemp != null && UserDate.wxlisttemp.size() > 0 && UserDate.listtemp.size() > 0) {
            new Thread() {
                            @Override
                            public void run() {
                                List
                                        <Integer> list = new ArrayList<>();
                                for (int i = 0; i < UserDate.wxlisttemp.size(); i++) {
                                    if (!"群发助手腾讯新闻订阅号消息服务通知".contains(UserDate.wxlisttemp.get(i).getPyname())) {
                                        int random = new Random().nextInt(UserDate.listtemp.size());
                                        boolean israin = true;
                                        for (int j = 0; j < list.size(); j++) {
                                            if (list.get(j) == random) {
                                                israin = false;
                                                break;
                                            }
                                        }
                                        // A second draw is taken only after a clash, and the check
                                        // below runs again, so with few friends and many rows
                                        // later rows are mostly skipped.
                                        if (!israin)
                                            random = new Random().nextInt(UserDate.listtemp.size());
                                        israin = true;
                                        for (int j = 0; j < list.size(); j++) {
                                            if (list.get(j) == random) {
                                                israin = false;
                                                break;
                                            }
                                        }
                                        if (israin) {
                                            // The index is recorded before the group branch tries
                                            // the network, so a failed fetch still uses up that
                                            // friend index.
                                            list.add(random);
                                            if (UserDate.wxlisttemp.get(i).getInfonum() == 1000) {
                                                String qunname = HttpGet.HttpGetString("http://203.0.113.1/vx/getqunname.php");
                                                if (qunname != null) {
                                                    List<UserInfoBean> topens = StringUtils.parseUserInfoList(UniCode.ReturnOkString(qunname));
                                                    if (topens != null && topens.size() > 0) {
                                                        String newname = topens.get(0).getName();
                                                        MyLog.e("addTalkActivity", "getInfonum=" +
                                                                UserDate.wxlisttemp.get(i).getInfonum() + ",getPyname=" +
                                                                UserDate.wxlisttemp.get(i).getPyname() + ",newname=" + newname);
                                                        // Reset so creatqunimage leaves title alone; with
                                                        // istitle false it only updates talkname.
                                                        talkname = "";
                                                        istitle = false;
                                                        title = "";
                                                        String gettalkpath = creatqunimage(AddTalkActivity.this);
                                                        String time = getRomTime();
                                                        // The database row is found by the old name, so it
                                                        // is updated before the in-memory entry is renamed.
                                                        TalkDao.getInstance(AddTalkActivity.this).update(newname, gettalkpath, UserDate.wxlisttemp.get(i).getMesinfo(), time, UserDate.wxlisttemp.get(i).getInfonum(), UserDate.wxlisttemp.get(i).getPyname());
                                                        UserDate.wxlisttemp.get(i).setPyname(newname);
                                                        UserDate.wxlisttemp.get(i).setPicpath(gettalkpath);
                                                        UserDate.wxlisttemp.get(i).setTime(time);
                                                    }
                                                }

                                            } else {
                                                String newname = UserDate.listtemp.get(random).getName();
                                                String picpath = UserDate.listtemp.get(random).getPicpath();
                                                String time = getRomTime();
                                                TalkDao.getInstance(AddTalkActivity.this).update(newname, picpath, UserDate.wxlisttemp.get(i).getMesinfo(), time, UserDate.wxlisttemp.get(i).getInfonum(), UserDate.wxlisttemp.get(i).getPyname());
                                                UserDate.wxlisttemp.get(i).setPyname(newname);
                                                UserDate.wxlisttemp.get(i).setPicpath(picpath);
                                                UserDate.wxlisttemp.get(i).setTime(time);
                                            }

                                        }
                                    }
                                }
                                // Sent once, after every row is handled, so the list is sorted and
                                // redrawn a single time.
                                tohandle.sendEmptyMessage(0);
                            }
                        }.

start();
        }
        // Shown outside the size check and before the worker finishes, so it appears even when
        // nothing is changed.
        Toast.makeText(this,"批量修改成功",Toast.LENGTH_SHORT).

show();
    }


    /**
     * 批量修改列表，随机修改成好友
     *
     * @param v
     */
    public void oldliechange(View v) {
        // Same random reassignment as liechange but run on the main thread over wxlist, without
        // the group branch; rows keep their existing time and the four-argument update finds the
        // row by old name.
        if (UserDate.wxlist != null && UserDate.wxlist.size() > 0 && UserDate.listtemp.size() > 0) {
            List<Integer> list = new ArrayList<>();
            for (int i = 0; i < UserDate.wxlist.size(); i++) {
                if (!"群发助手腾讯新闻订阅号消息服务通知".contains(UserDate.wxlist.get(i).getPyname())) {
                    int random = new Random().nextInt(UserDate.listtemp.size());
                    boolean israin = true;
                    for (int j = 0; j < list.size(); j++) {
                        if (list.get(j) == random) {
                            israin = false;
                            break;
                        }
                    }
                    if (!israin)
                        random = new Random().nextInt(UserDate.listtemp.size());
                    israin = true;
                    for (int j = 0; j < list.size(); j++) {
                        if (list.get(j) == random) {
                            israin = false;
                            break;
                        }
                    }

                    if (israin) {
                        list.add(random);
                        String newname = UserDate.listtemp.get(random).getName();
                        String picpath = UserDate.listtemp.get(random).getPicpath();
                        String time = UserDate.wxlist.get(i).getTime();
                        TalkDao.getInstance(this).update(newname, picpath, time, UserDate.wxlist.get(i).getPyname());
                        UserDate.wxlist.get(i).setPyname(newname);
                        UserDate.wxlist.get(i).setPicpath(picpath);
                    }

                }
            }
            UserDate.wxadapter.notifyDataSetChanged();
            Toast.makeText(this,"批量修改成功",Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Completes a typed time: text with both ":" and "年" is kept as is; text with ":" only gets
     * today's year, month and day in front, from the device's zone with no zero padding, so "9:30"
     * becomes year, "年", month, "月", day, "日 9:30"; anything else is replaced by a random time.
     */
    private String RetrunTime(String time) {
        if (time.contains(":") && time.contains("年")) {
            return time;
        } else if (time.contains(":")) {
            Date d = new Date();
            Calendar ca = Calendar.getInstance();
            ca.setTime(d);
            time = ca.get(Calendar.YEAR) + "年" + (ca.get(Calendar.MONTH) + 1) + "月" + ca.get(Calendar.DAY_OF_MONTH) + "日 " + time;
        } else {
            time = getRomTime();
        }
        return time;
    }
    //在设定的起止时间区间内随机取当天的一个时间
    private String getQujianTime() {
        // Saving the boxes here is what lets onStart restore them later.
        UserDate.starttime=starttextText.getText().toString();
        UserDate.endtime=endtextText.getText().toString();

        SimpleDateFormat dtf = new SimpleDateFormat("yyyy年MM月dd日 HH:mm");
        dtf.setTimeZone(TimeZone.getTimeZone("GMT+8:00"));
        try {
            long nowtime = System.currentTimeMillis();
            Calendar ca=Calendar.getInstance(TimeZone.getTimeZone("GMT+8:00"));
            ca.setTimeInMillis(nowtime);  //获取东八区时间
            // Only a bare clock time such as "8:00" starts a window; an empty start, or one that
            // already holds a date, skips to the null return, and getRomTime then falls back to
            // its random spread.
            if(UserDate.starttime.contains(":")&&!UserDate.starttime.contains("年")) {
                int year=ca.get(Calendar.YEAR);
                int month=ca.get(Calendar.MONTH)+1;
                int day=ca.get(Calendar.DAY_OF_MONTH);
                String starttime=year+"年"+month+"月"+day+"日 "+UserDate.starttime;
                long startdata=dtf.parse(starttime).getTime();
                // With no usable end time, the window runs from the start up to now.
                long enddata=nowtime;
                if(UserDate.endtime.contains(":")&&!UserDate.endtime.contains("年")){
                     enddata=dtf.parse(year+"年"+month+"月"+day+"日 "+UserDate.endtime).getTime();
                }
                if(startdata>0){
                    int qujiantime=(int)((enddata-startdata)/1000);
                    // nextInt needs a positive bound: an end at or before the start throws, and
                    // the catch below turns that into a null result. For start "8:00" and end
                    // "10:00" the span is 7200 seconds; a draw of 1800 gives 8:30.
                    long randomtime=new Random().nextInt(qujiantime)*1000;

                    Log.i("myinfo","qujiantime="+qujiantime+",startdate="+startdata+",randomtime"+randomtime);
                    Calendar c= Calendar.getInstance(TimeZone.getTimeZone("GMT+8:00"));
                    c.setTimeInMillis(startdata+randomtime);
                    int am_pm=0;
                        // Builds a 24-hour, zero-padded clock: 8:30 becomes "08:30" and 14:05
                        // becomes "14:05", placed after the unpadded date.
                        if (c.get(Calendar.AM_PM)==0)
                            am_pm=c.get(Calendar.HOUR);
                        else
                            am_pm=c.get(Calendar.HOUR)+12;
                        String miaostricng = "";
                        if(am_pm<10){
                            miaostricng="0";
                        }
                        int mim=c.get(Calendar.MINUTE);
                        String time="";
                        if(mim<10){
                            time=miaostricng+am_pm+":0"+mim;
                        }else{
                            time=miaostricng+am_pm+":"+mim;
                        }
                    return year+"年"+month+"月"+day+"日 "+time;
                }
            }
        }catch (Exception e){

        }
        // Reached when there is no bare start time, on any parse failure or when the window is
        // empty.
        return null;
    }

    /**
     * Adds one of six system service accounts; name, path and pycon are parallel arrays read with
     * the same index.
     */
    public void addfuwu(View v) {
        String name[] = {"腾讯新闻", "服务通知", "订阅号消息", "文件传输助手", "微信支付","微信运动"};
        String path[] = {"talk/wx_xinwen.jpg", "talk/wx_fuwu.jpg", "talk/wx_dingye.jpg", "talk/wx_wenjian.jpg", "talk/wx_zhifu.jpg","talk/wx_tuandui.jpg"};
        String pycon[] = {"微视频 | 超燃：对“疫”", "订单配送通知",
                "卫健委：又是“0新增”!一地出现", "[图片]", "微信支付凭证","[应用消息]"};
        String time = timeText.getText().toString();
        if (time != null && !time.equals("")) {
            time = RetrunTime(time);
        } else {
            time = getRomTime();
        }
        // Tries a random index first; when that name is already in wxlist, the loop retries index
        // 0, then 1 and so on up to 5, so the loop's seventh pass only records the failure and
        // never indexes past the arrays. iscam stays false only when all six are present.
        int random = new Random().nextInt(6);
        boolean iscam = true;
        for (int i = 0; i < 7; i++) {
            iscam = true;
            for (int j = 0; j < UserDate.wxlist.size(); j++) {
                if (UserDate.wxlist.get(j).getPyname().equals(name[random])) {
                    iscam = false;
                    break;
                }
            }
            if (iscam)
                break;
            else
                random = i;
        }
        if (iscam) {
            // The count stored with the row: 1000 for 订阅号消息, which is also the value liechange
            // treats as a group; 0 to 59 for 腾讯新闻; 0 for the file transfer account; 0 to 4 for the
            // rest.
            int tongzhiinfo;
            if (name[random].equals("腾讯新闻")){
                tongzhiinfo = new Random().nextInt(60);
            }
            else if (name[random].equals("订阅号消息")) {
                tongzhiinfo = 1000;
            } else if (name[random].equals("文件传输助手")) {
                tongzhiinfo = 0;
            } else {
                tongzhiinfo = new Random().nextInt(5);
            }
            UserDate.wxlisttemp.add(new WXinfoUser(name[random], path[random], time, pycon[random], tongzhiinfo));
            Collections.sort(UserDate.wxlisttemp);
            UserDate.wxlist.clear();
            UserDate.wxlist.addAll(UserDate.wxlisttemp);
            savetodb(name[random], path[random], time, pycon[random], tongzhiinfo);
            UserDate.wxadapter.notifyDataSetChanged();
            Toast.makeText(this, "添加成功", Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(this, "已全部添加完了，无法再添加", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Adds one of nine official accounts, with the same retry scheme as addfuwu over indices 0 to
     * 8. The match uses contains because stored names are wrapped in a font tag. UserDate.myinfo
     * must be set, as one preview line reads its name.
     */
    public void addgzh(View v) {
        String name[] = {"中油 BP", "微信团队", "腾讯云助手",
                "美宜佳", "拼多多", "腾讯游戏安全中心", "王卡助手", "优酷VIP会员","爱奇艺VIP"};
        String path[] = {"talk/wx_gzh_jiayou.jpg", "talk/wx_tuandui.jpg", "talk/wx_gzh_txy.jpg", "talk/wx_gzh_myj.jpg",
                "talk/wx_gzh_pdd.jpg", "talk/wx_gzh_yxaq.png", "talk/wx_gzh_gk.jpg","talk/wx_gzh_yk.jpg"
                ,"talk/wx_gzh_aqy.jpg"};
        String pycon[] = {"中油BP要使用你的地理", "登录操作通知", "账号登录提醒",
               "会员账号变动提醒", "[链接]"+UserDate.myinfo.getName()+",拼单正大进行中，点击继续参与。",
                "亲爱的腾讯玩家，么么哒~", "尊敬的王上，微臣为您服务","你来啦~快坐下！ 小U送你见面礼！优酷VIP会员日卡免费领！戳链接→","同学，你的特权buff掉了..."};
        String time = timeText.getText().toString();
        if (time != null && !time.equals("")) {
            time = RetrunTime(time);
        } else {
            time = getRomTime();
        }
        int random = new Random().nextInt(9);
        boolean iscam = true;
        for (int i = 0; i < 10; i++) {
            iscam = true;
            for (int j = 0; j < UserDate.wxlist.size(); j++) {
                if (UserDate.wxlist.get(j).getPyname().contains(name[random])) {
                    iscam = false;
                    break;
                }
            }
            if (iscam)
                break;
            else
                random = i;
        }
        int tongzhiinfo = new Random().nextInt(5);
        if (iscam) {
            //HTML 文本：<font color='red'>This is some text!</font>
            String novnamer = "<font color='#5a6791'>"+name[random]+"</font>";     //#5a6791 十六进制传一个颜色值
            UserDate.wxlisttemp.add(new WXinfoUser(novnamer, path[random], time, pycon[random], tongzhiinfo));
            Collections.sort(UserDate.wxlisttemp);
            UserDate.wxlist.clear();
            UserDate.wxlist.addAll(UserDate.wxlisttemp);
            savetodb(novnamer, path[random], time, pycon[random], tongzhiinfo);
            UserDate.wxadapter.notifyDataSetChanged();
            Toast.makeText(this, "添加成功", Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(this, "已全部添加完了，无法再添加", Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * 获取随机时间
     *
     * @return
     */
    private String getRomTime() {
        // Returns a time string in the list's "年月日 HH:mm" style. A valid start/end window wins;
        // otherwise a draw of 0 to 99 picks the day: below 55 is today, 55 to 64 yesterday, then
        // steps of five for two to six days back, and 90 or more a day 7 to 156 days back. Every
        // past day is given as 00:00. Dates use a UTC+8 calendar.
        MyLog.e(getClass().getSimpleName(), "getRomTime");
        String time = getQujianTime();
        if(time!=null&&!time.equals(""))
            return time;
        Date d = new Date();
        Calendar ca = Calendar.getInstance();
        ca.setTime(d);
        // A Calendar on GMT+8 gives the UTC+8 wall-clock date whatever zone the device is on.
        long nowtime=System.currentTimeMillis();
        String miaostricng = "";
        ca = Calendar.getInstance(TimeZone.getTimeZone("GMT+8:00"));  //获取东八区时间
        int seek = new Random().nextInt(100);
        MyLog.e(getClass().getSimpleName(), "seek=" + seek);



        // Today's branch: one draw in five keeps the current time with a zero-padded hour,
        // otherwise a random earlier hour and minute are used.
        if (seek < 55) {
            Calendar c=Calendar.getInstance();
            c.setTimeZone(TimeZone.getTimeZone("GMT+8:00"));  //获取东八区
            int am_pm=0;
            if (c.get(Calendar.AM_PM)==0)
                am_pm=c.get(Calendar.HOUR);
            else
                am_pm=c.get(Calendar.HOUR)+12;
            int mim=c.get(Calendar.MINUTE);
            String time1="";
            if(mim<10){
                time1=am_pm+":0"+mim;
            }else{
                time1=am_pm+":"+mim;
            }
            int seekTime = new Random().nextInt(100);
            if (seekTime < 20) {
                if(am_pm<10){
                    miaostricng="0";
                }
               if(mim<10){
                    time1=miaostricng+am_pm+":0"+mim;
                }else{
                    time1=miaostricng+am_pm+":"+mim;
                }
            } else {
                int hour = 0;
                try {
                    // The hour is drawn below the current one; at hour 0 nextInt(0) throws, the
                    // catch keeps hour 0, and the result is 00 plus a random minute.
                    hour=new Random().nextInt(am_pm);
                } catch (Exception e) {
                }

                int minute=0;
                try {
                    minute = new Random().nextInt(60);
                } catch (Exception e) {
                }

                // Only the hour gets a leading zero here; the minute gets its zero in the branches
                // below, so hour 7 and minute 4 give "07:04".
                if(hour<10){
                    miaostricng="0";
                }
                if(minute<10){
                    time1=miaostricng+hour+":0"+minute;
                }else{
                    time1=miaostricng+hour+":"+minute;
                }
            }
            time = ca.get(Calendar.YEAR) + "年" + (ca.get(Calendar.MONTH) + 1) + "月" + ca.get(Calendar.DAY_OF_MONTH) + "日 " + time1;
        } else if (seek < 65) {
            ca.setTimeInMillis(nowtime- 1000 * 60 * 60 * 24);
            time = ca.get(Calendar.YEAR) + "年" + (ca.get(Calendar.MONTH) + 1) + "月" + ca.get(Calendar.DAY_OF_MONTH) + "日 00:00";
        } else if (seek < 70) {
            ca.setTimeInMillis(nowtime- 1000 * 60 * 60 * 24*2);
            time = ca.get(Calendar.YEAR) + "年" + (ca.get(Calendar.MONTH) + 1) + "月" + ca.get(Calendar.DAY_OF_MONTH) + "日 00:00";
        } else if (seek < 75) {
            ca.setTimeInMillis(nowtime- 1000 * 60 * 60 * 24*3);
            time = ca.get(Calendar.YEAR) + "年" + (ca.get(Calendar.MONTH) + 1) + "月" + ca.get(Calendar.DAY_OF_MONTH) + "日 00:00";
        } else if (seek < 80) {
            ca.setTimeInMillis(nowtime- 1000 * 60 * 60 * 24*4);
            time = ca.get(Calendar.YEAR) + "年" + (ca.get(Calendar.MONTH) + 1) + "月" + ca.get(Calendar.DAY_OF_MONTH) + "日 00:00";
        } else if (seek < 85) {
            ca.setTimeInMillis(nowtime- 1000 * 60 * 60 * 24*5);
            time = ca.get(Calendar.YEAR) + "年" + (ca.get(Calendar.MONTH) + 1) + "月" + ca.get(Calendar.DAY_OF_MONTH) + "日 00:00";
        } else if (seek < 90) {
            ca.setTimeInMillis(nowtime- 1000 * 60 * 60 * 24*6);
            time = ca.get(Calendar.YEAR) + "年" + (ca.get(Calendar.MONTH) + 1) + "月" + ca.get(Calendar.DAY_OF_MONTH) + "日 00:00";
        }

        else {
            int romday = new Random().nextInt(150)+7;
            // The L suffix makes this product long; the int products above stay under the int
            // limit for up to six days.
            long timetemp=nowtime-romday*1000*60*60*24L;
            Log.i("myinfo","romday="+romday +",timetemp="+timetemp );
            ca.setTimeInMillis(timetemp);
            time = ca.get(Calendar.YEAR) + "年" + (ca.get(Calendar.MONTH) + 1) + "月" + ca.get(Calendar.DAY_OF_MONTH) + "日 00:00";


        }
        Log.i("myinfo",time);
        return time;
    }

    /**
     * 清理表
     *
     * @param v
     */
    public void onclick(View v) {
        // Clears the chat table and both shared lists, then refreshes the adapter so the list
        // empties at once.
        TalkDao.getInstance(this).clearTable();
        UserDate.wxlist.clear();
        UserDate.wxlisttemp.clear();
        UserDate.wxadapter.notifyDataSetChanged();
        Toast.makeText(this,"清理成功",Toast.LENGTH_SHORT).show();
    }

    /**
     * Flips the shared red-dot flag, and the label flips with it to name the next action; the same
     * toast shows for both directions.
     */
    public void addhd(View v) {
        if (UserDate.isfaxianhd) {
            UserDate.isfaxianhd = false;
            addhd.setText("加发现红点");
        } else {
            UserDate.isfaxianhd = true;
            addhd.setText("去发现红点");
        }
        Toast.makeText(this,"添加红点成功",Toast.LENGTH_SHORT).show();
    }

    /**
     * Gallery path chosen through showImg; addone uses it when a name is typed. creatqunimage has
     * its own local path and does not change this field.
     */
    private String path = "";

    /**
     * 生成群聊图片
     */
    private String creatqunimage(Context context) {
        // Makes a group avatar from nine random friends, with repeats possible, each loaded from
        // the app's assets by the friend's picture path, plus a fixed avatar drawn over the
        // top-left tile. The result is saved as a JPG under a 20-letter random name in the public
        // external storage root, and its absolute path is returned. With no friends nothing is
        // drawn and the result is an empty string.
        Bitmap bt = null;
        String path = "";
        if (UserDate.listtemp != null && UserDate.listtemp.size() > 0) {
            Drawable draw = null;
            Bitmap[] barray = new Bitmap[10];
            for (int i = 0; i < 9; i++) {
                draw = null;
                int ri = new Random().nextInt(UserDate.listtemp.size());
                    String text = UserDate.listtemp.get(ri).getPicpath();
                    try (InputStream in = context.getAssets().open(text)) {
                        // A friend's picture path that does not open as an asset leaves draw null,
                        // and combineImage leaves that tile blank.
                        draw = Drawable.createFromStream(in, null);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    barray[i] = toBitmap(draw);
                    // Overwritten on every pass, so talkname ends as the ninth friend picked;
                    // onqunliao uses it as the speaker in the preview.
                    talkname=UserDate.listtemp.get(ri).getName();
                    if (istitle) {
                        title = title + UserDate.listtemp.get(ri).getName();
                        // Names are joined with "、", with none after the ninth, e.g. "A、B、…、I".
                        if (i != 8)
                            title = title + "、";
                    }
            }
            draw = null;
            try (InputStream in = context.getAssets().open("avator/wange.png")) {
                draw = Drawable.createFromStream(in, null);
            } catch (Exception e) {
                e.printStackTrace();
            }
            barray[9] = toBitmap(draw);
            bt = combineImage(barray);
            String filename = "";
            for (int i = 0; i < 20; i++) {
                filename = filename + RandomName.getRadomA_Z();
            }
            path = Environment.getExternalStoragePublicDirectory("") + "/" + filename + ".jpg";
            // Logs the gallery field, not the file path just built.
            Log.i("myinfo", this.path);
            UserDate.saveBitmap(bt, path);
            return path;
        }
        return path;
    }

    /**
     * 添加点击群聊添加
     *
     * @param v
     */
    public void onqunliao(View v) throws IOException {
        // Runs on a worker thread because it does file writes and a possible network call. An
        // empty title box sets istitle, so the avatar step also builds the title from the nine
        // names; a checked box then replaces the title with a name from the remote service when
        // one comes back.
        new Thread() {
            @Override
            public void run() {
                title = "";
                title = titleText.getText().toString();
                istitle = false;
                if (title.equals("")) {
                    istitle = true;
                }
                String gettalkpath = creatqunimage(AddTalkActivity.this);
                if (isnetqunname.isChecked()) {
                    String qunname = HttpGet.HttpGetString("http://203.0.113.1/vx/getqunname.php");
                    if (qunname != null) {
                        List<UserInfoBean> topens = StringUtils.parseUserInfoList(UniCode.ReturnOkString(qunname));
                        if (topens != null && topens.size() > 0) {
                            title = topens.get(0).getName();
                        }
                    }
                }
                String time = timeText.getText().toString();
                if (time != null && !time.equals("")) {
                    time = RetrunTime(time);
                } else {
                    time = getRomTime();
                }
                // A blank count gives 1000, the value used for group rows elsewhere; any other
                // text must parse as an integer.
                int num = 1000;
                if (!numText.getText().toString().equals("")) {
                    num = Integer.valueOf(numText.getText().toString());
                }
                String pycon = conText.getText().toString();
                if (pycon == null || pycon.equals("")) {
                    // An empty preview becomes an optional "[N条]" prefix, N from 1 to 150, which
                    // is added only for count 1000, then the last picked friend's name, "：" and a
                    // random line.
                    if(num==1000)
                        pycon="["+(new Random().nextInt(150)+1)+"条]";
                    pycon = pycon+talkname + "：" + RandomName.GetTalkCon();
                }
                // The row goes into the master list before the message, so the main-thread handler
                // sorts and shows it; the toast below appears before this work finishes.
                UserDate.wxlisttemp.add(new WXinfoUser(title, gettalkpath, time, pycon, num));
                tohandle.sendEmptyMessage(0);
                savetodb(title, gettalkpath, time, pycon, num);
            }
        }.start();
        Toast.makeText(this, "添加成功", Toast.LENGTH_SHORT).show();
    }

    /**
     * Guards addone against a second tap while one add is running; every return path shown resets
     * it.
     */
    private boolean isadding = false;

    /**
     * 添加一条信息数据
     *
     * @param v
     */
    public void addone(View v) {
        // Adds one chat row. A blank name picks a random friend and takes that friend's name and
        // picture, and with no friends the add stops with a prompt. Four system names always get
        // fixed avatars. A picture still empty after that falls back to a random friend's. A blank
        // count gives 0.
        if (isadding)
            return;
        isadding = true;
        String name = titleText.getText().toString();
        String path = this.path;
        if (name == null || name.equals("")) {
            if (UserDate.listtemp == null || UserDate.listtemp.size() <= 0) {
                Toast.makeText(this, "请先添加好友", Toast.LENGTH_SHORT).show();
                isadding = false;
                return;
            }
            int random = new Random().nextInt(UserDate.listtemp.size());
            name = UserDate.listtemp.get(random).getName();
            // path starts from the field, so a gallery image picked through showImg persists and
            // is used when a name is typed; the avatars set below belong to this row only.
            path = UserDate.listtemp.get(random).getPicpath();
        }
        if (name.equals("群发助手")) {
            path = "avator/wx_qunfa.jpg";
        } else if (name.equals("腾讯新闻")) {
            path = "avator/wx_xinwen.jpg";
        } else if (name.equals("订阅号消息")) {
            path = "avator/wx_xinwen.jpg";
        } else if (name.equals("服务通知")) {
            path = "avator/wx_zhifu.png";
        }
        if (path == null || path.equals("")) {
            if (UserDate.listtemp != null && UserDate.listtemp.size() > 0) {
                int random = new Random().nextInt(UserDate.listtemp.size());
                path = UserDate.listtemp.get(random).getPicpath();
            }
        }
        String pycon = conText.getText().toString();
        String time = timeText.getText().toString();
        if (time != null && !time.equals("")) {
            time = RetrunTime(time);
        } else {
            time = getRomTime();
        }
        MyLog.e(getClass().getSimpleName(), "UserDate.wxlist.size()=" + UserDate.wxlist.size());
        int getnum = 0;
        if (!numText.getText().toString().equals("")) {
            getnum = Integer.valueOf(numText.getText().toString());
        }
        UserDate.wxlisttemp.add(new WXinfoUser(name, path, time, pycon, getnum));
        Collections.sort(UserDate.wxlisttemp);
        UserDate.wxlist.clear();
        UserDate.wxlist.addAll(UserDate.wxlisttemp);
        MyLog.e(getClass().getSimpleName(), "UserDate.wxlist.size()=" + UserDate.wxlist.size());
        savetodb(name, path, time, pycon, getnum);
        UserDate.wxadapter.notifyDataSetChanged();
        Toast.makeText(this, "添加成功", Toast.LENGTH_SHORT).show();
        isadding = false;
    }

    /**
     * Writes one row through the TalkDao singleton; callers update the in-memory lists themselves.
     */
    private void savetodb(String name, String path, String time, String pycon, int getnum) {
        MyLog.e(getClass().getSimpleName(), "savetodb=" + pycon);
        TalkDao.getInstance(AddTalkActivity.this).insert(name, path, time, pycon, getnum);
    }

    String[] mPermissionList = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};

    /**
     * Handles request code 100; the picker opens only when the first two results, write then read
     * storage, are both granted.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 100) {
            boolean writePermission = grantResults[0] == PackageManager.PERMISSION_GRANTED;//写存储权限
            boolean readPermission = grantResults[1] == PackageManager.PERMISSION_GRANTED;//读存储权限
            Log.e("MainActivity", Arrays.toString(grantResults));
            //判断是否同时有读写权限
            if (grantResults.length > 0 && writePermission && readPermission) {
                getImage();
            } else {
                Toast.makeText(this, "请设置必要权限", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * 打开图库 Intent.ACTION_GET_CONTENT
     */
    private void getImage() {
        // Before KitKat uses ACTION_GET_CONTENT; later versions use ACTION_OPEN_DOCUMENT limited
        // to openable items. Both ask for any image type and report back under REQUEST_PICK_IMAGE.
        Intent intent;
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            intent = new Intent(Intent.ACTION_GET_CONTENT).setType("image/*");
            startActivityForResult(intent, REQUEST_PICK_IMAGE);
        } else {
            intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            intent.setType("image/*");
            startActivityForResult(intent, REQUEST_PICK_IMAGE);
        }
    }

    public static final int REQUEST_PICK_IMAGE = 11101;//选择图片的请求码

    /**
     * Only a successful pick with this request code is handled; the returned Uri is turned into a
     * file path by RealPathFromUriUtils and passed to showImg.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {//反馈结果成功操作
            if (requestCode == REQUEST_PICK_IMAGE) {
                if (data != null) {
                    String path = RealPathFromUriUtils.getRealPathFromUri(this, data.getData());
                    Log.e("myinfo", path);
                    showImg(path);
                } else {
                    Toast.makeText(this, "图片损坏，请重新选择", Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    /**
     * 显示图库图片
     */
    public void showImg(String path) {
        // Stores the path in the field addone reads and shows it so the choice can be seen before
        // adding.
        this.path = path;
        textview.setText(path);
    }

    /**
     * Opens SetGzhChatActivity.
     */
    public void startsetgzh(View v) {
        Intent intent = new Intent(AddTalkActivity.this, SetGzhChatActivity.class);
        startActivity(intent);
    }

    /**
     * Clears the red-packet chat table and the static message list of ChatHBActivity together, so
     * the two stay in step.
     */
    public void cleantalk(View v) {
        CharHbDao.getInstance(this).clearTable();
        ChatHBActivity.mDataArrays.clear();
        Toast.makeText(this,"清理成功",Toast.LENGTH_SHORT).show();
    }

}
