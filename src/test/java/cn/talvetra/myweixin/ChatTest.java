/*
 * Drives the chat screens end to end under Robolectric. Each test starts from a clean process,
 * opens an activity, acts on its views as a user would, and follows each intent a screen starts
 * into a live controller for the next screen. Data moves between screens through static state: the
 * contact in SearchGzhInfoActivity.searchBean, the lists in UserDate and
 * ChatHBActivity.mDataArrays, and the follow and change flags. Delayed animations and finishes are
 * reached by advancing the paused main looper (later, Boot.idle, Boot.until). Worker threads are
 * awaited by polling a Handler's queue (posted).
 */
package cn.talvetra.myweixin;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.*;

import com.tds.andliumang.R;

import cn.talvetra.myweixin.activity.*;
import cn.talvetra.myweixin.activity.bean.SearchBean;
import cn.talvetra.myweixin.data.CharHbDao;
import cn.talvetra.myweixin.data.SharedData;
import cn.talvetra.myweixin.data.TalkDao;
import cn.talvetra.myweixin.tool.UniCode;
import cn.talvetra.myweixin.tool.UserDate;
import cn.talvetra.myweixin.tool.WXinfoUser;

import java.awt.image.BufferedImage;
import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class ChatTest {

    /** Statics outlive a test in Robolectric's shared class loader: start each test as a fresh process. */
    @Before
    public void freshProcess() {
        Boot.freshProcess();
        // The three flags are cleared one by one after the Boot reset, because later tests expect
        // them to start false: the follow test expects the not-followed bar first, and the sheet
        // test asserts that ischange turns true.
        SearchGzhInfoActivity.isguanzhu = SearchGzhInfoActivity2.isguanzhu = MyErweimaActivity.ischange = false;
    }

    static Context ctx() {
        // The same application object serves every helper in a test, so preferences and databases
        // written through it are what the activities read.
        return RuntimeEnvironment.getApplication();
    }

    static void later(long ms) {
        // idleFor moves the paused main looper's clock forward by ms and runs every message due by
        // then, so postDelayed animations and finish calls fire without real waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** The controller of the screen that `from` started last. */
    static <T extends Activity> ActivityController<T> follow(Activity from, Class<T> expected) {
        // getNextStartedActivity removes the intent it returns, so a second follow on the same
        // activity sees the start after it. If nothing was started, next is null and getComponent
        // throws.
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(expected.getName(), next.getComponent().getClassName());
        // setup runs the full create, start and resume sequence with the started intent's extras.
        // Boot.idle then drains whatever the new screen posted while it was created.
        ActivityController<T> c = Robolectric.buildActivity(expected, next).setup();
        Boot.idle();
        return c;
    }

    static <T extends Activity> T open(Class<T> c) throws Exception {
        return c.cast(Boot.open(new Intent(ctx(), c)));
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static View row(Activity a, int position) {
        ListView lv = a.findViewById(R.id.listview);
        // getChildAt indexes only the rows on screen, so the adapter position is shifted by the
        // first visible position. For example, position 5 with first visible 3 gives child 2. A
        // row scrolled out of view gives null.
        return lv.getChildAt(position - lv.getFirstVisiblePosition());
    }

    /** Presses and releases a chat bubble's picture. */
    static void tapBubble(Activity chat, int position) {
        View pic = row(chat, position).findViewById(R.id.picimage);
        // A down followed by an up at (0,0) gives the picture a complete press, so a handler that
        // acts on either phase of the touch sees it.
        pic.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        pic.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
    }

    static void type(Activity a, int id, String s) {
        ((EditText) a.findViewById(id)).setText(s);
    }

    static MainWeixin tapMainRow(MainWeixin main, int position) {
        ((ListView) main.findViewById(R.id.listView)).getChildAt(position).findViewById(R.id.wxrelat).performClick();
        // Advances the looper 400 ms so whatever the click posted has run before the caller reads
        // the started intent.
        later(400);
        return main;
    }

    static void setBean(String name, String path) {
        // Only the name and picture path are filled; the other fields stay empty or false. The
        // chat activities read this static field as the contact they talk to.
        SearchGzhInfoActivity.searchBean = new SearchBean("", path, name, "", "", false);
    }

    /** Waits, without running the main looper, until a worker has posted what to h. */
    static void posted(Handler h, int what) throws InterruptedException {
        // Polls every 10 ms for at most 300 rounds (about 3 s) and then returns whether or not the
        // message came. Because the main looper is not run, the message stays queued and
        // hasMessages stays true until the test idles.
        for (int i = 0; i < 300 && !h.hasMessages(what); i++) Thread.sleep(10);
    }

    /**
     * One down event shared by the tests that pass a back key straight to onKeyDown.
     */
    static final KeyEvent BACK = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);

    @Test
    public void redPacketRowSendsPacketThatOpensAndReadsAsReceived() throws Exception {
        // Launching the main screen fills UserDate.wxlist; its row 2 is the red-packet
        // conversation these steps open.
        MainWeixin main = Boot.launch(MainWeixin.class);
        // The profile is set after launch but before the chat opens, so the chat title and packet
        // title read these values.
        UserDate.myinfo.setName("小明");
        UserDate.myinfo.setPath("avator/head1.jpg");
        ActivityController<ChatHBActivity> chatC = follow(tapMainRow(main, 2), ChatHBActivity.class);
        ChatHBActivity chat = chatC.get();
        assertEquals("小明", text(chat, R.id.toptitle));
        assertEquals(1, ((ListView) chat.findViewById(R.id.listview)).getCount());
        // true marks a received message here; the sender's own packet reads false in
        // redPacketChatSendsTextAndPacketsAndKeepsHistory.
        assertTrue(ChatHBActivity.mDataArrays.get(0).getMsgType());
        assertEquals("红包", CharHbDao.getInstance(chat).readdate(chat).get(0).getText());

        tapBubble(chat, 0);
        HongBaoActivity card = follow(chat, HongBaoActivity.class).get();
        // The card only becomes usable once alltemp is shown, so the test waits for that instead
        // of a fixed delay.
        Boot.until(() -> card.findViewById(R.id.alltemp).getVisibility() == View.VISIBLE);
        assertEquals("小明的红包", text(card, R.id.title));
        // Registers the raw audio resource's URI with a 500 ms duration and no preparation delay,
        // so the card's player can prepare and complete inside the shadow.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://" + ctx().getPackageName() + "/" + R.raw.audio),
                new ShadowMediaPlayer.MediaInfo(500, 0));
        List<ShadowMediaPlayer> players = new ArrayList<>();
        // The create listener records each player's shadow, so the assertions below can count
        // players and read their final state.
        ShadowMediaPlayer.setCreateListener((p, s) -> players.add(s));
        card.findViewById(R.id.frame_image).performClick();
        Boot.until(() -> shadowOf(card).peekNextStartedActivity() != null);
        HongbaoLinquActivity got = follow(card, HongbaoLinquActivity.class).get();
        assertEquals("小明的红包", text(got, R.id.title));
        assertEquals("小明", text(got, R.id.pyname));
        assertTrue(text(got, R.id.mesinfo).matches("\\d{1,2}:\\d\\d"));
        assertTrue(card.isFinishing());
        // 500 ms covers the whole 500 ms sound. One player in END state shows it was created once
        // and released after playing.
        later(500);
        assertEquals(1, players.size()); // one player for the sound, released once it has played
        assertEquals(ShadowMediaPlayer.State.END, players.get(0).getState());
        got.onKeyDown(KeyEvent.KEYCODE_BACK, BACK);
        assertTrue(got.isFinishing());

        // Cycling the chat through restart makes it reload its rows from CharHbDao, where opening
        // the packet stored the clicked mark.
        chatC.pause().stop().restart().resume();
        Boot.idle();
        assertTrue(CharHbDao.getInstance(chat).readdate(chat).get(0).isIsclick());
        assertEquals(View.VISIBLE, row(chat, 0).findViewById(R.id.hongbaolinear).getVisibility());
        // Opening the packet also rewrites the summary of the main list's row 2.
        assertEquals("你领取了小明的红包", UserDate.wxlist.get(2).getMesinfo());

        tapBubble(chat, 0);
        // A second tap on a packet already claimed goes straight to HongbaoLinquActivity2 instead
        // of the opening card.
        HongbaoLinquActivity2 again = follow(chat, HongbaoLinquActivity2.class).get();
        again.onBackPressed();
        assertTrue(again.isFinishing());
    }

    @Test
    public void chatImageZoomsInViewerWhoseBarOpensSheetAndBackZoomsOut() throws Exception {
        setBean("阿强", "avator/head2.jpg");
        ChatHBActivity chat = open(ChatHBActivity.class);
        // Sending an asset path makes the bubble show that image instead of text; sent is called
        // with null in place of the clicked view.
        type(chat, R.id.et_sendmessage, "avator/head3.jpg");
        chat.sent(null);
        Boot.idle();
        assertNotNull(((ImageView) row(chat, 0).findViewById(R.id.picimage)).getDrawable());

        tapBubble(chat, 0);
        SpaceImageDetailActivity2 viewer = follow(chat, SpaceImageDetailActivity2.class).get();
        // The viewer loads its image after a delay, so the drawable is checked only after 400 ms.
        later(400);
        assertNotNull(((ImageView) viewer.findViewById(R.id.myimage)).getDrawable());
        View bar = viewer.findViewById(R.id.bottom_leanr);
        assertEquals(View.VISIBLE, bar.getVisibility());
        bar.performClick();
        assertEquals(HongbaoGzhActivity.class.getName(), shadowOf(viewer).getNextStartedActivity().getComponent().getClassName());
        viewer.onBackPressed();
        // Back first starts a zoom-out animation. The activity finishes only after it runs, so it
        // is not finishing yet at this point and is finishing 400 ms later.
        assertFalse(viewer.isFinishing());
        later(400);
        assertTrue(viewer.isFinishing());
    }

    @Test
    public void landscapeChatImageZoomsFromABoxOfItsOwnShape() throws Exception {
        File wide = new File(ctx().getCacheDir(), "wide.png");
        // A blank 200×100 landscape PNG in the cache dir, passed as a file path.
        ImageIO.write(new BufferedImage(200, 100, BufferedImage.TYPE_INT_RGB), "png", wide);
        SpaceImageDetailActivity2 v = (SpaceImageDetailActivity2) Boot.open(new Intent(ctx(), SpaceImageDetailActivity2.class)
                .putExtra("images", new ArrayList<>(List.of(wide.getPath()))).putExtra("width", 90).putExtra("height", 90));
        // The 90×90 box from the extras is reshaped to the image's proportions: width stays 90 and
        // height becomes 90 × 100 / 200 = 45. The private fields are read by reflection.
        assertEquals(List.of(90, 45), List.of(ReflectionHelpers.getField(v, "mWidth"), ReflectionHelpers.getField(v, "mHeight")));
    }

    @Test
    public void imageTappedInAccountChatOpensViewerBeforeRedPacketChatEverOpened() throws Exception {
        setBean("极跃网络", "search/lihua.jpg");
        ChatActivity chat = open(ChatActivity.class);
        // The greeting arrives after a delay, so the wait is for the single greeting row before
        // sending.
        Boot.until(() -> ((ListView) chat.findViewById(R.id.listview)).getCount() == 1);
        type(chat, R.id.et_sendmessage, "avator/head3.jpg");
        chat.sent(null);
        Boot.idle();
        // A null static here proves no red-packet chat has existed in this process. The tap on row
        // 1 (row 0 is the greeting) must still open the viewer without it.
        assertNull(ChatHBActivity.myActivity);
        tapBubble(chat, 1);
        follow(chat, SpaceImageDetailActivity2.class);
    }

    @Test
    public void sheetOpensAccountPage() throws Exception {
        HongbaoGzhActivity sheet = open(HongbaoGzhActivity.class);
        sheet.opengzh(null);
        // The sheet starts the account page after a delay and finishes itself.
        Boot.until(() -> shadowOf(sheet).peekNextStartedActivity() != null);
        assertTrue(sheet.isFinishing());
        assertEquals("极跃网络", text(follow(sheet, SearchGzhInfoActivity2.class).get(), R.id.my_name));
    }

    @Test
    public void sheetChangesStyleOnlyWithTwoSavedCodesAndCancelOrBackSlidesAway() throws Exception {
        UserDate.myinfo.setErweimapath("/sd/a.jpg");
        // SaveString takes the value before the key; a single saved code lives under the index-0
        // key.
        SharedData.SaveString(ctx(), "/sd/a.jpg", "ERWEIMALIST0");
        HongbaoGzhActivity one = open(HongbaoGzhActivity.class);
        // With only one code the path stays the same, but ischange is still raised and the sheet
        // slides away within 500 ms.
        one.change(null);
        assertEquals("/sd/a.jpg", UserDate.myinfo.getErweimapath());
        assertTrue(MyErweimaActivity.ischange);
        later(500);
        assertTrue(one.isFinishing());

        // Clearing the cached list makes the next change reload the codes from preferences, which
        // now hold two.
        UserDate.myinfo.setErweimapaths(null);
        SharedData.SaveString(ctx(), "/sd/b.jpg", "ERWEIMALIST1");
        // A single change may leave the first code selected, so up to 20 fresh sheets try until
        // the path moves.
        for (int i = 0; i < 20 && UserDate.myinfo.getErweimapath().equals("/sd/a.jpg"); i++) {
            open(HongbaoGzhActivity.class).change(null);
        }
        assertEquals("/sd/b.jpg", UserDate.myinfo.getErweimapath());

        HongbaoGzhActivity cancel = open(HongbaoGzhActivity.class);
        cancel.quxiao(null);
        // Cancel and back both start a slide-out animation, so the sheet finishes only after 300
        // ms have been run.
        assertFalse(cancel.isFinishing());
        later(300);
        assertTrue(cancel.isFinishing());
        HongbaoGzhActivity back = open(HongbaoGzhActivity.class);
        back.onKeyDown(KeyEvent.KEYCODE_BACK, BACK);
        later(300);
        assertTrue(back.isFinishing());
    }

    @Test
    public void followShowsSpinnerThenAccountChatAndFollowedBarOnReturn() throws Exception {
        setBean("极跃网络", "search/lihua.jpg");
        // Both page classes share the layout ids and a public guanzhu(View) method but no common
        // type, so the method is found and called by reflection.
        for (Class<? extends Activity> cls : List.of(SearchGzhInfoActivity2.class, SearchGzhInfoActivity.class)) {
            ActivityController<? extends Activity> pageC = Robolectric.buildActivity(cls, new Intent(ctx(), cls)).setup();
            Activity page = pageC.get();
            assertEquals(View.VISIBLE, page.findViewById(R.id.notguanzhu).getVisibility());
            cls.getMethod("guanzhu", View.class).invoke(page, (Object) null);
            ZhuanQuanActivity spin = follow(page, ZhuanQuanActivity.class).get();
            assertEquals("正在添加...", text(spin, R.id.zhuanquancon).trim());
            assertEquals(spin, ZhuanQuanActivity.zhuanquanactivity);
            // 2300 ms covers the spinner's whole life. By then it has finished and the page has
            // started the account chat.
            later(2300);
            assertTrue(spin.isFinishing());
            assertEquals(ChatActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
            // Resuming makes the page re-read its static isguanzhu flag, which following set, so
            // the followed bar replaces the follow button.
            pageC.pause().stop().restart().resume();
            assertEquals(View.VISIBLE, page.findViewById(R.id.guanzhued).getVisibility());
            assertEquals(View.INVISIBLE, page.findViewById(R.id.notguanzhu).getVisibility());
        }
    }

    @Test
    public void accountChatGreetsRepliesAddsRowAndOpensProfile() throws Exception {
        // The main screen must exist first, because sending adds a conversation row to
        // UserDate.wxlist.
        Boot.launch(MainWeixin.class);
        setBean("阿强", "avator/head2.jpg");
        ChatActivity chat = open(ChatActivity.class);
        ListView lv = chat.findViewById(R.id.listview);
        assertEquals("已关注", ShadowToast.getTextOfLatestToast());
        assertEquals("阿强", text(chat, R.id.toptitle));
        Boot.until(() -> lv.getCount() == 1);
        assertEquals("我爱我祖国. ", ((ChatMsgEntity) lv.getItemAtPosition(0)).getText());

        type(chat, R.id.et_sendmessage, "你好");
        chat.sent(null);
        ChatMsgEntity mine = (ChatMsgEntity) lv.getItemAtPosition(1);
        // false marks the user's own message.
        assertFalse(mine.getMsgType());
        assertEquals("你好", mine.getText());
        // Sending to a new contact adds a main-list row whose name contains the contact and whose
        // summary begins with the reply prefix. The same name is stored through TalkDao.
        WXinfoUser added = UserDate.wxlist.stream().filter(u -> u.getPyname().contains("阿强")).findFirst().get();
        assertTrue(added.getMesinfo().startsWith("我的祖囯"));
        Cursor c = TalkDao.getInstance(chat).select();
        assertTrue(c.moveToFirst());
        assertEquals(added.getPyname(), c.getString(c.getColumnIndex("name")));
        // The worker posts what 0 first; running the looper once handles it before the reply is
        // awaited.
        posted(chat.tohandle, 0);
        shadowOf(Looper.getMainLooper()).idle();
        type(chat, R.id.et_sendmessage, "在");
        // The reply message is still queued when this returns. Equal counts show the list's
        // adapter has not been changed off the UI thread; the row appears only when the looper
        // runs.
        posted(chat.tohandle, 1);
        assertEquals(lv.getCount(), lv.getAdapter().getCount()); // the reply reaches the list on the UI thread
        Boot.until(() -> lv.getCount() == 3);
        // The arriving reply leaves text the user typed meanwhile untouched.
        assertEquals("在", text(chat, R.id.et_sendmessage));
        ChatMsgEntity reply = (ChatMsgEntity) lv.getItemAtPosition(2);
        assertTrue(reply.getMsgType());
        assertEquals(ChatActivity.talkbean.endtalk, reply.getText());

        chat.head_xiaohei(null);
        InfoTalveTra info = follow(chat, InfoTalveTra.class).get();
        info.head_xiaohei(null);
        InfoTalveTraHead head = follow(info, InfoTalveTraHead.class).get();
        // The head screen closes on any touch down.
        head.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        assertTrue(head.isFinishing());
        chat.back(null);
        assertTrue(chat.isFinishing());
    }

    @Test
    public void typingAgainRightAfterClearingKeepsTheSendButtonWide() throws Exception {
        setBean("阿强", "avator/head2.jpg");
        ChatActivity chat = open(ChatActivity.class);
        View box = chat.findViewById(R.id.relatsent);
        // 55 dp converted to pixels for this display; a wider send box means the send button is
        // shown.
        int max = UniCode.dip2px(chat, 55);
        type(chat, R.id.et_sendmessage, "a");
        // Clearing the text starts a shrink of the box, and typing again right after must win over
        // that shrink.
        type(chat, R.id.et_sendmessage, "");
        type(chat, R.id.et_sendmessage, "b");
        Boot.until(() -> box.getLayoutParams().width > max);
        // Five extra idles let any pending shrink step run; the box must still be wide after them.
        for (int i = 0; i < 5; i++) Boot.idle();
        assertTrue(box.getLayoutParams().width > max);
        assertEquals(View.VISIBLE, chat.findViewById(R.id.mysent).getVisibility());
        assertEquals(View.INVISIBLE, chat.findViewById(R.id.jia).getVisibility());
    }

    @Test
    public void savedLinesOpenAndAnswerTheNextChatAndEmptyLinesRestoreDefaults() throws Exception {
        SetGzhChatActivity set = open(SetGzhChatActivity.class);
        type(set, R.id.start, "欢迎");
        type(set, R.id.end, "再见");
        // Saved lines are read into the static ChatActivity.talkbean when a chat opens.
        set.sure(null);
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        setBean("阿强", "avator/head2.jpg");
        open(ChatActivity.class);
        assertEquals("欢迎", ChatActivity.talkbean.starttalk);
        assertEquals("再见", ChatActivity.talkbean.endtalk);

        set = open(SetGzhChatActivity.class);
        assertEquals("欢迎", text(set, R.id.start));
        set.clickall(null);
        assertEquals("", text(set, R.id.start) + text(set, R.id.end));
        // Saving both lines empty makes the next chat fall back to the default greeting.
        set.sure(null);
        open(ChatActivity.class);
        assertEquals("我爱我祖国. ", ChatActivity.talkbean.starttalk);
    }

    @Test
    public void editedRowIsSavedAndTickedRowOpensRedPacketChat() throws Exception {
        // Stores a conversation with name, picture, time stamp, last message and an unread count
        // of 3, before the main screen loads its list.
        TalkDao.getInstance(ctx()).insert("阿强", "avator/head2.jpg", "2024年1月1日 10:00", "在吗", 3);
        MainWeixin main = Boot.launch(MainWeixin.class);
        assertEquals("阿强", UserDate.wxlist.get(0).getPyname());
        // SetTalkActivity edits the main-list entry at UserDate.position.
        UserDate.position = 0;
        SetTalkActivity set = open(SetTalkActivity.class);
        assertEquals("在吗", text(set, R.id.info));
        assertEquals("3", text(set, R.id.numinfo));
        type(set, R.id.name, "阿强哥");
        type(set, R.id.info, "明天见");
        ((CheckBox) set.findViewById(R.id.checkchar)).setChecked(true);
        set.change(null);
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        assertEquals("明天见", UserDate.wxlist.get(0).getMesinfo());
        Cursor c = TalkDao.getInstance(ctx()).select();
        assertTrue(c.moveToFirst());
        assertEquals("阿强哥", c.getString(c.getColumnIndex("name")));
        assertEquals("阿强哥", SharedData.GetString(ctx(), "oktalk"));

        ChatHBActivity chat = follow(tapMainRow(main, 0), ChatHBActivity.class).get();
        assertEquals("阿强哥", text(chat, R.id.toptitle));
        // A row turned into a red-packet chat by editing starts with no packet history.
        assertEquals(0, ChatHBActivity.mDataArrays.size());
    }

    @Test
    public void redPacketChatSendsTextAndPacketsAndKeepsHistory() throws Exception {
        UserDate.myinfo.setName("小明");
        setBean("阿强", "avator/head2.jpg");
        ChatHBActivity chat = open(ChatHBActivity.class);
        // An empty send adds nothing.
        chat.sent(null);
        assertEquals(0, ChatHBActivity.mDataArrays.size());
        for (String s : List.of("你好", "红包")) {
            type(chat, R.id.et_sendmessage, s);
            chat.sent(null);
        }
        Boot.idle();
        assertEquals("你好", ((TextView) row(chat, 0).findViewById(R.id.tv_chatcontent)).getText().toString());
        // Sending the packet keyword produces a packet bubble, marked as the user's own and
        // carrying the profile name.
        assertEquals(View.VISIBLE, row(chat, 1).findViewById(R.id.picimage).getVisibility());
        assertFalse(ChatHBActivity.mDataArrays.get(1).getMsgType());
        assertEquals("小明", ChatHBActivity.mDataArrays.get(1).getName());

        // Reopening reloads the history from storage in the order it was sent.
        open(ChatHBActivity.class);
        List<String> texts = new ArrayList<>();
        for (ChatMsgEntity e : ChatHBActivity.mDataArrays) texts.add(e.getText());
        assertEquals(List.of("你好", "红包"), texts);
    }
}
