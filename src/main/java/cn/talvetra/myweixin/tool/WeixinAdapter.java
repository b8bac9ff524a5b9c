/*
 * Backs a chat-list screen. getView fills each row from a WXinfoUser and wires its clicks. A click
 * opens a chat or the group-send screen; otherwise it tries a reward ad and posts a delayed
 * message to the Handler, which launches a prank screen or plays a sound. Row names are looked up
 * in the pranks list to get the message code, so the constants and that list must stay aligned.
 * The timer prank opens a dialog whose seconds value schedules a one-shot broadcast through
 * setAlarm, and getTimeString turns stored timestamps into the short labels shown on each row.
 */
package cn.talvetra.myweixin.tool;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.talvetra.myweixin.DelQunfaActivity;
import cn.talvetra.myweixin.DownAndOpActivity;
import cn.talvetra.myweixin.MainWeixin;
import cn.talvetra.myweixin.QunfaActivity;
import cn.talvetra.myweixin.Zhenggu1Activity;
import cn.talvetra.myweixin.Zhenggu2Activity;
import cn.talvetra.myweixin.Zhenggu4Activity;
import cn.talvetra.myweixin.Zhenggu6Activity;
import cn.talvetra.myweixin.Zhenggu7Activity;
import cn.talvetra.myweixin.Zhenggu8Activity;
import cn.talvetra.myweixin.Zhenggu9Activity;
import cn.talvetra.myweixin.activity.ChatHBActivity;
import cn.talvetra.myweixin.activity.SearchGzhInfoActivity;
import cn.talvetra.myweixin.activity.bean.SearchBean;
import cn.talvetra.myweixin.data.SharedData;

import com.sigmob.windad.rewardedVideo.WindRewardedVideoAd;
import com.tds.andliumang.R;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Random;
import java.util.TimeZone;

public class WeixinAdapter extends BaseAdapter {
    /**
     * Used for inflating, starting screens and reaching system services; playRewardAd casts it to
     * Activity, and if it is not one the ClassCastException is caught and only logged.
     */
    private Context mContext;
    /**
     * Set true when the timer dialog schedules its alarm; nothing in this class sets it back to
     * false.
     */
    public static boolean isTiming = false;
    /**
     * Rows shown by the adapter; getCount, getItem and getView index it directly, while the click
     * handlers read names and pictures from UserDate.wxlist at the same position.
     */
    private List<WXinfoUser> list = null;

    public WeixinAdapter(Context mContext, List<WXinfoUser> list) {
        this.mContext = mContext;
        this.list = list;
    }

    /**
     * Codes 0 to 9 equal positions in pranks, since the row click sends the result of indexOf as
     * the message code; reordering either one breaks the match. getView never sends code 13.
     */
    private static final int suiping = 0;
    private static final int downqunfaopen = 13;
    private static final int chudian = 1;
    private static final int dahongbao = 2;
    private static final int xieezhenggu = 3;
    private static final int dingshi = 4;
    private static final int kantushuma = 5;
    private static final int xiaoqiang = 6;
    private static final int daliangxiaoqiang = 7;
    private static final int fangpi = 8;
    private static final int baojing = 9;
    /** The prank rows' names (as MainWeixin.initZGDate gives them), each at its message code. */
    private static final List<String> pranks = Arrays.asList("击碎屏幕", "触电模拟", "大红包", "邪恶整蛊--等级3",
            "定时出现", "看图数马--等级4", "小强出没", "大量小强", "放屁", "报警110");
    /**
     * Each message code is the index in pranks of the row that the row click in getView sends.
     * Code 0 opens the first prank screen, code 8 plays a sound, and so on. The Handler binds to
     * the Looper of the thread that builds the adapter.
     */
    private Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case suiping:
                    Intent intent = new Intent(mContext, Zhenggu1Activity.class);
                    // NEW_TASK lets startActivity work even when mContext is not an Activity.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    mContext.startActivity(intent);

                    break;

