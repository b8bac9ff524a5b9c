/*
 * Drives the moments feed (FrientCircleActivity), its post editor (AddFrientCircleActivity) and
 * its picture viewer (SpaceImageDetailActivity). Posts are written with FrientCircleDao before the
 * app starts and read back from it afterwards with readdate. Tests reach the feed from the main
 * screen, open the editor from the feed's title bar, then fill in or pick fields and call sure.
 * What a test checks comes from three places: the static FrientCircleActivity.mListView and bean,
 * UserDate, and the stored rows. Timing-dependent work, such as the title-bar poller, long presses
 * and the viewer's closing, is driven by idling the main looper.
 */
package cn.talvetra.myweixin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.roamer.ui.view.SmoothImageView;
import com.tds.andliumang.R;

import cn.talvetra.myweixin.activity.AddFrientCircleActivity;
import cn.talvetra.myweixin.activity.FrientCircleActivity;
import cn.talvetra.myweixin.activity.SpaceImageDetailActivity;
import cn.talvetra.myweixin.activity.adapter.FrientCircleListView;
import cn.talvetra.myweixin.activity.bean.FrientCircleBean;
import cn.talvetra.myweixin.chooseimage.MultiImageSelectorActivity;
import cn.talvetra.myweixin.data.FrientCircleDao;
import cn.talvetra.myweixin.data.MyFriendDao;
import cn.talvetra.myweixin.data.MyInfoDao;
import cn.talvetra.myweixin.tool.UserDate;

