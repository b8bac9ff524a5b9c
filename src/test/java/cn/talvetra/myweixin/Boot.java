/*
 * Test helpers that drive the app under Robolectric as a user would. freshProcess resets static
 * state that a real new process would start without, open and next build the activities that
 * intents name, and launch starts from the launcher entry and follows each started activity until
 * the wanted screen appears. idle and until pump the main looper with short sleeps so the app's
 * worker threads can finish, and pullSpringsBack checks a list's overscroll. Tests should call
 * freshProcess before launch, since the screens read the statics it resets.
 */
package cn.talvetra.myweixin;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.ListView;

import cn.talvetra.myweixin.activity.ChatHBActivity;
import cn.talvetra.myweixin.activity.FrientInfoActivity;
import cn.talvetra.myweixin.activity.SearchGzhInfoActivity;
import cn.talvetra.myweixin.tool.Myinfo;
import cn.talvetra.myweixin.tool.UserDate;
import cn.talvetra.myweixin.tool.WeixinAdapter;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.Assert;
import org.robolectric.shadows.ShadowToast;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

/** Starts the app as the launcher would and follows each screen it hands over to. */
public class Boot {

    /**
     * Robolectric keeps one class loader for a run, so the app's statics outlive a test: put them
     * back as a new process has them (the DAO singletons also hold an earlier test's database).
     */
    public static void freshProcess() {
        // Each named class in cn.talvetra.myweixin.data has its static "instance" field set to
        // null through reflection. The names are plain strings, so a renamed class or field fails
        // here only at run time.
        for (String dao : new String[]{"CharHbDao", "FrientCircleDao", "MyFriendDao", "MyInfoDao", "QunfaDao", "TalkDao"})
            ReflectionHelpers.setStaticField(ReflectionHelpers.loadClass(Boot.class.getClassLoader(),
                    "cn.talvetra.myweixin.data." + dao), "instance", null);
        // The lists are cleared in place rather than replaced, so any adapter or field holding the
        // same list objects sees them empty too.
        for (List<?> l : Arrays.asList(UserDate.wxlist, UserDate.wxlisttemp, UserDate.list, UserDate.listtemp,
                UserDate.mylistbean, ChatHBActivity.mDataArrays))
            l.clear();
        UserDate.myinfo = new Myinfo();
        // A chained assignment that sets all four flags to false.
        UserDate.isreaddb = UserDate.isfaxianhd = WeixinAdapter.isTiming = ChatHBActivity.isrestart = false;
        ChatHBActivity.myActivity = null;
        ChatHBActivity.mAdapter = null;
        SearchGzhInfoActivity.searchBean = null;
        FrientInfoActivity.bean = null;
    }

    /** Runs the main looper and gives worker threads a moment. */
    public static void idle() {
        // Five rounds of running the main looper and sleeping 20 ms give background threads time
        // to post back. The final idle runs whatever they posted during the last sleep.
        for (int i = 0; i < 5; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until c holds (the app's worker threads take their time). */
    public static void until(BooleanSupplier c) {
        // At most 300 rounds, roughly 30 s of sleeping, then the assertion fails the test instead
        // of letting it hang.
        for (int i = 0; i < 300 && !c.getAsBoolean(); i++) idle();
        Assert.assertTrue(c.getAsBoolean());
    }

    /** Waits until the latest toast reads text. */
    public static void untilToast(String text) {
        // getTextOfLatestToast is null before any toast, and text.equals(null) is false, so the
        // wait continues until a matching toast appears.
        until(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Pulls the list 200 px down past its top: it follows by half, then springs back on release. */
    public static void pullSpringsBack(ListView lv) {
        long t = SystemClock.uptimeMillis();
        // A down at y = 100 and a move to y = 300 pull 200 px. The expected scrollY of -100 is
        // half the pull, negative because the content moves down.
        lv.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 100, 0));
        lv.onTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 10, 300, 0));
        Assert.assertEquals(-100, lv.getScrollY());
        lv.onTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 10, 300, 0));
        // Advances the looper clock by one second so the spring-back animation finishes without
        // real waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Assert.assertEquals(0, lv.getScrollY());
    }

    /** Opens the screen an intent names. */
    public static Activity open(Intent intent) throws ClassNotFoundException {
        // Only explicit intents work here; an intent without a component makes getComponent() null
        // and throws.
        Class<? extends Activity> c = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        // setup() runs the activity through create, start, resume and making it visible.
        Activity a = Robolectric.buildActivity(c, intent).setup().get();
        idle();
        return a;
    }

    /** Opens the screen the activity started last, or null when it started none. */
    public static Activity next(Activity from) throws ClassNotFoundException {
        Intent next = shadowOf(from).getNextStartedActivity();
        // getNextStartedActivity removes the intent it returns, so each started screen is opened
        // only once.
        return next == null ? null : open(next);
    }

    /** Launches the manifest's launcher activity and follows its hand-overs until `target` shows. */
    public static <T extends Activity> T launch(Class<T> target) throws ClassNotFoundException {
        Context ctx = RuntimeEnvironment.getApplication();
        Activity current = open(ctx.getPackageManager().getLaunchIntentForPackage(ctx.getPackageName()));
        // Up to 200 steps. When the current screen has started nothing yet, the looper is idled so
        // delayed hand-overs such as timers can fire. If target never shows, the cast below throws
        // ClassCastException.
        for (int i = 0; i < 200 && !target.isInstance(current); i++) {
            Activity n = next(current);
            if (n != null) current = n;
            else idle();
        }
        return target.cast(current);
    }
}
