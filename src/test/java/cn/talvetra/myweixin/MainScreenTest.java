/*
 * Exercises the main screen and the screens around it under Robolectric. Covered are the launch
 * path through the welcome and splash screens, the agreement dialog and permission request, and
 * the four-page ViewPager with its tab bar. Also covered are the unread counters and launcher
 * badge, the chat list's time labels, and the entries on the profile page. Each test seeds
 * preferences, databases or platform shadows first, because MainWeixin reads them while it is
 * created. Results are then checked through shadows of started intents, dialogs, toasts, logs, the
 * window, sensors and broadcasts.
 */
package cn.talvetra.myweixin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PermissionInfo;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorManager;
import android.net.ConnectivityManager;
import android.os.SystemClock;
import android.os.Vibrator;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import cn.talvetra.myweixin.activity.FrientCircleActivity;
import cn.talvetra.myweixin.activity.SettingActivity;
import cn.talvetra.myweixin.badges.DefaultBadger;
import cn.talvetra.myweixin.badges.ShortcutBadger;
import cn.talvetra.myweixin.biaoqin.FaceConversionUtil;
import cn.talvetra.myweixin.data.MyInfoDao;
import cn.talvetra.myweixin.data.SharedData;
import cn.talvetra.myweixin.data.TalkDao;
import cn.talvetra.myweixin.tool.UserDate;

