/*
 * Drives each prank row of the main list through Robolectric. A row view is built from the shared
 * UserDate.wxadapter and its wxrelat view is clicked. The main looper is then advanced so the
 * handler's delayed message runs, and the intent started from MainWeixin is opened and checked.
 * setUp resets the process, gives every MediaPlayer a fixed length, records each player shadow and
 * drops the music volume to 1, so a later maximum proves a prank raised it. main is created lazily
 * by tap and shared by all helpers within one test; tests that long-press assign it themselves
 * before calling row.
 */
package cn.talvetra.myweixin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.media.AudioManager;
import android.os.Looper;
import android.os.SystemClock;
import android.os.Vibrator;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.tds.andliumang.R;

import cn.talvetra.myweixin.activity.ChatHBActivity;
import cn.talvetra.myweixin.activity.SearchGzhInfoActivity;
import cn.talvetra.myweixin.activity.adapter.FrientCircleAdapter;
import cn.talvetra.myweixin.activity.bean.FrientCircleBean;
import cn.talvetra.myweixin.data.TalkDao;
import cn.talvetra.myweixin.tool.Alarm2Receiver;
import cn.talvetra.myweixin.tool.LightningView;
import cn.talvetra.myweixin.tool.MylistAdapter;
import cn.talvetra.myweixin.tool.MylistBean;
import cn.talvetra.myweixin.tool.SortAdapter;
import cn.talvetra.myweixin.tool.User;
import cn.talvetra.myweixin.tool.UserDate;
import cn.talvetra.myweixin.tool.WeixinAdapter;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