                case downqunfaopen:
                    Intent i = new Intent(mContext, DownAndOpActivity.class);
                    i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);// 启动多个Activity,参数设置
                    mContext.startActivity(i);
                    break;

                case chudian:
                    Intent intent2 = new Intent(mContext, Zhenggu2Activity.class);
                    intent2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    mContext.startActivity(intent2);
                    break;


                case dahongbao:
                    // Builds a red-packet chat entry from the user's own picture path and name,
                    // stores it in the static SearchGzhInfoActivity.searchBean, then starts
                    // ChatHBActivity; unlike the other cases it sets no NEW_TASK flag.
                    SearchBean sb1 = new SearchBean("", UserDate.myinfo.getPath(), UserDate.myinfo.getName(), "红包", "", false);
                    sb1.setType(1);
                    SearchGzhInfoActivity.searchBean = sb1;
                    Intent intent1 = new Intent(mContext, ChatHBActivity.class);
                    mContext.startActivity(intent1);
                    break;
                case xieezhenggu:
                    Intent intent3 = new Intent(mContext, Zhenggu4Activity.class);
                    intent3.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    mContext.startActivity(intent3);


                    break;
                case dingshi:
                    // The timer prank asks for a delay in seconds instead of starting a screen
                    // right away.
                    showAddDialog();
                    break;
                case kantushuma:
                    Intent intent4 = new Intent(mContext, Zhenggu6Activity.class);
                    intent4.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    mContext.startActivity(intent4);
                    break;
                case xiaoqiang:
                    Intent intent5 = new Intent(mContext, Zhenggu7Activity.class);
                    intent5.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    mContext.startActivity(intent5);
                    break;
                case daliangxiaoqiang:
                    Intent intent6 = new Intent(mContext, Zhenggu8Activity.class);
                    intent6.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    mContext.startActivity(intent6);
                    break;
                case fangpi:
                    AudioManager audioManager = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);
                    // Raises the music stream to its maximum before playing; flags 0 means no
                    // volume panel is shown.
                    audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC), 0);
                    Random random = new Random();
                    // nextInt(4) yields 0..3, which matches the four entries of sounds. Keep the
                    // bound equal to the array length.
                    int soundIndex = random.nextInt(4);
                    int[] sounds = new int[]{R.raw.f6, R.raw.f11, R.raw.f14, R.raw.f22};
                    MediaPlayer player = MediaPlayer.create(mContext, sounds[soundIndex]);
                    // Each time this case runs it creates a new player, and the completion
                    // listener releases it once the clip ends.
                    player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                        @Override
                        public void onCompletion(MediaPlayer mp) {
                            mp.release();
                        }
                    });
                    player.start();
                    break;
                case baojing:
                    Intent intent8 = new Intent(mContext, Zhenggu9Activity.class);
                    intent8.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    mContext.startActivity(intent8);
                    break;


            }
        }
    };

    /**
     * Shows the shared rewarded video ad only when its placement reports ready. When it is not
     * ready, or on any exception, it only logs, so the caller goes on to the prank either way.
     */
    private void playRewardAd() {
        WindRewardedVideoAd windRewardedVideoAd = WindRewardedVideoAd.sharedInstance();
        try {
            if (windRewardedVideoAd.isReady(MainWeixin.rewardAdRequest.getPlacementId())) {
                windRewardedVideoAd.show((Activity) mContext, MainWeixin.rewardAdRequest);
            } else {
                Log.i("adv", "Ad not Ready [ " + MainWeixin.rewardAdRequest.getPlacementId() + " ]");
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.i("adv", "Exception error" + e.getMessage());
        }
    }


    @Override
    public int getCount() {

        return list.size();
    }

    @Override
    public Object getItem(int position) {

        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they shift when rows are added or removed.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        // A recycled row keeps its ViewHolder in the tag, so findViewById runs only once per
        // inflated row.
        if (convertView == null) {

            holder = new ViewHolder();

            // Inflated with a null parent, so the layout params on the XML root are not applied.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.itemwx, null);
            holder.pic = convertView.findViewById(R.id.head);
            holder.pyname = convertView.findViewById(R.id.pyname);
            holder.time = convertView.findViewById(androidx.media.R.id.time);
            holder.mesinfo = convertView.findViewById(R.id.mesinfo);
            holder.wx_hd = convertView.findViewById(R.id.wx_hd);
            holder.wx_hd2 = convertView.findViewById(R.id.wx_hd2);
            holder.wx_text = convertView.findViewById(R.id.wx_num);
            holder.wx_relat = convertView.findViewById(R.id.wxrelat);
            holder.jinyin = convertView.findViewById(R.id.jinyin);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        String pyname = list.get(position).getPyname();
        UniCode.SetTextView(mContext, holder.pyname, pyname);

        String time = list.get(position).getTime();
        holder.time.setText(getTimeString(time));
        MyLog.e(getClass().getSimpleName(), list.get(position).getPyname() + "timetemp=" + time + ",getTimeString=" + getTimeString(time));
        String mesinfo = list.get(position).getMesinfo();
        // 有未读消息时给语音和@消息着色
        if (list.get(position).getInfonum() > 0) {

            if (mesinfo.contains("[语音]")) {
                mesinfo = "<font color='#2ea565'>" + mesinfo + "</font>";
            } else if (mesinfo.contains("[有人@我]")) {
                // Replaces everything up to the first ']' with a red tag, so '[有人@我]hello' becomes
                // the red tag followed by 'hello'.
                mesinfo = "<font color='#8e0904'>[有人@我]</font>" + mesinfo.substring(mesinfo.indexOf("]") + 1);
            }
        }
        UniCode.SetTextView(mContext, holder.mesinfo, mesinfo);


        // 根据未读数显示红点：0不显示，1000显示小红点
        if (list.get(position).getInfonum() == 0) {
            // The branches reset badge visibility because a recycled row still carries the
            // previous row's badge state.
            holder.wx_hd.setVisibility(View.GONE);
            holder.wx_text.setVisibility(View.GONE);
            holder.wx_hd2.setVisibility(View.GONE);
            holder.jinyin.setVisibility(View.GONE);
        } else if (list.get(position).getInfonum() == 1000) {
            holder.wx_hd2.setVisibility(View.VISIBLE);
            holder.wx_hd.setVisibility(View.GONE);
            holder.wx_text.setVisibility(View.GONE);
            "群发助手腾讯新闻订阅号消息服务通知".contains(list.get(position).getPyname());

        } else if (list.get(position).getInfonum() < 10) {
            // 设置宽度
            RelativeLayout.LayoutParams pm = (RelativeLayout.LayoutParams) holder.wx_hd.getLayoutParams();
            // 1 to 9 unread gives a 16 dp badge showing the count, for example 5 shows '5'; counts
            // below 0 also land in this branch.
            pm.width = UniCode.dip2px(mContext, 16);
            holder.wx_hd.setLayoutParams(pm);

            holder.wx_hd.setBackgroundResource(R.drawable.hongdian);
            holder.wx_hd2.setVisibility(View.GONE);
            holder.wx_hd.setVisibility(View.VISIBLE);
            holder.wx_text.setVisibility(View.VISIBLE);
            holder.jinyin.setVisibility(View.GONE);
            holder.wx_text.setText(list.get(position).getInfonum() + "");
        } else if (list.get(position).getInfonum() < 100) {
            // 设置宽度
            RelativeLayout.LayoutParams pm = (RelativeLayout.LayoutParams) holder.wx_hd.getLayoutParams();
            // 10 to 99 gives a wider 22 dp badge with the two-digit count.
            pm.width = UniCode.dip2px(mContext, 22);
            holder.wx_hd.setLayoutParams(pm);

            holder.wx_hd.setBackgroundResource(R.drawable.hongdian2);
            holder.wx_hd2.setVisibility(View.GONE);
            holder.wx_hd.setVisibility(View.VISIBLE);
            holder.wx_text.setVisibility(View.VISIBLE);
            holder.jinyin.setVisibility(View.GONE);
            holder.wx_text.setText(list.get(position).getInfonum() + "");
        } else {
            // 设置宽度
            RelativeLayout.LayoutParams pm = (RelativeLayout.LayoutParams) holder.wx_hd.getLayoutParams();
            // 100 and above, apart from the 1000 dot marker, gives a 22 dp badge with the count
            // text hidden.
            pm.width = UniCode.dip2px(mContext, 22);
            holder.wx_hd.setLayoutParams(pm);

            holder.wx_hd.setBackgroundResource(R.drawable.hongdian3);
            holder.wx_hd2.setVisibility(View.GONE);
            holder.wx_hd.setVisibility(View.VISIBLE);
            holder.wx_text.setVisibility(View.GONE);
            holder.jinyin.setVisibility(View.GONE);
        }
        // 长按weixin列表,打开删除页面
        holder.wx_relat.setOnLongClickListener(new View.OnLongClickListener() {
            // Returning true consumes the long press, so releasing the finger does not also fire
            // the click listener below.
            public boolean onLongClick(View v) {
                // Stores deltype 1 and the row position in static UserDate fields before opening
                // DelQunfaActivity.
                UserDate.deltype = 1;
                UserDate.position = position;

                Intent inp = new Intent(mContext, DelQunfaActivity.class);
                mContext.startActivity(inp);

                return true;
            }
        });

        //////////  单独处理click事件并跳转广告  ////////////////////////////////////////
        holder.wx_relat.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                UserDate.position = position;
                // Clears the unread count on the adapter's item; the badge changes only when
                // getView runs for this row again.
                list.get(position).setInfonum(0);
                String talker = SharedData.GetString(mContext, "oktalk");
                // An empty stored name falls back to the default name, so rows containing that
                // name open the chat branch.
                if (talker.equals("")) talker = "示例工作室";
                if (UserDate.wxlist.get(position).getPyname().equals("群发助手")) {
                    Intent intent = new Intent(mContext, QunfaActivity.class);
                    mContext.startActivity(intent);

                } else if (UserDate.wxlist.get(position).getPyname().contains(talker)) {
                    // Rows whose name contains the talker open a chat built from that row's
                    // picture and name, handed over through the same static searchBean.
                    SearchBean sb = new SearchBean("", UserDate.wxlist.get(position).getPicpath(), UserDate.wxlist.get(position).getPyname(), "", "", false);
                    sb.setType(1);
                    SearchGzhInfoActivity.searchBean = sb;

                    Intent intent = new Intent(mContext, ChatHBActivity.class);
                    mContext.startActivity(intent);
                } else {
                    // The ad is tried for every row that reaches this branch; indexOf gives -1 for
                    // a name not in pranks.
                    playRewardAd();
                    int prank = pranks.indexOf(UserDate.wxlist.get(position).getPyname());

                    // Pranks 0, 1 and 3 first send the user to the home screen, so the prank screen
                    // opened by the delayed message appears on top of it.
                    if (prank == 0 || prank == 1 || prank == 3) {
                        Intent intent = new Intent(Intent.ACTION_MAIN);
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        intent.addCategory(Intent.CATEGORY_HOME);
                        mContext.startActivity(intent);
                    }
                    if (prank == 8) {
                        Toast.makeText(mContext, "15秒后开始放屁", Toast.LENGTH_SHORT).show();
                        // Prank 8 waits 15 s (1000 * 15 = 15000 ms). All other pranks wait 300 ms;
                        // a row that is no prank starts none.
                        handler.sendEmptyMessageDelayed(prank, 1000*15);
                    }else if (prank >= 0) {
                        handler.sendEmptyMessageDelayed(prank, 300);
                    }

                }

            }
        });

        UniCode.setImageView(mContext, holder.pic, list.get(position).getPicpath());

        return convertView;
    }

    /**
     * Turns a 'yyyy年MM月dd日 HH:mm' stamp into a row label: the time for today, '昨天' for one day
     * back, a weekday for two to five days back, and the date part otherwise. Null gives an empty
     * string. A stamp lacking '年' or ':', or one that fails to parse, comes back unchanged.
     */
    private String getTimeString(String s_date) {
        String time = "";
        // Indexed by DAY_OF_WEEK mod 7: Saturday (7) maps to 0, Sunday (1) to 1, and so on up to
        // Friday (6).
        String[] message_weekDays = {"周六", "周日", "周一", "周二", "周三", "周四", "周五"};

        if (s_date == null) {
            return "";
        }
        if (!s_date.contains("年")||!s_date.contains(":")) return s_date;
        Calendar calendar = Calendar.getInstance();
        // Reads the weekday in UTC+8 to match the stamps.
        calendar.setTimeZone(TimeZone.getTimeZone("GMT+8:00"));
        calendar.setTime(new Date());
        int current_week_day = calendar.get(Calendar.DAY_OF_WEEK);

        // Shifts now by eight hours so that dividing by a day's milliseconds gives the UTC+8
        // calendar day.
        long daylong = System.currentTimeMillis() + 1000 * 60 * 60 * 8;

        SimpleDateFormat sdformat = new SimpleDateFormat("yyyy年MM月dd日 HH:mm");
        // Parsing as GMT keeps the wall-clock value unchanged, so it lines up with daylong.
        sdformat.setTimeZone(TimeZone.getTimeZone("GMT"));
        try {
            // Both sides are UTC+8 wall-clock times read as GMT, so this counts the calendar days
            // between the stamp and now: yesterday 23:59 gives 1, which shows "昨天", at any hour.
            int daycount = (int) (daylong / (1000 * 60 * 60 * 24) - sdformat.parse(s_date).getTime() / (1000 * 60 * 60 * 24));
            MyLog.e(getClass().getSimpleName(), "day=" + daycount);
            if (daycount == 0) {
                // Keeps what follows '日', that is ' HH:mm' with its leading space.
                time = s_date.substring(s_date.indexOf("日") + 1);
            } else if (daycount == 1) {
                time = "昨天";
            } else if (daycount < 6) {
                // Steps back daycount days through the week: on a Tuesday (3) with daycount 2, (3
                // - 2 + 7) % 7 = 1, which gives 周日.
                int temp = (current_week_day - daycount + 7) % 7;
                time = message_weekDays[temp];
            } else {
                // Keeps the date up to and including '日'.
                time = s_date.substring(0, s_date.indexOf("日") + 1);
            }
        } catch (Exception e) {
            MyLog.e(getClass().getSimpleName(), "e=" + e.toString());
        }

        MyLog.e(getClass().getSimpleName(), "retime=" + time + ",time=" + time);
        // An empty result means parsing failed, so the raw stamp is shown.
        if (time.equals("")) return s_date;
        else return time;
    }

    protected void showAddDialog() {
        LayoutInflater inflater = LayoutInflater.from(mContext);
        final View addview = inflater.inflate(R.layout.dialog, null);
        final EditText editTextName = (EditText) addview.findViewById(R.id.editTextName);
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setTitle("设置定时器:");
        builder.setIcon(android.R.drawable.ic_dialog_info);
        builder.setView(addview);
        builder.setPositiveButton("是", new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialog, int which) {
                int seconds;
                try {
                    seconds = Integer.parseInt(editTextName.getText().toString());
                } catch (NumberFormatException e) {
                    // 输入为空或不是数字时不设置定时器
                    return;
                }
                Toast.makeText(mContext, seconds + "秒后启动整蛊", Toast.LENGTH_SHORT).show();
                isTiming = true;

                Intent intent = new Intent(Intent.ACTION_MAIN);
                intent.addCategory(Intent.CATEGORY_HOME);
                // Returns to the home screen, then schedules the Alarm2Receiver broadcast;
                // entering 30 gives a 30000 ms delay.
                mContext.startActivity(intent);

                Intent intent2 = new Intent(mContext, Alarm2Receiver.class);
                setAlarm(seconds * 1000, intent2);
            }
        });


        builder.setNegativeButton("否", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // 点击“否”后不做任何操作
            }
        });
        builder.show();
    }

    /**
     * Schedules a one-shot RTC broadcast delayMillis from now. Request code 0 with flags 0 reuses
     * the PendingIntent for an equal intent, and AlarmManager cancels an earlier alarm that has
     * the same PendingIntent, so a second timer replaces the first. RTC does not wake a sleeping
     * device.
     */
    private void setAlarm(int delayMillis, Intent intent) {
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);// 启动多个Activity,参数设置

        PendingIntent pi = PendingIntent.getBroadcast(mContext, 0,
                intent, 0);
        // 得到闹钟的服务，并设置一次性闹钟
        AlarmManager am = (AlarmManager) mContext
                .getSystemService(Context.ALARM_SERVICE);
        am.set(AlarmManager.RTC,
                System.currentTimeMillis() + delayMillis, pi);
    }

    /**
     * Holds one row's looked-up child views and is stored as that row view's tag.
     */
    final static class ViewHolder {

        RoundRectImageView pic;
        TextView pyname;
        TextView time;
        TextView mesinfo;
        LinearLayout wx_hd;
        LinearLayout wx_hd2;
        TextView wx_text;
        RelativeLayout wx_relat;
        ImageView jinyin;
    }
}