import com.fireview.MyView;
import com.midevio.stat.SNC;
import com.tds.andliumang.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /** Robolectric keeps the app's static state between tests in one run: start and leave it clean. */
    @Before
    @After
    public void clearStatics() {
        // Running before and after each test keeps one test's statics from leaking into the next,
        // whatever order the runner picks.
        Boot.freshProcess();
    }

    /** The view under root that shows text. */
    private static View byText(View root, String text) {
        // Depth-first search returning the first match in child order, or null when no view under
        // root has exactly that text.
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) return root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View v = byText(((ViewGroup) root).getChildAt(i), text);
                if (v != null) return v;
            }
        }
        return null;
    }

    /** Shows page i of the main screen and returns its view. */
    private static View page(MainWeixin main, int i) {
        ViewPager pager = main.findViewById(R.id.tabpager);
        // Switches without smooth scrolling; the idle lets the pager create and attach the page
        // before it is searched.
        pager.setCurrentItem(i, false);
        Boot.idle();
        // Each page is recognised by an id only it contains. Page 2 has none and is recognised by
        // being the MyView itself. The pager's children are searched because their order does not
        // follow page index.
        int[] ids = {R.id.weixin, R.id.gaoxiaoweb, 0, R.id.my_name};
        for (int c = 0; c < pager.getChildCount(); c++) {
            View v = pager.getChildAt(c);
            if (i == 2 ? v instanceof MyView : v.findViewById(ids[i]) != null) return v;
        }
        return null;
    }

    private MainWeixin launchAgreed() throws Exception {
        // With the agreement flag saved, the main screen skips the agreement dialog.
        SharedData.SaveBoolean(app, true, "xieyi");
        return Boot.launch(MainWeixin.class);
    }

    private static int icon(Activity a, int id) {
        // Compares resource ids instead of drawables, because the shadow records which resource
        // the drawable was created from.
        return shadowOf(((ImageView) a.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Visibility of the red dot on the 娱乐 tab (the bar's wx_hd; list rows reuse that id). */
    private static int dot(Activity a) {
        // Looked up from the activity, the first wx_text found belongs to the tab bar rather than
        // a list row.
        return ((View) a.findViewById(R.id.wx_text).getParent()).getVisibility();
    }

    /** Class name of the screen an intent (or the activity's last start) opens. */
    private static String cls(Intent i) {
        return i.getComponent().getClassName();
    }

    private static String started(Activity a) {
        return cls(shadowOf(a).getNextStartedActivity());
    }

    @Test
    public void startReadsChannelEmojiAndProfileThenShowsTheFourPages() throws Exception {
        app.getSharedPreferences("MYTOYDATA", 0).edit().putString("QUDAOHAO", "321").commit();
        MyInfoDao.getInstance(app).insert("小明", "avator/head1.jpg", "xm01", "男", "北京", "");
        // The package's launcher intent opens the welcome screen, which reads the channel id,
        // emoji table and profile before starting the main screen.
        Activity welcome = Boot.open(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        Intent next = null;
        // Polls for up to 100 idles, since the welcome screen starts the main screen only after
        // its loading work is done.
        for (int i = 0; i < 100 && next == null; i++) {
            Boot.idle();
            next = shadowOf(welcome).getNextStartedActivity();
        }
        assertEquals(MainWeixin.class.getName(), cls(next));
        assertEquals("321", UserDate.chid);
        assertEquals("😊", FaceConversionUtil.getInstace().emojiMap.get("[微笑]"));
        for (int i = 0; i < 50 && !welcome.isFinishing(); i++) Boot.idle();
        assertTrue(welcome.isFinishing());

        MainWeixin main = (MainWeixin) Boot.open(next);
        View my = page(main, 3);
        assertEquals("小明", text(my, R.id.my_name));
        assertEquals("娱乐号：xm01", text(my, R.id.my_wxhao));
        assertNotNull(((ImageView) my.findViewById(R.id.my_pic)).getDrawable());
        assertTrue(page(main, 2) instanceof MyView);
        assertNotNull(page(main, 1));
    }

    @Test
    public void agreementShowsOnFirstStartAndAgreeSavesAndAsksPermissions() throws Exception {
        // Declaring protection levels lets the app tell dangerous permissions from normal ones;
        // only the dangerous one is requested.
        permission("android.permission.READ_PHONE_STATE", PermissionInfo.PROTECTION_DANGEROUS);
        permission("android.permission.INTERNET", PermissionInfo.PROTECTION_NORMAL);
        MainWeixin main = Boot.launch(MainWeixin.class);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.dialog_sure).performClick();
        Boot.idle();
        assertFalse(dialog.isShowing());
        assertTrue(SharedData.GetBoolean(app, "xieyi"));
        List<String> asked = Arrays.asList(shadowOf(main).getLastRequestedPermission().requestedPermissions);
        assertTrue(asked.contains("android.permission.READ_PHONE_STATE"));
        assertFalse(asked.contains("android.permission.INTERNET"));
        // The SNC log is written off the main thread, so the test sleeps up to 5 s for it. The
        // first entry carries the screen information.
        for (int i = 0; i < 50 && ShadowLog.getLogsForTag("SNC").isEmpty(); i++) Thread.sleep(100);
        assertTrue(ShadowLog.getLogsForTag("SNC").get(0).msg.contains("\"screenInfo\""));

        // The agreement link on the profile page shows the agreement again as a new dialog.
        byText(page(main, 3), "用户协议").performClick();
        Boot.idle();
        assertTrue(ShadowDialog.getLatestDialog() != dialog && ShadowDialog.getLatestDialog().isShowing());
    }

    /** Declares a platform permission, as a device's framework does. */
    private void permission(String name, int level) {
        PermissionInfo p = new PermissionInfo();
        p.name = name;
        p.protectionLevel = level;
        shadowOf(app.getPackageManager()).addPermissionInfo(p);
    }

    @Test
    public void agreementCancelClosesAndLaterStartsSkipIt() throws Exception {
        MainWeixin main = Boot.launch(MainWeixin.class);
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_cancel).performClick();
        // Cancelling closes the main screen and saves nothing, so the next launch would ask again.
        assertTrue(main.isFinishing());
        assertFalse(SharedData.GetBoolean(app, "xieyi"));

        // Reset so a null latest dialog can prove the accepted launch shows none.
        ShadowDialog.reset();
        launchAgreed();
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void permissionAnswerIsLoggedAndOtherRequestsIgnored() throws Exception {
        MainWeixin main = launchAgreed();
        String[] perms = {"android.permission.READ_PHONE_STATE"};
        // Request code 1 is not the SNC code and must log nothing. The answer with the SNC code
        // and -1 (denied) is logged as denied.
        main.onRequestPermissionsResult(1, perms, new int[]{0});
        main.onRequestPermissionsResult(SNC.REQUEST_CODE, perms, new int[]{-1});
        String logs = ShadowLog.getLogsForTag("SNC").toString();
        assertTrue(logs.contains("android.permission.READ_PHONE_STATE denied"));
        assertFalse(logs.contains("granted"));
    }

    @Test
    public void tabsSwitchPagesIconsAndStatusBar() throws Exception {
        MainWeixin main = launchAgreed();
        ViewPager pager = main.findViewById(R.id.tabpager);
        main.findViewById(R.id.img_address).performClick();
        Boot.idle();
        assertEquals(1, pager.getCurrentItem());
        assertEquals(R.drawable.tab_address_pressed, icon(main, R.id.img_address));
        assertEquals(R.drawable.tab_weixin_normal, icon(main, R.id.img_weixin));
        main.findViewById(R.id.img_settings).performClick();
        Boot.idle();
        assertEquals(3, pager.getCurrentItem());
        // The profile tab switches the status bar colour, and the fireworks tab switches it to a
        // different one.
        assertEquals(main.getResources().getColor(R.color.text_color), main.getWindow().getStatusBarColor());
        assertEquals(R.drawable.tab_settings_pressed, icon(main, R.id.img_settings));
        main.findViewById(R.id.img_friends).performClick();
        Boot.idle();
        assertEquals("点击屏幕上面可放烟花", ShadowToast.getTextOfLatestToast());
        assertEquals(R.drawable.tab_settings_normal, icon(main, R.id.img_settings));
        assertEquals(main.getResources().getColor(R.color.top_tittle_bg), main.getWindow().getStatusBarColor());
    }

    @Test
    public void unreadCountShowsInTitleDotsAndBadge() throws Exception {
        TalkDao.getInstance(app).insert("张三", "avator/head2.jpg", "在吗？", "", 3);
        TalkDao.getInstance(app).insert("李四", "avator/head3.jpg", "好的", "", 1000);
        ComponentName launcher = new ComponentName("launcher", "launcher.Badge");
        // Registering a receiver for the DefaultBadger action gives the badge a launcher to
        // broadcast to; without it no count is sent.
        shadowOf(app.getPackageManager()).addReceiverIfNotPresent(launcher);
        shadowOf(app.getPackageManager()).addIntentFilterForReceiver(launcher, new IntentFilter(DefaultBadger.INTENT_ACTION));
        MainWeixin main = launchAgreed();
        View d = main.getWindow().getDecorView();
        // Title, tab dot and badge all show 3, even though a second row stores 1000.
        assertEquals("娱乐(3)", text(d, R.id.weixin));
        assertEquals(View.VISIBLE, dot(main));
        assertEquals("3", text(d, R.id.wx_text));
        assertEquals(3, shadowOf(app).getBroadcastIntents().get(0).getIntExtra(DefaultBadger.INTENT_EXTRA_BADGE_COUNT, -1));
    }

    @Test
    public void unreadBranchesAndBadgeWithoutLauncher() throws Exception {
        SharedData.SaveBoolean(app, true, "xieyi");
        ActivityController<MainWeixin> c = Robolectric.buildActivity(MainWeixin.class).setup();
        MainWeixin main = c.get();
        TextView title = main.findViewById(R.id.weixin);
        TextView text = main.findViewById(R.id.wx_text);
        assertEquals("娱乐", title.getText().toString());
        assertEquals(View.GONE, dot(main));
        UserDate.wxlist.get(0).setInfonum(42);
        // Restarting re-runs onStart, which recounts the unread messages from UserDate.wxlist.
        c.pause().stop().restart().start();
        assertEquals("娱乐(42)", title.getText().toString());
        assertEquals("42", text.getText().toString());
        UserDate.wxlist.get(0).setInfonum(150);
        c.stop().restart().start();
        assertEquals("娱乐(150)", title.getText().toString());
        // At 150 the number on the dot is hidden while the dot itself stays visible, and the title
        // still shows the full count.
        assertEquals(View.GONE, text.getVisibility());
        assertEquals(View.VISIBLE, dot(main));
        // With no launcher receiver registered, applyCount reports failure and no broadcast is
        // sent.
        assertFalse(ShortcutBadger.applyCount(app, 150));
        assertTrue(shadowOf(app).getBroadcastIntents().isEmpty());
    }

    @Test
    public void chatsFromLateYesterdayAndThreeDaysBackReadAsYesterdayAndTheirWeekday() throws Exception {
        // Dates are built in China time to match how the list stores and reads stamps.
        Calendar day = Calendar.getInstance(TimeZone.getTimeZone("GMT+8:00"));
        day.add(Calendar.DAY_OF_MONTH, -1);
        TalkDao.getInstance(app).insert("张三", "avator/head2.jpg", stamp(day), "在吗", 0);
        // Two more days back makes this stamp three days old, which is labelled by weekday.
        day.add(Calendar.DAY_OF_MONTH, -2);
        TalkDao.getInstance(app).insert("李四", "avator/head3.jpg", stamp(day), "好的", 0);
        launchAgreed();
        assertEquals("昨天", label(0));
        // DAY_OF_WEEK runs from 1 for Sunday to 7, so subtracting one indexes the string. For
        // example, Wednesday is 4, which picks index 3.
        assertEquals("周" + "日一二三四五六".charAt(day.get(Calendar.DAY_OF_WEEK) - 1), label(1));
    }

    /** A China-time stamp at 23:59 of day, as the chat list stores it. */
    private static String stamp(Calendar day) {
        // Calendar months start at zero, hence the plus one.
        return day.get(Calendar.YEAR) + "年" + (day.get(Calendar.MONTH) + 1) + "月" + day.get(Calendar.DAY_OF_MONTH) + "日 23:59";
    }

    /** The time label of the chat list's row i. */
    private String label(int i) {
        // Builds row i fresh from the shared adapter with a throwaway parent and reads its time
        // view.
        return text(UserDate.wxadapter.getView(i, null, new FrameLayout(app)), androidx.media.R.id.time);
    }

    @Test
    public void webPageLoadsShowsNoNetworkAndBackGoesBack() throws Exception {
        MainWeixin main = launchAgreed();
        WebView web = page(main, 1).findViewById(R.id.gaoxiaoweb);
        assertEquals("http://web.example/", shadowOf(web).getLastLoadedUrl());
        // When the web view can go back, the back key goes back in its history instead of closing
        // the screen.
        shadowOf(web).setCanGoBack(true);
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(1, shadowOf(web).getGoBackInvocations());
        assertFalse(main.isFinishing());

        // With no active network, a new main screen loads a local page saying there is no network
        // instead of the URL.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        MainWeixin offline = Boot.launch(MainWeixin.class);
        WebView web2 = page(offline, 1).findViewById(R.id.gaoxiaoweb);
        assertTrue(shadowOf(web2).getLastLoadData().data.contains("无网络"));
    }

    @Test
    public void tappingFireworksPageBurstsFireworks() throws Exception {
        MainWeixin main = launchAgreed();
        MyView fire = (MyView) page(main, 2);
        long t = SystemClock.uptimeMillis();
        // A touch down at (100, 200) starts a burst, so there are live sparks right away.
        fire.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 200, 0));
        assertTrue(fire.getSparkCount() > 0);
    }

    @Test
    public void myPageEntriesOpenTheirScreens() throws Exception {
        MainWeixin main = launchAgreed();
        View my = page(main, 3);
        ((View) my.findViewById(R.id.my_name).getParent()).performClick();
        assertEquals(MyinfoActivity.class.getName(), started(main));
        byText(my, "设置").performClick();
        assertEquals(SettingActivity.class.getName(), started(main));
        ((View) byText(my, "朋友圈").getParent()).performClick();
        assertEquals(FrientCircleActivity.class.getName(), started(main));
        byText(my, "群发助手").performClick();
        assertEquals(QunfaActivity.class.getName(), started(main));
        byText(page(main, 0), "＋").performClick();
        // Boot.next opens the activity the main screen just started; the top-right button opens a
        // menu activity.
        Activity menu = Boot.next(main);
        assertTrue(menu instanceof MainTopRightDialog);
        // A click inside the menu's layout keeps it open, while a touch at (2, 2) outside it
        // closes it.
        menu.findViewById(R.id.main_dialog_layout).performClick();
        assertFalse(menu.isFinishing());
        long t = SystemClock.uptimeMillis();
        menu.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 2, 2, 0));
        assertTrue(menu.isFinishing());

        byText(page(main, 3), "退出").performClick();
        Activity exit = Boot.next(main);
        // Cancelling the exit dialog closes only the dialog; confirming it closes the main screen
        // too.
        byText(exit.getWindow().getDecorView(), "取消").performClick();
        assertTrue(exit.isFinishing());
        assertFalse(main.isFinishing());
        byText(page(main, 3), "退出").performClick();
        exit = Boot.next(main);
        byText(exit.getWindow().getDecorView(), "退出").performClick();
        assertTrue(main.isFinishing());
    }

    @Test
    public void reopeningAfterExitListsEachPrankOnce() throws Exception {
        MainWeixin main = launchAgreed();
        main.exit_settings(null);
        ((ExitFromSettings) Boot.next(main)).exitbutton0(null);
        assertTrue(main.isFinishing());
        MainWeixin again = Boot.launch(MainWeixin.class);
        // After exiting and relaunching, the chat list holds 10 rows, so its seeded rows were not
        // added twice.
        assertEquals(10, ((ListView) again.findViewById(R.id.listView)).getAdapter().getCount());
    }

    @Test
    public void shakeVibratesAndShowsARandomPerson() throws Exception {
        MainWeixin main = launchAgreed();
        byText(page(main, 3), "摇一摇").performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(ShakeActivity.class.getName(), cls(intent));
        SensorManager sm = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
        // The accelerometer must exist before the shake screen opens, or it has no sensor to
        // listen to.
        shadowOf(sm).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
        ShakeActivity shake = (ShakeActivity) Boot.open(intent);
        TextView name = shake.findViewById(R.id.shakename);

        // Gravity alone on y is no shake, so no name is shown.
        shadowOf(sm).sendSensorEventToListeners(event(0, 9.8f, 0));
        assertEquals("", name.getText().toString());
        // A sideways reading of 25 counts as a shake. It shows a name and picture and vibrates for
        // 300 ms.
        shadowOf(sm).sendSensorEventToListeners(event(25, 9.8f, 0));
        assertTrue(name.getText().length() >= 2);
        assertNotNull(((ImageView) shake.findViewById(R.id.shakepic)).getDrawable());
        assertEquals(300, shadowOf((Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE)).getMilliseconds());
        name.setText("");
        // A second shake right after the first shows nothing.
        shadowOf(sm).sendSensorEventToListeners(event(25, 9.8f, 0));
        assertEquals("", name.getText().toString());

        shake.onBackPressed();
        assertTrue(shake.isFinishing());
    }

    private static SensorEvent event(float x, float y, float z) {
        return SensorEventBuilder.newBuilder().setSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER))
                .setValues(new float[]{x, y, z}).build();
    }

    @Test
    public void splashWithoutAdOpensMainWithLogs() throws Exception {
        Activity splash = Boot.open(new Intent(app, SplashActivity.class));
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainWeixin.class.getName(), cls(next));
        // Without an ad, the splash opens the main screen at once. The second log line passed
        // along records the ad failure.
        assertTrue(next.getStringArrayExtra("logs")[1].startsWith("onSplashAdFailToPresent"));
        assertTrue(splash.isFinishing());
    }
}
