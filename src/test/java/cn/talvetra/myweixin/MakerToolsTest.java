/*
 * Drives the contacts page, the add-contact and chat-maker tools, the contact profile screens and
 * search, all inside one Robolectric sandbox. Most tests store contacts with MyFriendDao and
 * launch MainWeixin. They then call an activity's click handlers directly, passing null as the
 * view. The results are read back from the static lists in UserDate, from the DAOs' cursors and
 * from views inflated by the adapters. Screens opened for a result are answered through the
 * activity shadow's result queue. Work that the app does on its own threads is waited for with
 * until or joinWorkers before anything is asserted.
 */
package cn.talvetra.myweixin;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.*;

import com.tds.andliumang.R;

import cn.talvetra.myweixin.activity.*;
import cn.talvetra.myweixin.activity.bean.SearchBean;
import cn.talvetra.myweixin.chooseimage.MultiImageSelectorActivity;
import cn.talvetra.myweixin.data.*;
import cn.talvetra.myweixin.tool.*;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.function.BooleanSupplier;
import java.util.stream.Collectors;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** Maker tools, contacts and search: screens started by their intents while MainWeixin runs. */
@RunWith(RobolectricTestRunner.class)
public class MakerToolsTest {
    /**
     * This is the application context: DAOs, preferences and intents built here reach the same
     * data the activities use.
     */
    private final Context ctx = RuntimeEnvironment.getApplication();

    /** The sandbox keeps the app's statics between tests: each one starts, and leaves, a fresh process. */
    @Before
    @After
    public void freshProcess() {
        Boot.freshProcess();
    }

    /** Runs the main looper, frames included, until c holds (about 4 s at most). */
    private static void until(BooleanSupplier c) throws InterruptedException {
        // Each pass moves the main looper's clock 20 ms and also sleeps 20 ms of real time, so
        // worker threads can post messages that the next pass delivers. When c never holds, the
        // final assertTrue fails the test instead of letting it hang.
        for (int i = 0; i < 200 && !c.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(20);
        }
        assertTrue(c.getAsBoolean());
    }

    /** Waits for the app's worker threads to end. */
    private static void joinWorkers() throws InterruptedException {
        // Only threads whose class is declared under the app's package are matched, which means
        // Thread subclasses the app defines. A plain Thread that runs a Runnable is not waited
        // for. Each join gives up after 4 s without failing.
        for (Thread t : Thread.getAllStackTraces().keySet())
            if (t.getClass().getName().startsWith("cn.talvetra.")) t.join(4000);
    }