/** The 娱乐 list's prank rows, each from its row tap (the adapter's click, then the handler's delayed message). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.LEGACY)
public class PranksTest {
    /**
     * The Robolectric application; the alarm-driven scare is started from this context rather than
     * from main, so its started-activity queue is read there.
     */
    private final Context app = RuntimeEnvironment.getApplication();
    /**
     * Filled in creation order by the create listener registered in setUp, so the last entry is
     * the player created most recently and the list stays empty until some code builds a
     * MediaPlayer.
     */
    private final List<ShadowMediaPlayer> players = new ArrayList<>();
    /**
     * Null until tap or a test launches MainWeixin; tap then reuses it, so two taps in one test
     * share one activity and one queue of started intents.
     */
    private MainWeixin main;

    @Before
    public void setUp() throws Exception {
        Boot.freshProcess();
        // Every data source reports a 1000 ms duration and a preparation delay of 0, so a player
        // can prepare and start without any looper time passing.
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
        // Volume 1 sits below any stream maximum, so when assertScare and the fart test later find
        // the maximum, the prank code must have raised it; flags 0 shows no volume UI.
        audio().setStreamVolume(AudioManager.STREAM_MUSIC, 1, 0);
    }

    private AudioManager audio() {
        return (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
    }

    /**
     * Moves the paused main looper's clock forward by ms and runs every message due by then; this
     * is how handler delays such as the 300 ms after a row tap are crossed.
     */
    private static void pass(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /**
     * Builds a fresh row for pos with the real list as parent instead of reading a laid-out child,
     * so the click and long-click listeners the adapter attaches are the ones exercised.
     */
    private View row(int pos) {
        return UserDate.wxadapter.getView(pos, null, (ListView) main.findViewById(R.id.listView));
    }

    /** Launches the app, taps the row and waits; returns the screen started last. */
    private Intent tap(int pos, long ms) throws Exception {
        // Launched once per test; a second tap in the same test reuses the activity, which is why
        // the shifted-list test can tap position 0 and then 1.
        if (main == null) main = Boot.launch(MainWeixin.class);
        row(pos).findViewById(R.id.wxrelat).performClick();
        pass(ms);
        // getNextStartedActivity consumes the oldest unread intent and returns null when the row
        // started nothing, as rows 4 and 8 expect; a later call on main returns the intent started
        // after it, for example the HOME intent.
        return shadowOf(main).getNextStartedActivity();
    }

    /**
     * Sends a single-pointer event at (x, y), with down time equal to event time and meta state 0,
     * straight to the view so its own touch handling runs.
     */
    private static void touch(View v, int action, float x, float y) {
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, action, x, y, 0));
    }

    /**
     * Checks the target class name before starting it, so a row that opens the wrong screen fails
     * here with both names rather than later on a cast.
     */
    private Activity open(Intent i, Class<?> expected) throws Exception {
        assertEquals(expected.getName(), i.getComponent().getClassName());
        return Boot.open(i);
    }

    /** The scare: a picture, the scream at full music volume, 2 s of vibration. */
    private void assertScare(Intent i) throws Exception {
        // The scare screen must be DownAndOpActivity, and its xiarenLin view must have a
        // background drawable set.
        Activity a = open(i, DownAndOpActivity.class);
        assertNotNull(((ImageView) a.findViewById(R.id.xiarenLin)).getBackground());
        // Equality with the maximum only means something because setUp lowered the stream to 1.
        assertEquals(audio().getStreamMaxVolume(AudioManager.STREAM_MUSIC), audio().getStreamVolume(AudioManager.STREAM_MUSIC));
        // Only the newest player is checked, because earlier steps in a test may already have
        // created others.
        assertEquals(ShadowMediaPlayer.State.STARTED, players.get(players.size() - 1).getState());
        // The shadow reports the duration of the latest vibrate call, so 2000 means the last
        // vibration asked for was 2 s.
        assertEquals(2000, shadowOf((Vibrator) a.getSystemService(Context.VIBRATOR_SERVICE)).getMilliseconds());
    }

    @Test
    public void row0CracksTheScreenWhereTapped() throws Exception {
        Activity a = open(tap(0, 300), Zhenggu1Activity.class);
        // The prank screen is queued first and a home-category intent after it, so this second
        // read returns the HOME intent.
        assertTrue(shadowOf(main).getNextStartedActivity().hasCategory(Intent.CATEGORY_HOME));
        ViewGroup root = a.findViewById(R.id.crackroot);
        // Two downs add two views, one per touch; child 0 belongs to the first touch at (100,
        // 200).
        touch(root, MotionEvent.ACTION_DOWN, 100, 200);
        touch(root, MotionEvent.ACTION_DOWN, 50, 60);
        assertEquals(2, root.getChildCount());
        View crack = root.getChildAt(0);
        // The crack's left edge plus half its layout width must land within 1 px of the touch: for
        // example, a 200 px wide view placed at x = 0 has its centre at 100.
        assertEquals(100, crack.getX() + crack.getLayoutParams().width / 2f, 1);
        assertEquals(200, crack.getY() + crack.getLayoutParams().height / 2f, 1);
        a.onBackPressed();
        assertTrue(a.isFinishing());
    }

    @Test
    public void row1ShocksWhileTheFingerIsDown() throws Exception {
        Activity a = open(tap(1, 300), Zhenggu2Activity.class);
        assertTrue(shadowOf(main).getNextStartedActivity().hasCategory(Intent.CATEGORY_HOME));
        LightningView lightning = a.findViewById(R.id.lightning);
        Vibrator vib = (Vibrator) a.getSystemService(Context.VIBRATOR_SERVICE);
        // While the finger stays down, 2500 ms later the device is still vibrating and a draw
        // records at least one path paint.
        touch(lightning, MotionEvent.ACTION_DOWN, 120, 160);
        pass(2500);
        assertTrue(shadowOf(vib).isVibrating());
        // The view is drawn onto an offscreen bitmap of its own size; the shadow canvas counts the
        // paths painted, which stands for the lightning bolts.
        Canvas c = new Canvas(Bitmap.createBitmap(lightning.getWidth(), lightning.getHeight(), Bitmap.Config.ARGB_8888));
        lightning.draw(c);
        assertTrue(shadowOf(c).getPathPaintHistoryCount() > 0);
        // After the finger lifts and another 2500 ms pass, vibration has stopped and a fresh draw
        // paints no path.
        touch(lightning, MotionEvent.ACTION_UP, 120, 160);
        pass(2500);
        assertFalse(shadowOf(vib).isVibrating());
        c = new Canvas(Bitmap.createBitmap(lightning.getWidth(), lightning.getHeight(), Bitmap.Config.ARGB_8888));
        lightning.draw(c);
        assertEquals(0, shadowOf(c).getPathPaintHistoryCount());
    }

    @Test
    public void row2OpensTheRedPacketChat() throws Exception {
        // Opening the chat leaves the static SearchGzhInfoActivity.searchBean holding the
        // red-packet text, the current user's name and type 1.
        open(tap(2, 300), ChatHBActivity.class);
        assertEquals("红包", SearchGzhInfoActivity.searchBean.getCon());
        assertEquals(UserDate.myinfo.getName(), SearchGzhInfoActivity.searchBean.getName());
        assertEquals(1, SearchGzhInfoActivity.searchBean.getType());
    }

    @Test
    public void row3ScaresOnTheFirstTap() throws Exception {
        Activity a = open(tap(3, 300), Zhenggu4Activity.class);
        assertTrue(shadowOf(main).getNextStartedActivity().hasCategory(Intent.CATEGORY_HOME));
        // Nothing is started until the screen is touched, so the scare waits for the first tap.
        assertNull(shadowOf(a).getNextStartedActivity());
        long t = SystemClock.uptimeMillis();
        // A single ACTION_DOWN sent to the activity itself is enough to finish it and start the
        // scare.
        a.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        assertTrue(a.isFinishing());
        assertScare(shadowOf(a).getNextStartedActivity());
    }

    @Test
    public void row4TimerOpensTheScareWhenTheAlarmComes() throws Exception {
        // The timer row starts no screen; it only shows the seconds dialog read below.
        assertNull(tap(4, 300));
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) d.findViewById(R.id.editTextName)).setText("5");
        d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Boot.idle();
        // The toast echoes the entered number of seconds.
        assertEquals("5秒后启动整蛊", ShadowToast.getTextOfLatestToast());
        // The static flag stays true while an alarm is pending; the alarm receiver clears it.
        assertTrue(WeixinAdapter.isTiming);
        assertTrue(shadowOf(main).getNextStartedActivity().hasCategory(Intent.CATEGORY_HOME));
        AlarmManager am = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(am).peekNextScheduledAlarm();
        // The alarm uses the wall clock (RTC), and its trigger time must be 5000 ms from now, give
        // or take 1000 ms for the time spent in the test.
        assertEquals(AlarmManager.RTC, alarm.type);
        assertEquals(5000, alarm.triggerAtTime - System.currentTimeMillis(), 1000);
        // Firing the scheduled alarm runs the receiver, which clears the flag and starts the scare
        // from the application context.
        shadowOf(am).fireAlarm(alarm);
        Boot.idle();
        assertFalse(WeixinAdapter.isTiming);
        assertScare(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void timerIgnoresABadEntryAndAStaleAlarm() throws Exception {
        // Both an empty entry and a non-numeric entry are confirmed; afterwards neither the flag,
        // an alarm nor a HOME intent may exist.
        for (String entry : new String[] {"", "abc"}) {
            assertNull(tap(4, 300));
            AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
            ((EditText) d.findViewById(R.id.editTextName)).setText(entry);
            d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            Boot.idle();
        }
        assertFalse(WeixinAdapter.isTiming);
        assertNull(shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).peekNextScheduledAlarm());
        assertNull(shadowOf(main).getNextStartedActivity());
        // Calling the receiver directly while no timer is pending must start nothing, so a stale
        // alarm cannot trigger the scare.
        new Alarm2Receiver().onReceive(app, new Intent(app, Alarm2Receiver.class));
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void row5HorsesThenTheScare() throws Exception {
        // The scare follows the horses screen after a delay between 4900 and 5100 ms from opening:
        // nothing has started at 4900, and by 5100 the screen is finishing.
        Activity a = open(tap(5, 300), Zhenggu6Activity.class);
        assertNotNull(((ImageView) a.findViewById(R.id.horses)).getDrawable());
        pass(4900);
        assertNull(shadowOf(a).getNextStartedActivity());
        pass(200);
        assertTrue(a.isFinishing());
        assertScare(shadowOf(a).getNextStartedActivity());
    }

    @Test
    public void row6CockroachCrawlsAfterTheChosenSeconds() throws Exception {
        // The user types the wait in seconds into waitsec, and startwait hides the input panel.
        Zhenggu7Activity a = (Zhenggu7Activity) open(tap(6, 300), Zhenggu7Activity.class);
        EditText sec = a.findViewById(R.id.waitsec);
        sec.setText("3");
        a.startwait(sec);
        assertEquals(View.GONE, a.findViewById(R.id.waitpanel).getVisibility());
        View roach = a.findViewById(R.id.cockroach);
        // With 3 s entered, the cockroach is still invisible at 2900 ms and visible by 3100 ms,
        // having crossed to a translation equal to the root's width.
        pass(2900);
        assertEquals(View.INVISIBLE, roach.getVisibility());
        pass(200); // Robolectric runs an animation to its end at once
        assertEquals(View.VISIBLE, roach.getVisibility());
        assertEquals(a.findViewById(R.id.cockroachroot).getWidth(), roach.getTranslationX(), 0);
    }

    @Test
    public void row7ManyCockroachesCrawl() throws Exception {
        Activity a = open(tap(7, 300), Zhenggu8Activity.class);
        ViewGroup box = a.findViewById(R.id.cockroaches);
        // Thirty cockroach views are added, and every one ends translated by the container's full
        // width.
        assertEquals(30, box.getChildCount());
        for (int i = 0; i < 30; i++) {
            assertEquals(box.getWidth(), box.getChildAt(i).getTranslationX(), 0);
        }
    }

    @Test
    public void row8FartsAfter15Seconds() throws Exception {
        // The tap's wait counts from the click, so 14900 ms plus the 200 below puts the sound
        // between 14.9 and 15.1 s after the tap; before that only the toast exists and no player
        // has been made.
        assertNull(tap(8, 14900));
        assertEquals("15秒后开始放屁", ShadowToast.getTextOfLatestToast());
        assertTrue(players.isEmpty());
        pass(200);
        assertEquals(1, players.size());
        assertEquals(ShadowMediaPlayer.State.STARTED, players.get(0).getState());
        // The one player started is created from one of four raw sound resources.
        assertTrue(Arrays.asList(R.raw.f6, R.raw.f11, R.raw.f14, R.raw.f22).contains(players.get(0).getSourceResId()));
        assertEquals(audio().getStreamMaxVolume(AudioManager.STREAM_MUSIC), audio().getStreamVolume(AudioManager.STREAM_MUSIC));
    }

    @Test
    public void row9FakeCallTo110() throws Exception {
        Zhenggu9Activity a = (Zhenggu9Activity) open(tap(9, 300), Zhenggu9Activity.class);
        TextView time = a.findViewById(R.id.calltime);
        // The call timer text starts at 00:00 and reads 00:03 after 3000 ms, as minutes:seconds.
        assertEquals("00:00", time.getText().toString());
        pass(3000);
        assertEquals("00:03", time.getText().toString());
        a.hangup(time);
        assertTrue(a.isFinishing());
    }

    @Test
    public void aShiftedListStartsTheTappedPrankAndAConversationNone() throws Exception {
        // A stored conversation is listed before the prank rows, so position 0 becomes that
        // conversation, whose tap starts nothing, and position 1 now opens the screen-crack prank
        // of row 0.
        TalkDao.getInstance(app).insert("张三", "avator/head1.jpg", "你好", "2020年01月01日 10:00", 2);
        assertNull(tap(0, 300));
        open(tap(1, 300), Zhenggu1Activity.class);
    }

    @Test
    public void longPressDeletesARowFromListAndDatabase() throws Exception {
        TalkDao.getInstance(app).insert("张三", "avator/head1.jpg", "你好", "2020年01月01日 10:00", 2);
        main = Boot.launch(MainWeixin.class);
        // Eleven entries are expected: ten prank rows plus the inserted conversation, which comes
        // first.
        assertEquals(11, UserDate.wxlist.size());
        assertEquals("张三", UserDate.wxlist.get(0).getPyname());
        // Cancel is tried first and must keep the row; only the second pass, with delete, removes
        // it. Each long press sets deltype to 1 and opens the delete screen.
        for (String button : new String[] {"取消", "删除"}) {
            assertTrue(row(0).performLongClick());
            assertEquals(1, UserDate.deltype);
            DelQunfaActivity del = (DelQunfaActivity) open(shadowOf(main).getNextStartedActivity(), DelQunfaActivity.class);
            if (button.equals("取消")) del.quxiao(null);
            else del.btn_del(null);
            assertTrue(del.isFinishing());
        }
        // After the delete, the in-memory list, the ListView adapter and the database all drop the
        // conversation, and the first prank row is at position 0 again.
        assertEquals(10, UserDate.wxlist.size());
        assertEquals("击碎屏幕", UserDate.wxlist.get(0).getPyname());
        assertEquals(10, ((ListView) main.findViewById(R.id.listView)).getAdapter().getCount());
        assertEquals(0, TalkDao.getInstance(app).select().getCount());
    }

    @Test
    public void releasingALongPressOpensOnlyTheDeleteScreen() throws Exception {
        main = Boot.launch(MainWeixin.class);
        // Unlike row(), this reads the laid-out first child, so a real press-and-hold with its
        // long-press timeout can run.
        View first = ((ListView) main.findViewById(R.id.listView)).getChildAt(0);
        touch(first, MotionEvent.ACTION_DOWN, 5, 5);
        pass(1000);
        touch(first, MotionEvent.ACTION_UP, 5, 5);
        pass(1000);
        assertEquals(DelQunfaActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        // Releasing after the long press must not also count as a tap, so exactly one intent, for
        // the delete screen, was started.
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void otherListsConsumeTheirLongPress() throws Exception {
        main = Boot.launch(MainWeixin.class);
        // The contact, group-send and friend-circle adapters must each report their long press as
        // consumed and set deltype to 2, 0 and 3 respectively before opening the same delete
        // screen.
        List<User> users = new ArrayList<>(Arrays.asList(new User("张三", "avator/head1.jpg"), new User("1位联系人", "")));
        View contact = new SortAdapter(main, users).getView(0, null, null).findViewById(R.id.btn);
        List<MylistBean> sends = new ArrayList<>(Arrays.asList(new MylistBean(1, 0, "张三", "", "你好", "")));
        View send = new MylistAdapter(main, sends).getView(0, null, null).findViewById(R.id.qufa_linear);
        FrientCircleAdapter circle = new FrientCircleAdapter(main);
        circle.setData(new ArrayList<>(Arrays.asList(new FrientCircleBean())));
        View post = circle.getView(0, null, new ListView(main)).findViewById(R.id.container);
        int[] deltypes = {2, 0, 3};
        View[] rows = {contact, send, post};
        for (int i = 0; i < rows.length; i++) {
            assertTrue(rows[i].performLongClick());
            assertEquals(deltypes[i], UserDate.deltype);
            assertEquals(DelQunfaActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        }
    }
}