import java.awt.image.BufferedImage;
import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.imageio.ImageIO;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/**
 * A 2000 dp tall screen lets the feed lay out many rows at once. row reads list children by index,
 * so it only sees rows that are laid out.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h2000dp")
public class MomentsTest {

    /** Robolectric keeps one class loader for these tests: each starts as a fresh install. */
    @Before
    public void freshInstall() {
        Boot.freshProcess();
    }

    private static Context ctx() {
        return RuntimeEnvironment.getApplication();
    }

    private static FrientCircleBean post(String name, String content, String add, String zan, String pinlun,
                                         String time, String... imgs) {
        // Every post gets the same bundled head picture. The image list is a mutable copy so the
        // editor can remove entries from it.
        FrientCircleBean b = new FrientCircleBean();
        b.name = name;
        b.content = content;
        b.add = add;
        b.zanman = zan;
        b.pinlun = pinlun;
        b.time = time;
        b.headpath = "avator/head2.jpg";
        // This is a copy, so the caller's array is never changed.
        b.UserImgs = new ArrayList<>(Arrays.asList(imgs));
        return b;
    }

    private static FrientCircleDao dao() {
        return FrientCircleDao.getInstance(ctx());
    }

    private static List<FrientCircleBean> stored() {
        return dao().readdate(ctx());
    }

    /** Launches the app and taps the 我 page's 朋友圈 entry. */
    private static FrientCircleActivity moments() throws Exception {
        // The feed entry is tapped from the main screen, which means MainWeixin's statics and
        // views exist while the feed runs.
        MainWeixin main = Boot.launch(MainWeixin.class);
        ((ViewPager) main.findViewById(R.id.tabpager)).setCurrentItem(3);
        // The page switch is idled through before the tap, so the tab's views are in place.
        Boot.idle();
        ((View) main.findViewById(R.id.faxian_hd).getParent()).performClick();
        return (FrientCircleActivity) Boot.next(main);
    }

    /** Taps 发表 in the feed's title bar. */
    private static AddFrientCircleActivity compose(FrientCircleActivity m) throws Exception {
        ((ViewGroup) m.findViewById(R.id.frientralat)).getChildAt(1).performClick();
        // The title bar's second child is the 发表 button.
        return (AddFrientCircleActivity) Boot.next(m);
    }

    /** Picks pictures through MultiImageSelectorActivity and hands its result back. */
    private static void pick(AddFrientCircleActivity a, String... paths) {
        // chooseimage must start the picker with a plain startActivity request that the shadow
        // records. That request is then answered through receiveResult as if it were a result.
        a.chooseimage(null);
        Intent request = shadowOf(a).getNextStartedActivity();
        assertEquals(MultiImageSelectorActivity.class.getName(), request.getComponent().getClassName());
        shadowOf(a).receiveResult(request, Activity.RESULT_OK,
                new Intent().putStringArrayListExtra("select_result", new ArrayList<>(Arrays.asList(paths))));
    }

    private static void type(Activity a, int id, String s) {
        ((EditText) a.findViewById(id)).setText(s);
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    /** The list row of post i (row 0 is the header). */
    private static View row(int i) {
        // The 100 ms idle lets pending layout and adapter refreshes land before children are read.
        // A row that is not laid out comes back null.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // Row i + 1 skips the header view at child 0, and this only matches positions while the
        // list is scrolled to the top.
        return FrientCircleActivity.mListView.getChildAt(i + 1);
    }

    @Test
    public void feedShowsMyHeaderAndStoredPosts() throws Exception {
        // A stored profile gives the feed header its name and pictures.
        MyInfoDao.getInstance(ctx()).insert("老王", "avator/head1.jpg", "wx1", "男", "北京", "");
        // Eight lines of text are enough to make the post collapse behind a 全文 toggle.
        dao().insert(post("张三", "1\n2\n3\n4\n5\n6\n7\n8", "北京", "李四, 王五", "赵六：好看", "3分钟前",
                "avator/head3.jpg", "avator/head4.jpg", "avator/head5.jpg"));
        dao().insert(post("李四", "hi", "", "", "", "1小时前", "avator/head6.jpg"));
        FrientCircleActivity m = moments();

        assertEquals("老王", text(m.getWindow().getDecorView(), R.id.headname));
        assertNotNull(((ImageView) m.findViewById(R.id.siv_img)).getDrawable());
        assertNotNull(((ImageView) m.findViewById(R.id.iv_mtopimg)).getDrawable());
        // The count is the header plus the two stored posts.
        assertEquals(3, FrientCircleActivity.mListView.getCount());
        View first = row(0), second = row(1);
        assertEquals("张三", text(first, R.id.name));
        assertEquals("北京", text(first, R.id.itemadd));
        assertEquals("李四, 王五", text(first, R.id.tv_share_names));
        assertEquals("赵六：好看", text(first, R.id.tv_comment_name));
        assertEquals("3分钟前", text(first, R.id.time));
        // Three pictures lay out in 3 columns and a single picture in 1. The column count follows
        // the number of images.
        assertEquals(3, ((GridView) first.findViewById(R.id.gridView)).getNumColumns());
        // Tapping the state toggle switches its label between 收起 and 全文 and back.
        TextView state = first.findViewById(R.id.txt_state);
        assertEquals(View.VISIBLE, state.getVisibility());
        state.performClick();
        assertEquals("收起", state.getText().toString());
        state.performClick();
        assertEquals("全文", state.getText().toString());

        assertEquals(1, ((GridView) second.findViewById(R.id.gridView)).getNumColumns());
        // Empty location, comments and likes hide their views, and a short text hides the toggle.
        for (int id : new int[]{R.id.itemadd, R.id.itemplqun, R.id.comment_container, R.id.txt_state}) {
            assertEquals(View.GONE, second.findViewById(id).getVisibility());
        }
    }

    @Test
    public void scrollingSwitchesTitleBarsAndPullSpringsBack() throws Exception {
        // Twelve posts with pictures make the list tall enough to scroll past the header.
        for (int i = 0; i < 12; i++) {
            dao().insert(post("p" + i, "text", "", "", "", "1分钟前", "avator/head3.jpg", "avator/head4.jpg"));
        }
        FrientCircleActivity m = moments();
        FrientCircleListView lv = FrientCircleActivity.mListView;
        // The activity's handler is wrapped so each message is counted by its what value before
        // being passed on unchanged.
        Handler bars = m.handler;
        int[] switches = new int[2];
        m.handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                // The counts are indexed by msg.what, so only what values 0 and 1 fit the two-slot
                // array.
                switches[msg.what]++;
                bars.handleMessage(msg);
            }
        };
        // Selecting post 3 moves the header out of view. The poller then has to switch the bar to
        // the second one.
        lv.setSelection(3);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50)); // lays the list out
        Thread.sleep(350); // the UI thread is busy while the poller keeps checking
        // The poller's message is sent from its own thread, so the looper is idled until the bar
        // switches, up to ten times.
        for (int i = 0; i < 10 && m.mFrient.getVisibility() != View.VISIBLE; i++) Boot.idle();
        Boot.idle();
        // The switch message must be sent once, not on every poll while the list stays scrolled.
        assertEquals("the bar switches once", 1, switches[1]);
        assertEquals(View.GONE, m.mRalat.getVisibility());
        assertEquals(View.VISIBLE, m.mFrient.getVisibility());
        // Back at the top, the first title bar returns and the second hides.
        lv.setSelection(0);
        for (int i = 0; i < 10 && m.mRalat.getVisibility() != View.VISIBLE; i++) Boot.idle();
        assertEquals(View.VISIBLE, m.mRalat.getVisibility());
        assertEquals(View.GONE, m.mFrient.getVisibility());

        Boot.pullSpringsBack(lv);
    }

    @Test
    public void pullThatReachesTheTopMidGestureFollowsFromThere() throws Exception {
        // Thirty one-picture posts give a long list that starts away from the top.
        for (int i = 0; i < 30; i++) {
            dao().insert(post("p" + i, "text", "", "", "", "1分钟前", "avator/head3.jpg"));
        }
        moments();
        FrientCircleListView lv = FrientCircleActivity.mListView;
        // The list starts four rows down, so the first downward moves scroll it normally and do
        // not pull.
        lv.setSelection(4);
        Boot.idle();
        long t = SystemClock.uptimeMillis();
        // Each move goes 10 px further down, and the loop stops at the first move that gives the
        // list its own scroll offset, capped at 300 moves.
        int y = 100;
        lv.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, y, 0));
        for (int i = 1; i < 300 && lv.getScrollY() == 0; i++) {
            lv.onTouchEvent(MotionEvent.obtain(t, t + i, MotionEvent.ACTION_MOVE, 10, y += 10, 0));
        }
        // The pull begins mid-gesture at the step that first passes the top. That step's 10 px
        // moves the list by -5 px, half the finger's travel.
        assertEquals("a 10 px step past the top pulls 5 px", -5, lv.getScrollY());
    }

    @Test
    public void leavingMomentsEndsItsPollingThread() throws Exception {
        // Threads alive before the feed opens are excluded, so only the new poller is found.
        Set<Thread> before = new HashSet<>(Thread.getAllStackTraces().keySet());
        ActivityController<FrientCircleActivity> c = Robolectric.buildActivity(FrientCircleActivity.class).setup();
        Boot.idle();
        List<Thread> poller = new ArrayList<>();
        // The poller is found through its class name, which starts with FrientCircleActivity's, as
        // a nested or anonymous class does.
        for (Thread t : Thread.getAllStackTraces().keySet())
            if (!before.contains(t) && t.getClass().getName().startsWith(FrientCircleActivity.class.getName())) poller.add(t);
        // Exactly one polling thread is started per feed.
        assertEquals(1, poller.size());
        c.pause().stop().destroy();
        // After destroy the thread must end by itself. Boot.until waits for that instead of
        // failing at once.
        Boot.until(() -> !poller.get(0).isAlive());
    }

    @Test
    public void newPostIsStoredAndShownInTheFeed() throws Exception {
        MyInfoDao.getInstance(ctx()).insert("老王", "avator/head1.jpg", "wx1", "男", "北京", "");
        AddFrientCircleActivity a = compose(moments());
        // A new post's number box starts at 0.
        assertEquals("0", text(a.getWindow().getDecorView(), R.id.num));
        type(a, R.id.content, "今天天气好");
        type(a, R.id.add, "上海");
        type(a, R.id.pinlun, "小明：赞");
        // Two picked pictures fill the first two tiles, so the second tile shows an image.
        pick(a, "avator/head3.jpg", "avator/head4.jpg");
        assertNotNull(((ImageView) a.findViewById(R.id.picpath2)).getDrawable());
        a.sure(null);

        assertEquals("设置成功", ShadowToast.getTextOfLatestToast());
        assertEquals("今天天气好", text(row(0), R.id.content));
        // With no name typed, the post takes the stored profile's name and picture, and its likes
        // stay empty.
        FrientCircleBean saved = stored().get(0);
        assertEquals(Arrays.asList("老王", "avator/head1.jpg", "今天天气好", "上海", "小明：赞", ""),
                Arrays.asList(saved.name, saved.headpath, saved.content, saved.add, saved.pinlun, saved.zanman));
        // An empty time box becomes a random 1 to 5 minutes for number 0.
        assertTrue(saved.time, saved.time.matches("[1-5]分钟前"));
        assertEquals(Arrays.asList("avator/head3.jpg", "avator/head4.jpg"), saved.UserImgs);
    }

    @Test
    public void randomPosterAndLikersWithAndWithoutContactsSetTheRedDot() throws Exception {
        // Two contacts give the random poster and the likers someone to choose from.
        MyFriendDao.getInstance(ctx()).insert("小红", "avator/head7.jpg", "w1");
        MyFriendDao.getInstance(ctx()).insert("小绿", "avator/head8.jpg", "w2");
        AddFrientCircleActivity a = compose(moments());
        ((CheckBox) a.findViewById(R.id.romname)).setChecked(true);
        ((CheckBox) a.findViewById(R.id.romzan)).setChecked(true);
        // With both random boxes checked, the poster is one contact, with that contact's own
        // picture, and the likers are drawn from the contacts.
        a.sure(null);
        FrientCircleBean saved = stored().get(0);
        assertEquals(saved.name.equals("小红") ? "avator/head7.jpg" : "avator/head8.jpg", saved.headpath);
        String[] likers = saved.zanman.split(", ");
        // At most ten likers are chosen, and every name is one of the two contacts.
        assertTrue(likers.length <= 10);
        for (String n : likers) assertTrue(n, n.equals("小红") || n.equals("小绿"));
        // Saving a random post sets the discover red dot and shows the main screen's badge with a
        // picture.
        assertTrue(UserDate.isfaxianhd);
        assertEquals(View.VISIBLE, MainWeixin.faxianlayout.getVisibility());
        assertNotNull(MainWeixin.faxianhead.getDrawable());

        // No contacts (every fresh install): the typed name stays and nobody likes the post.
        UserDate.listtemp.clear();
        // Position 1 is set directly because the editor is built without going through the feed.
        UserDate.position = 1;
        // The editor is built directly, so it is not the one opened from the feed.
        AddFrientCircleActivity b = Robolectric.buildActivity(AddFrientCircleActivity.class).setup().get();
        type(b, R.id.num, "0");
        type(b, R.id.name, "路人");
        ((CheckBox) b.findViewById(R.id.romname)).setChecked(true);
        ((CheckBox) b.findViewById(R.id.romzan)).setChecked(true);
        b.sure(null);
        // An empty contact list gives a toast about missing contacts, but the post is still saved
        // with the typed name and no likers.
        assertTrue(ShadowToast.showedToast("没有好友信息"));
        assertEquals("设置成功", ShadowToast.getTextOfLatestToast());
        assertEquals(Arrays.asList("路人", ""), Arrays.asList(stored().get(1).name, stored().get(1).zanman));
    }

    @Test
    public void emptyTimeIsMadeFromTheNumber() throws Exception {
        AddFrientCircleActivity a = compose(moments());
        // Each pair is a number and the time pattern it gives when the time box is empty. 11 gives
        // 56 to 59 minutes. From 12 the hours count up, 12 giving 1 hour and 35 giving 24 hours.
        // 36 to 44 give 昨天. From 45 the days count up, 45 giving 1 day and 50 giving 6 days. Text
        // that is not a number falls back to 1 to 5 minutes.
        String[][] cases = {{"11", "5[6-9]分钟前"}, {"12", "1小时前"}, {"35", "24小时前"}, {"36", "昨天"},
                {"44", "昨天"}, {"45", "1天前"}, {"50", "6天前"}, {"x", "[1-5]分钟前"}};
        // All saves go through one editor, so each one rewrites the same post and the last stored
        // count stays 1.
        for (String[] c : cases) {
            type(a, R.id.num, c[0]);
            type(a, R.id.time, "");
            a.sure(null);
            assertTrue(c[0], FrientCircleActivity.bean.get(0).time.matches(c[1]));
        }
        // A typed time is stored verbatim and is not rebuilt from the number.
        type(a, R.id.time, "2019年5月1日");
        a.sure(null);
        assertEquals(1, stored().size());
        assertEquals("2019年5月1日", stored().get(0).time);
    }

    @Test
    public void tappingAPostOpensItFilledInAndSureUpdatesIt() throws Exception {
        dao().insert(post("张三", "旧内容", "北京", "", "", "3分钟前", "avator/head3.jpg"));
        dao().insert(post("李四", "别的", "", "", "", "9分钟前"));
        FrientCircleActivity m = moments();
        // Tapping a post opens the editor filled with that post, with number 0 and its text,
        // place, time and first picture.
        row(0).performClick();
        AddFrientCircleActivity a = (AddFrientCircleActivity) Boot.next(m);
        View v = a.getWindow().getDecorView();
        assertEquals(Arrays.asList("0", "旧内容", "北京", "3分钟前"), Arrays.asList(text(v, R.id.num),
                text(v, R.id.content), text(v, R.id.add), text(v, R.id.time)));
        assertNotNull(((ImageView) a.findViewById(R.id.picpath1)).getDrawable());
        type(a, R.id.content, "新内容");
        a.sure(null);

        // sure rewrites the post in place: it stays first in the feed, and the other stored post
        // is left alone.
        assertEquals("新内容", text(row(0), R.id.content));
        List<FrientCircleBean> s = stored();
        assertEquals(Arrays.asList("新内容", "北京", "3分钟前", "别的"),
                Arrays.asList(s.get(0).content, s.get(0).add, s.get(0).time, s.get(1).content));
    }

    @Test
    public void tappingAPictureTileTakesItOutOfThePost() throws Exception {
        AddFrientCircleActivity a = compose(moments());
        pick(a, "avator/head1.jpg", "avator/head2.jpg", "avator/head3.jpg", "avator/head4.jpg",
                "avator/head5.jpg", "avator/head6.jpg");
        // Tiles stay tied to the picture they show. Tapping tile 5 and then tile 1 removes head5
        // and head1, whatever the order.
        a.findViewById(R.id.picpath5).performClick();
        a.findViewById(R.id.picpath1).performClick();
        // Tile 9 shows nothing after six picks, so tapping it removes nothing.
        a.findViewById(R.id.picpath9).performClick();
        a.sure(null);
        assertEquals(Arrays.asList("avator/head2.jpg", "avator/head3.jpg", "avator/head4.jpg", "avator/head6.jpg"),
                stored().get(0).UserImgs);
    }

    @Test
    public void tappingTilesOfASavedPostTakesOutTheImagesTheyShow() throws Exception {
        dao().insert(post("张三", "图", "", "", "", "3分钟前", "avator/head1.jpg", "avator/head2.jpg", "avator/head3.jpg"));
        FrientCircleActivity m = moments();
        row(0).performClick();
        AddFrientCircleActivity a = (AddFrientCircleActivity) Boot.next(m);
        // Removing tile 1 first does not shift tile 3 onto another picture. Tile 3 still removes
        // head3, leaving head2.
        a.findViewById(R.id.picpath1).performClick();
        a.findViewById(R.id.picpath3).performClick();
        a.sure(null);
        assertEquals(Arrays.asList("avator/head2.jpg"), stored().get(0).UserImgs);
    }

    @Test
    public void longPressDeletesAPostAndCleanEmptiesTheFeed() throws Exception {
        dao().insert(post("张三", "一", "", "", "", "3分钟前"));
        dao().insert(post("李四", "二", "", "", "", "5分钟前"));
        dao().insert(post("王五", "三", "", "", "", "7分钟前"));
        FrientCircleActivity m = moments();
        View r = row(1);
        long t = SystemClock.uptimeMillis();
        // The press goes through dispatchTouchEvent on the row, and the one-second idle passes the
        // long-press timeout before the release.
        r.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        r.dispatchTouchEvent(MotionEvent.obtain(t, t + 1000, MotionEvent.ACTION_UP, 5, 5, 0));
        Boot.idle();
        // The long press must start only DelQunfaActivity. The later release must not count as a
        // tap that opens the editor.
        Intent del = shadowOf(m).getNextStartedActivity();
        assertEquals(DelQunfaActivity.class.getName(), del.getComponent().getClassName());
        assertNull("the release must not also open the editor", shadowOf(m).getNextStartedActivity());
        DelQunfaActivity d = (DelQunfaActivity) Boot.open(del);
        d.btn_del(null);
        assertTrue(d.isFinishing());
        assertEquals("三", text(row(1), R.id.content));
        // Deleting the middle post leaves the other two in their order, both on screen and stored.
        assertEquals(Arrays.asList("一", "三"), Arrays.asList(stored().get(0).content, stored().get(1).content));

        AddFrientCircleActivity a = compose(m);
        // clean, called from the editor, empties the feed down to its header and empties the
        // table.
        a.clean(null);
        assertEquals("清理成功", ShadowToast.getTextOfLatestToast());
        assertEquals(1, FrientCircleActivity.mListView.getCount());
        assertEquals(0, stored().size());
    }

    @Test
    public void tappingAPictureZoomsItAndBackClosesTheViewer() throws Exception {
        dao().insert(post("张三", "图", "", "", "", "3分钟前", "avator/head3.jpg", "avator/head4.jpg"));
        FrientCircleActivity m = moments();
        GridView grid = row(0).findViewById(R.id.gridView);
        // Tapping picture 1 sends the viewer its index and the tile's on-screen size, which must
        // be positive.
        grid.performItemClick(grid.getChildAt(1), 1, 1);
        Intent open = shadowOf(m).peekNextStartedActivity();
        assertEquals(1, open.getIntExtra("position", -1));
        assertTrue(open.getIntExtra("width", 0) > 0);
        SpaceImageDetailActivity v = (SpaceImageDetailActivity) Boot.next(m);
        ImageView shown = (ImageView) ((ViewGroup) v.findViewById(android.R.id.content)).getChildAt(0);
        assertTrue(shown instanceof SmoothImageView);
        assertNotNull(shown.getDrawable());
        // Back starts a closing animation instead of finishing at once, and the viewer finishes
        // only after a second of looper time.
        v.onBackPressed();
        assertFalse(v.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(v.isFinishing());
    }

    @Test
    public void landscapePictureZoomsFromABoxOfItsOwnShape() throws Exception {
        File wide = new File(ctx().getCacheDir(), "wide.png");
        // A 200 × 100 PNG written to the cache gives a 2:1 landscape picture.
        ImageIO.write(new BufferedImage(200, 100, BufferedImage.TYPE_INT_RGB), "png", wide);
        Intent open = new Intent(ctx(), SpaceImageDetailActivity.class).putExtra("position", 0)
                .putExtra("images", new ArrayList<>(Arrays.asList(wide.getPath())))
                .putExtra("width", 90).putExtra("height", 90);
        SpaceImageDetailActivity v = (SpaceImageDetailActivity) Boot.open(open);
        // The 90 × 90 box is fitted to the picture's shape: the width stays 90 and the height is
        // 90 × 100 / 200 = 45.
        assertEquals(Arrays.asList(90, 45), Arrays.asList(ReflectionHelpers.getField(v, "mWidth"),
                ReflectionHelpers.getField(v, "mHeight")));
    }

    @Test
    public void openingMomentsWithoutContactsNeverCrashes() throws Exception {
        // The new-item badge picks a random contact on about one open in five.
        for (int i = 0; i < 30; i++) {
            // If the badge's random branch runs about one open in five, as the comment says,
            // thirty opens all miss it with a chance of about 0.8^30 ≈ 0.1%. A branch that crashed
            // without contacts would almost surely show.
            FrientCircleActivity m = Robolectric.buildActivity(FrientCircleActivity.class).create().get();
            assertEquals(View.GONE, m.findViewById(R.id.headnew).getVisibility());
        }
    }
}