    /** What a worker thread threw (a device then ends the app) while c ran and the workers ended. */
    private static Throwable workerCrash(Callable<?> c) throws Exception {
        // A one-element array lets the lambda record the throwable. If several workers throw, only
        // the last one is kept, and null means none threw.
        Throwable[] crash = {null};
        Thread.UncaughtExceptionHandler was = Thread.getDefaultUncaughtExceptionHandler();
        // The handler is swapped for the whole process, so a throw on any thread in that window
        // counts, not only the app's.
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> crash[0] = e);
        try {
            c.call();
            joinWorkers();
        } finally {
            // The previous handler is restored even when c itself throws, so later tests get
            // normal crash handling back.
            Thread.setDefaultUncaughtExceptionHandler(was);
        }
        return crash[0];
    }

    /** Stores the contacts in my.db, then starts the app as the launcher does. */
    private MainWeixin start(String... contacts) throws Exception {
        // Every contact gets the same bundled head picture and an empty third field. The rows are
        // written before launch so the main screen reads them as it starts.
        for (String n : contacts) MyFriendDao.getInstance(ctx).insert(n, "avator/head1.jpg", "");
        return Boot.launch(MainWeixin.class);
    }

    private <T extends Activity> T open(Class<T> c) throws Exception {
        // The cast fails at once if Boot.open hands back some other activity.
        return c.cast(Boot.open(new Intent(ctx, c)));
    }

    /**
     * The cursor is drained from its current position and then closed, so callers pass a fresh
     * query and never reuse it. The values come back in the cursor's order.
     */
    private static List<String> column(Cursor c, String col) {
        List<String> out = new ArrayList<>();
        while (c.moveToNext()) out.add(c.getString(c.getColumnIndex(col)));
        c.close();
        return out;
    }

    private static List<String> names(List<User> users) {
        return users.stream().map(User::getName).collect(Collectors.toList());
    }

    private static List<String> chats() {
        return UserDate.wxlist.stream().map(WXinfoUser::getPyname).collect(Collectors.toList());
    }

    /** The contacts page's row at pos, as SortAdapter draws it. */
    private View row(int pos) {
        // A null convertView forces a new row every time, so one row's state never leaks into
        // another. The FrameLayout only serves as the parent the inflater needs.
        return UserDate.adapter.getView(pos, null, new FrameLayout(ctx));
    }

    private static void type(Activity a, int id, String v) {
        ((EditText) a.findViewById(id)).setText(v);
    }

    private static void lay(View page) {
        // Without an exact 320 × 300 measure and layout, views have zero size. Heights such as the
        // side bar's would be 0 and touch positions would map to nothing.
        page.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));
        page.layout(0, 0, 320, 300);
    }

    /** Answers the screen that a started for a result with data; returns the intent that started it. */
    private static Intent pick(Activity a, Intent data) {
        // This consumes the queued request, so a second pick answers the next one. If no activity
        // was started for a result, the dereference throws.
        Intent asked = shadowOf(a).getNextStartedActivityForResult().intent;
        shadowOf(a).receiveResult(asked, Activity.RESULT_OK, data);
        return asked;
    }

    private static Intent paths(String... paths) {
        // The picked paths travel under "select_result" as a String ArrayList, the same extra the
        // picker request is answered with in both test classes.
        return new Intent().putStringArrayListExtra("select_result", new ArrayList<>(Arrays.asList(paths)));
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    private static SearchBean result(SearchActivity s, int i) {
        return (SearchBean) ((ListView) s.findViewById(R.id.listView)).getAdapter().getItem(i);
    }

    private static int results(SearchActivity s) {
        // ListView.getCount includes section title rows, so a count of 3 can mean one title plus
        // the rows under it.
        return ((ListView) s.findViewById(R.id.listView)).getCount();
    }

    @Test
    public void contactsPageSortsBySectionAndSideBarJumps() throws Exception {
        // Six contacts are stored, one of them starting with a digit, so the sort has a "#"
        // section to place after the letter sections.
        MainWeixin main = start("张三", "王五", "9号", "李四", "赵云", "刘备");
        // The list always begins with four fixed entries and ends with a count row, so the six
        // contacts sit at positions 4 to 9, grouped by initial letter. The two L names come first,
        // then the W name, then the two Z names, and the digit name last.
        assertEquals(Arrays.asList("新的朋友", "群聊", "标签", "公众号", "刘备", "李四", "王五", "张三", "赵云", "9号", "6位联系人"),
                names(UserDate.list));
        // A catalog letter shows only on the first row of each section. Fixed row 0 has none, row
        // 4 opens L, row 5 shares L and hides it, row 7 opens Z, and row 9 opens "#".
        assertEquals(View.GONE, row(0).findViewById(R.id.catalog).getVisibility());
        assertEquals("L", text(row(4), R.id.catalog));
        assertEquals(View.GONE, row(5).findViewById(R.id.catalog).getVisibility());
        assertEquals("Z", text(row(7), R.id.catalog));
        assertEquals("#", text(row(9), R.id.catalog));
        // The count row at position 10 hides the row button, so it cannot be tapped like a
        // contact.
        assertEquals(View.GONE, row(10).findViewById(R.id.btn).getVisibility());

        // Both views are private fields, so they are read by reflection, and the fields must keep
        // these names.
        ListView list = ReflectionHelpers.getField(main, "listView");
        SideBar bar = ReflectionHelpers.getField(main, "sideBar");
        // The root is laid out first so the side bar has a real height before it is touched.
        lay(list.getRootView());
        long t = SystemClock.uptimeMillis();
        // y = height × 23.5 / 28 is the middle of slot 23 of 28 equal slots, which is the slot the
        // trailing comment calls W. Taking the slot's middle keeps rounding from landing on a
        // neighbour.
        bar.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, bar.getHeight() * 23.5f / 28, 0)); // "W"
        // A second layout is needed before the new first visible position can be read, because
        // ListView applies a selection on its next layout.
        lay(list.getRootView());
        // Position 6 is the only W contact, so the list scrolled exactly to that section's first
        // row.
        assertEquals(6, list.getFirstVisiblePosition());
    }

    @Test
    public void reopeningTheAppBuildsTheContactsPageOnce() throws Exception {
        // Launching a second time must not add the four fixed entries and the count row again.
        start("张三");
        Boot.launch(MainWeixin.class);
        assertEquals(1, Collections.frequency(names(UserDate.list), "新的朋友"));
        // The count row's text is rebuilt from listtemp's size. With one contact it reads "1位联系人".
        assertEquals(UserDate.listtemp.size() + "位联系人", UserDate.list.get(UserDate.list.size() - 1).getName());
    }

    @Test
    public void addOneStoresTypedRandomAndPickedContacts() throws Exception {
        start();
        AddFrientActivity add = open(AddFrientActivity.class);
        EditText name = add.findViewById(R.id.name);
        name.setText("张三");
        // A typed name is stored and confirmed with a toast.
        add.addone(null);
        assertEquals("添加成功", ShadowToast.getTextOfLatestToast());
        // With the name box empty, addone makes up a contact instead of refusing.
        name.setText("");
        add.addone(null);
        // Seven rows are four fixed entries, two contacts and the count row.
        assertEquals(7, UserDate.list.size());
        assertEquals("2位联系人", UserDate.list.get(6).getName());
        // Whichever listtemp entry is not the typed name is the generated one. Its name is longer
        // than one character and its picture is one of the bundled heads.
        User random = UserDate.listtemp.get(names(UserDate.listtemp).indexOf("张三") == 0 ? 1 : 0);
        assertTrue(random.getName().length() > 1 && random.getPicpath().startsWith("avator/head"));

        add.openCamera(null);
        // openCamera asks for a document with ACTION_OPEN_DOCUMENT, not the camera. The answer
        // here is a file Uri whose path the next added contact takes.
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, pick(add, new Intent().setData(Uri.fromFile(new File("/sdcard/DCIM/li.jpg")))).getAction());
        name.setText("李四");
        add.addone(null);
        // The picked picture is kept as the file's path, not as the Uri string.
        assertEquals("/sdcard/DCIM/li.jpg", UserDate.listtemp.get(names(UserDate.listtemp).indexOf("李四")).getPicpath());
        List<String> stored = column(MyFriendDao.getInstance(ctx).select(), "name");
        assertTrue(stored.containsAll(Arrays.asList("张三", "李四", random.getName())));
        // Exactly three rows reach my.db: the typed name, the generated one and the one with the
        // picked picture.
        assertEquals(3, stored.size());
    }

    @Test
    public void aPickedPictureWithNoFileIsRefusedAndAddOneStillWorks() throws Exception {
        start();
        AddFrientActivity add = open(AddFrientActivity.class);
        add.openCamera(null);
        // A content Uri with no file behind it is refused with a toast.
        pick(add, new Intent().setData(Uri.parse("content://cloud.photos/1")));
        assertEquals("图片损坏，请重新选择", ShadowToast.getTextOfLatestToast());
        add.addone(null);
        // After a refused pick, addone falls back to a bundled head picture instead of keeping the
        // bad Uri.
        assertTrue(UserDate.listtemp.get(0).getPicpath().startsWith("avator/head"));
    }

    @Test
    public void addTwentyThenDeleteAll() throws Exception {
        start("张三");
        AddFrientActivity add = open(AddFrientActivity.class);
        // addtwoth2 adds twenty generated contacts to the one already stored, so the count row
        // reads 21.
        add.addtwoth2(null);
        assertEquals("21位联系人", UserDate.list.get(UserDate.list.size() - 1).getName());
        add.clickall(null);
        assertEquals("清理成功", ShadowToast.getTextOfLatestToast());
        // clickall empties the whole list, including the four fixed entries and the count row, as
        // well as the database.
        assertEquals(0, UserDate.list.size());
        assertEquals(0, column(MyFriendDao.getInstance(ctx).select(), "name").size());
    }

    @Test
    public void addNameScreenCleansItsBox() throws Exception {
        start();
        AddFrientActivity add = open(AddFrientActivity.class);
        // addname opens AddNameActivity. Boot.next is expected to build the activity that was
        // started from add.
        add.addname(null);
        AddNameActivity names = (AddNameActivity) Boot.next(add);
        EditText box = names.findViewById(R.id.name);
        box.setText("张三\n李四");
        names.clean(null);
        assertEquals("", box.getText().toString());
    }

    @Test
    public void rowOpensProfileAndLongPressDeletesContact() throws Exception {
        MainWeixin main = start("张三", "李四");
        // With two contacts, position 4 holds the L contact and position 5 the Z contact.
        row(5).findViewById(R.id.btn).performClick();
        assertEquals(FrientInfoActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        // The tapped row's position is left in UserDate.position. The profile screens depend on
        // this to know which contact they show.
        assertEquals(5, UserDate.position);

        // A long press opens DelQunfaActivity as a confirmation instead of deleting at once.
        row(5).findViewById(R.id.btn).performLongClick();
        DelQunfaActivity del = (DelQunfaActivity) Boot.next(main);
        del.btn_del(null);
        assertTrue(del.isFinishing());
        // Confirming removes the contact from the list and the database and refreshes the count
        // row to one.
        assertEquals(Arrays.asList("新的朋友", "群聊", "标签", "公众号", "李四", "1位联系人"), names(UserDate.list));
        assertEquals(Arrays.asList("李四"), column(MyFriendDao.getInstance(ctx).select(), "name"));
    }

    @Test
    public void profileShowsWhatItsSettingsSaved() throws Exception {
        MainWeixin main = start("张三", "李四");
        row(5).findViewById(R.id.btn).performClick(); // 张三, the second contact: prefs frientinfo2
        // The profile is built from the exact intent the row started, so it sees the same extras
        // and the same UserDate.position.
        ActivityController<FrientInfoActivity> info =
                Robolectric.buildActivity(FrientInfoActivity.class, shadowOf(main).getNextStartedActivity()).setup();
        assertEquals(View.GONE, info.get().findViewById(R.id.my_name).getVisibility());
        assertEquals(View.GONE, info.get().findViewById(R.id.peq1).getVisibility());
        // Before anything is saved, each picture slot is either empty or a path under pyqtu/1000.
        for (String p : FrientInfoActivity.bean.picpath) assertTrue(p.isEmpty() || p.startsWith("pyqtu/1000"));
        info.get().shezhi(null);
        FrientInfoShezhiActivity set = (FrientInfoShezhiActivity) Boot.next(info.get());
        // The settings screen's number field shows 2, matching the frientinfo2 prefs that belong
        // to the second contact.
        assertEquals("2", ((EditText) set.findViewById(R.id.num)).getText().toString());
        type(set, R.id.name, "老张");
        type(set, R.id.name2, "张三丰");
        type(set, R.id.weixinhao, "zs01");
        type(set, R.id.add, "北京");
        type(set, R.id.sex, "男");
        set.chooseone(null);
        // chooseone asks the picker for a single picture: select_count_mode 0.
        Intent one = pick(set, paths("avator/head5.jpg"));
        assertEquals(MultiImageSelectorActivity.class.getName(), one.getComponent().getClassName());
        // A mode of -1 would mean the extra was never put.
        assertEquals(0, one.getIntExtra("select_count_mode", -1));
        set.chooseimage(null);
        // chooseimage allows up to four pictures per request, matching the four slots.
        assertEquals(4, pick(set, paths("avator/head2.jpg", "avator/head3.jpg")).getIntExtra("max_select_count", 0));
        ((CheckBox) set.findViewById(R.id.pic1)).setChecked(true);
        // Checking pic1 marks slot 0 before saving, and the profile later shows shipin1 for it.
        set.sure(null);
        assertEquals("设置成功", ShadowToast.getTextOfLatestToast());
        set.back(null);

        // The profile re-reads what was saved only when it comes back to the front. Cycling it
        // through pause, stop, restart and resume is what shows the new values.
        info.pause().stop().restart().resume();
        View shown = info.get().findViewById(android.R.id.content);
        assertEquals("老张", text(shown, R.id.my_name));
        assertEquals("昵称：张三丰", text(shown, R.id.my_name2));
        assertEquals("微信号：zs01", text(shown, R.id.my_wxhao));
        assertEquals("地区：北京", text(shown, R.id.my_add));
        // Typing 男 in the sex box makes the profile show the man drawable.
        assertEquals(R.drawable.man, shadowOf(((ImageView) shown.findViewById(R.id.sex)).getDrawable()).getCreatedFromResId());
        assertEquals(View.VISIBLE, shown.findViewById(R.id.peq1).getVisibility()); // slot 0 from frientinfo2
        assertEquals(View.VISIBLE, shown.findViewById(R.id.shipin1).getVisibility());
        assertEquals(View.VISIBLE, shown.findViewById(R.id.peq2).getVisibility());
        // Two pictures were picked, so slots 0 and 1 show and slot 2 stays hidden. Only slot 0 had
        // its checkbox set, so only shipin1 shows.
        assertEquals(View.GONE, shown.findViewById(R.id.shipin2).getVisibility());
        assertEquals(View.GONE, shown.findViewById(R.id.peq3).getVisibility());
    }

    @Test
    public void savedProfilePicturesMatchTheSlotsShown() throws Exception {
        UserDate.position = 5; // prefs frientinfo2
        SharedPreferences p = ctx.getSharedPreferences("frientinfo2", 0);
        // A picture saved earlier in slot 3 checks that a new pick does not leave stale slots
        // behind.
        p.edit().putString("picpath3", "avator/head9.jpg").commit();
        FrientInfoShezhiActivity set = open(FrientInfoShezhiActivity.class);
        set.chooseimage(null);
        // The three picked paths take slots 0 to 2, and the earlier slot-3 picture does not
        // survive the pick.
        pick(set, paths("avator/head2.jpg", "avator/head3.jpg", "avator/head4.jpg"));
        // Each tile empties its own slot in place without shifting the others. Tapping tiles 1 and
        // 3 clears slots 0 and 2, leaving only head3 in slot 1.
        set.findViewById(R.id.picpath1).performClick();
        set.findViewById(R.id.picpath3).performClick();
        set.sure(null);
        // Emptied slots are saved as empty strings rather than removed, so all four keys exist.
        assertEquals(Arrays.asList("", "avator/head3.jpg", "", ""), Arrays.asList(p.getString("picpath0", null),
                p.getString("picpath1", null), p.getString("picpath2", null), p.getString("picpath3", null)));
    }

    @Test
    public void makeChatsAddsSingleAndGroupRows() throws Exception {
        ListView lv = ReflectionHelpers.getField(start("张三"), "wxlistView");
        AddTalkActivity talk = open(AddTalkActivity.class);
        // onclick first clears the chat rows and the talk table, so the following rows are the
        // only ones.
        talk.onclick(null);
        type(talk, R.id.name, "王老板");
        type(talk, R.id.info, "晚上见");
        type(talk, R.id.time, "9:05");
        type(talk, R.id.numinfo, "3");
        // A new row goes to the top of the list, at index 0. Its time gets a day prefix before the
        // typed 9:05, and its unread count comes from numinfo.
        talk.addone(null);
        WXinfoUser boss = UserDate.wxlist.get(0);
        assertEquals("王老板", boss.getPyname());
        assertTrue(boss.getTime().endsWith("日 9:05"));
        assertEquals(3, boss.getInfonum());
        type(talk, R.id.name, "");
        // An empty name makes addone use a stored contact's name instead.
        talk.addone(null);
        assertTrue(chats().contains("张三"));

        type(talk, R.id.name, "家人群");
        type(talk, R.id.numinfo, "");
        // onqunliao builds the group row on a worker thread.
        talk.onqunliao(null);
        joinWorkers();
        assertEquals(lv.getCount(), lv.getAdapter().getCount()); // the worker leaves the list to the UI thread
        // Only after the worker has ended does idling the main looper deliver its message and
        // insert the row.
        Boot.idle();
        WXinfoUser group = UserDate.wxlist.get(chats().indexOf("家人群"));
        // An empty numinfo gives a group row the count 1000.
        assertEquals(1000, group.getInfonum());
        assertTrue(new File(group.getPicpath()).length() > 0);
        // The talk table keeps rows in the order they were added, even though the screen list puts
        // new rows at the top.
        assertEquals(Arrays.asList("王老板", "张三", "家人群"), column(TalkDao.getInstance(ctx).select(), "name"));
    }

    @Test
    public void rowTypedAfterAnAccountRowTakesAContactsPicture() throws Exception {
        start("张三");
        AddTalkActivity talk = open(AddTalkActivity.class);
        // The account row comes first, so the next typed row must still get a contact's picture
        // instead of the account's.
        for (String n : new String[]{"服务通知", "王老板"}) {
            type(talk, R.id.name, n);
            talk.addone(null);
        }
        assertEquals("avator/head1.jpg", UserDate.wxlist.get(chats().indexOf("王老板")).getPicpath());
    }

    @Test
    public void makeChatsNeedsAContactAndAddsAccountsUntilAllAreThere() throws Exception {
        start();
        AddTalkActivity talk = open(AddTalkActivity.class);
        talk.onclick(null);
        // With no contacts and no name there is nothing to use, so a toast refuses and no row is
        // added.
        talk.addone(null); // no name and no contact to take one from
        assertEquals("请先添加好友", ShadowToast.getTextOfLatestToast());
        assertEquals(0, UserDate.wxlist.size());
        // Each addfuwu adds one of six account rows, and a seventh call is refused with a toast.
        for (int i = 0; i < 6; i++) talk.addfuwu(null);
        assertTrue(chats().containsAll(Arrays.asList("腾讯新闻", "服务通知", "订阅号消息", "文件传输助手", "微信支付", "微信运动")));
        talk.addfuwu(null);
        assertEquals("已全部添加完了，无法再添加", ShadowToast.getTextOfLatestToast());
        // addgzh adds nine accounts, some of whose names are HTML font markup, before it too
        // refuses.
        for (int i = 0; i < 9; i++) talk.addgzh(null);
        assertTrue(chats().contains("<font color='#5a6791'>爱奇艺VIP</font>"));
        talk.addgzh(null);
        assertEquals("已全部添加完了，无法再添加", ShadowToast.getTextOfLatestToast());
        // Fifteen rows in all: six from addfuwu and nine from addgzh.
        assertEquals(15, UserDate.wxlist.size());
    }

    @Test
    public void makeChatsRenamesRowsTogglesDotAndClears() throws Exception {
        start("张三");
        AddTalkActivity talk = open(AddTalkActivity.class);
        talk.onclick(null);
        type(talk, R.id.name, "王老板");
        talk.addone(null);
        // liechange renames rows to contact names on another thread, so the test polls until the
        // only row carries the single contact's name.
        talk.liechange(null);
        // The rename also reaches the talk table.
        until(() -> chats().equals(Arrays.asList("张三")));
        assertEquals(Arrays.asList("张三"), column(TalkDao.getInstance(ctx).select(), "name"));

        Button dot = talk.findViewById(R.id.addfaxianhd);
        // addhd toggles UserDate.isfaxianhd on each call and relabels the button it is passed.
        // Calling it twice must restore false.
        talk.addhd(dot);
        assertTrue(UserDate.isfaxianhd);
        assertEquals("去发现红点", dot.getText().toString());
        talk.addhd(dot);
        assertFalse(UserDate.isfaxianhd);

        // A second onclick clears both the list and the talk table.
        talk.onclick(null);
        assertEquals(0, UserDate.wxlist.size());
        assertEquals(0, column(TalkDao.getInstance(ctx).select(), "name").size());
    }

    @Test
    public void batchChangesWithoutContactsKeepRowsAndDoNotCrash() throws Exception {
        start();
        AddTalkActivity talk = open(AddTalkActivity.class);
        // With no contacts, liechange's worker must not throw. workerCrash returns null only when
        // nothing was thrown while the workers ran.
        assertNull(workerCrash(() -> {
            talk.liechange(null);
            return null;
        }));
        // oldliechange with no contacts must also leave the default rows, so the first row still
        // has its default title.
        talk.oldliechange(null);
        assertEquals("击碎屏幕", UserDate.wxlist.get(0).getPyname());
    }

    @Test
    public void groupChatWithAContactsGalleryPictureIsAdded() throws Exception {
        // This contact's picture is a gallery path, not a bundled one, and is stored before
        // launch.
        MyFriendDao.getInstance(ctx).insert("张三", "/sdcard/DCIM/a.jpg", "");
        start();
        AddTalkActivity talk = open(AddTalkActivity.class);
        type(talk, R.id.name, "家人群");
        // The group picture is built from that path on the worker, which must not throw.
        assertNull(workerCrash(() -> {
            talk.onqunliao(null);
            return null;
        }));
        Boot.idle();
        assertTrue(chats().contains("家人群"));
    }

    @Test
    public void makeChatsOpensAccountChatSetupAndClearsRedPacketChat() throws Exception {
        start();
        AddTalkActivity talk = open(AddTalkActivity.class);
        // startsetgzh opens SetGzhChatActivity.
        talk.startsetgzh(null);
        assertTrue(Boot.next(talk) instanceof SetGzhChatActivity);
        ChatMsgEntity msg = new ChatMsgEntity();
        msg.name = "张三";
        msg.text = "红包";
        CharHbDao.getInstance(ctx).insert(msg);
        ChatHBActivity.mDataArrays.add(msg);
        // cleantalk empties both the static ChatHBActivity.mDataArrays list and the CharHbDao
        // table.
        talk.cleantalk(null);
        assertEquals(0, ChatHBActivity.mDataArrays.size());
        assertEquals(0, column(CharHbDao.getInstance(ctx).select(), "name").size());
    }

    @Test
    public void searchFindsContactsByNameAndPinyin() throws Exception {
        MainWeixin main = start("张三", "李四");
        ((ListView) ReflectionHelpers.getField(main, "listView")).getRootView().findViewById(R.id.seek).performClick();
        SearchActivity s = (SearchActivity) Boot.next(main);
        EditText box = s.findViewById(R.id.search);
        // Search results arrive from worker threads, so every change to the box is followed by
        // until.
        box.setText("三");
        until(() -> results(s) == 3);
        assertEquals("联系人", result(s, 0).getToptitle());
        // The matched characters are wrapped in a font tag in the row's name. Here only the
        // character typed is coloured.
        assertEquals("张<font color='#02bf59'>三</font>", result(s, 1).getName());
        // "ls" matches by the pinyin initials of the L contact, and then the whole name is
        // coloured.
        box.setText("ls");
        until(() -> results(s) == 3 && result(s, 1).getName().contains("李"));
        assertEquals("<font color='#02bf59'>李四</font>", result(s, 1).getName());
        ListView list = s.findViewById(R.id.listView);
        // The row is inflated straight from the adapter, so its button can be clicked without the
        // list being laid out.
        list.getAdapter().getView(1, null, list).findViewById(R.id.btn).performClick();
        assertTrue(Boot.next(s) instanceof SearchInfoActivity);

        // cleanset empties the box and hides the results list.
        s.cleanset(null);
        assertEquals("", box.getText().toString());
        assertEquals(View.GONE, list.getVisibility());
        s.back(null);
        assertTrue(s.isFinishing());
    }

    @Test
    public void aNewQueryShowsOnlyItsOwnRows() throws Exception {
        start("张三");
        SearchActivity s = open(SearchActivity.class);
        EditText box = s.findViewById(R.id.search);
        // The first query is replaced before its rows have come in.
        box.setText("腾");
        box.setText("三"); // typed on before the first query's rows are in
        for (int i = 0; i < 4; i++) { // each step of the chains: their threads end, then their messages run
            joinWorkers();
            Boot.idle();
        }
        // Only the second query's three rows may show. A late answer to the first query must not
        // add to or replace them.
        assertEquals(3, results(s));
        assertEquals("张<font color='#02bf59'>三</font>", result(s, 1).getName());
    }

    @Test
    public void resultRowsOfBothKindsScrollInWithTheirOwnLayouts() throws Exception {
        // A contact whose name contains the account query makes the results hold both a contact
        // section and an account section.
        start("梨花网络客服");
        SearchActivity s = open(SearchActivity.class);
        ((EditText) s.findViewById(R.id.search)).setText("梨花网络");
        until(() -> results(s) == 5);
        ListView list = s.findViewById(R.id.listView);
        // A 100 px tall list shows only the contact section's rows at first.
        list.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 320, 100); // the contact section's rows
        // Scrolling by 150 px in two steps makes the list recycle rows. The account rows coming in
        // must be inflated with their own layout instead of a recycled contact row.
        list.scrollListBy(75);
        list.scrollListBy(75); // they leave, the two account rows come in
        assertEquals("梨花网络", text(list.getChildAt(list.getChildCount() - 1), R.id.name));
    }

    @Test
    public void accountPageUnderlinesItsFirstTab() throws Exception {
        SearchSGzhInfoActivity page = open(SearchSGzhInfoActivity.class);
        // The page is opened without a launch, and its tab already has a width, so layout happened
        // during setup.
        int tab = page.findViewById(R.id.text1).getWidth();
        assertTrue(tab > 0);
        // The underline is sized to exactly one tab's width.
        assertEquals(tab, page.findViewById(R.id.img_tab_now).getLayoutParams().width);
    }

    @Test
    public void searchShowsFunctionAndAccountRows() throws Exception {
        start("梨花网络客服");
        SearchActivity s = open(SearchActivity.class);
        EditText box = s.findViewById(R.id.search);
        // The function query finds rows in a function section, whose title is read from row 0.
        box.setText("腾讯"); // the worker threads' rows reach the list on the UI thread
        until(() -> results(s) == 8);
        assertEquals("功能", result(s, 0).getToptitle());
        assertEquals("<font color='#02bf59'>腾讯</font>新闻", result(s, 1).getName());

        // This query matches only an account row.
        box.setText("海流网络");
        until(() -> results(s) == 2);
        // Row 1 has type 1, the account kind, which gives it the midd2 view that opens the account
        // page.
        assertEquals(1, result(s, 1).getType());
        ListView list = s.findViewById(R.id.listView);
        list.getAdapter().getView(1, null, list).findViewById(R.id.midd2).performClick();
        assertTrue(Boot.next(s) instanceof SearchGzhInfoActivity);
        // The tapped row's bean is handed over through the static
        // SearchGzhInfoActivity.searchBean, so it is the same instance, not a copy.
        assertSame(result(s, 1), SearchGzhInfoActivity.searchBean);

        box.setText("梨花网络");
        until(() -> results(s) == 5);
        // Row 4 is the account row, carrying a bundled picture path under search/.
        assertEquals("search/lihua.jpg", result(s, 4).getPath());
        list.getAdapter().getView(1, null, list).findViewById(R.id.btn).performClick();
        assertTrue(Boot.next(s) instanceof SearchSGzhInfoActivity);
    }
}
