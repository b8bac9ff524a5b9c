/*
 * Robolectric tests that drive the group-send screens end to end. Each test seeds records through
 * QunfaDao, TalkDao or MyFriendDao, opens the list from MainWeixin, then walks through the
 * settings, compose, picture viewer, recipients, delete and confirm screens. It checks both the
 * rendered views and the stored rows. The list view, adapter and visibility containers are static
 * fields of QunfaActivity, and UserDate holds shared lists. Because that state outlives a single
 * activity, fresh() resets it around every test, and each test must open the list before reading
 * those statics.
 */
package cn.talvetra.myweixin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.tds.andliumang.R;

import cn.talvetra.myweixin.data.MyFriendDao;
import cn.talvetra.myweixin.data.QunfaDao;
import cn.talvetra.myweixin.data.TalkDao;
import cn.talvetra.myweixin.tool.UserDate;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class QunfaTest {
    // 2021-01-01 01:03 UTC = 09:03 in GMT+8; T13 = 13:07 in GMT+8.
    static final long T9 = 1609462980000L, T13 = 1609477620000L, MIN = 60000L;
    Context app;

    @Before
    @After
    public void fresh() throws Exception {
        // Robolectric keeps one class loader per sandbox: drop the DAO singletons and shared lists,
        // before and after each test.
        Boot.freshProcess();
        // The application is read again after every reset so that DAO singletons created later in
        // the test are built on the current sandbox's context.
        app = RuntimeEnvironment.getApplication();
    }

    /** Launches the app and taps the 我 page's 群发助手 entry. */
    private QunfaActivity openList() throws Exception {
        MainWeixin main = Boot.launch(MainWeixin.class);
        // The click handler is called directly with a null view, so the path from the 我 page to
        // the list must not depend on that argument.
        main.startchat(null);
        // Pending main-thread work has to run first; only then has the tap produced the started
        // activity that Boot.next turns into the list screen.
        Boot.idle();
        return (QunfaActivity) Boot.next(main);
    }

    private View row(int i) {
        // This reads laid-out children, not adapter positions. The index matches a record only
        // while the list sits at its top, which holds in every test that calls it.
        return QunfaActivity.mylistiew.getChildAt(i);
    }

    private String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    private int count() {
        Cursor c = QunfaDao.getInstance(app).select();
        int n = 0;
        while (c.moveToNext()) n++;
        c.close();
        return n;
    }

    private String picture() throws Exception {
        File f = new File(app.getCacheDir(), "send.png");
        FileOutputStream out = new FileOutputStream(f);
        // A 6×4 bitmap lets the viewer test prove that the shown image came from this file. Every
        // call rewrites the same send.png and returns the same path.
        Bitmap.createBitmap(6, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        return f.getPath();
    }

    private NewQunfaActivity compose(QunfaActivity list) throws Exception {
        // Composing always goes list, then settings, then new send. Each step takes the activity
        // that the previous screen started.
        list.qunfaset(null);
        QunfaSetActivity set = (QunfaSetActivity) Boot.next(list);
        set.newqunfa(null);
        return (NewQunfaActivity) Boot.next(set);
    }

    @Test
    public void listShowsRecordsAndSpringsBack() throws Exception {
        // The first argument is the recipient count shown as "2位收件人:". The second record has a
        // picture path and empty content, so its row shows the picture and hides the text. Rows
        // appear in insertion order.
        QunfaDao.getInstance(app).insert(2, 0, "张三、李四", "", "新年好", String.valueOf(T13));
        QunfaDao.getInstance(app).insert(1, 0, "王五", picture(), "", String.valueOf(T13 + 10 * MIN));
        QunfaActivity list = openList();
        assertEquals(View.VISIBLE, QunfaActivity.qunfarelat.getVisibility());
        assertEquals(View.GONE, QunfaActivity.qunfalinear.getVisibility());
        assertEquals(2, QunfaActivity.mylistiew.getCount());
        assertEquals("2位收件人:", text(row(0), R.id.shoujianshu));
        assertEquals("张三、李四", text(row(0), R.id.renname));
        assertEquals("新年好", text(row(0), R.id.qunfatext));
        assertEquals("13:07", text(row(0), R.id.qunfa_time));
        assertEquals(View.GONE, row(0).findViewById(R.id.qunfapic).getVisibility());
        assertEquals(View.VISIBLE, row(1).findViewById(R.id.qunfapic).getVisibility());
        assertEquals(View.GONE, row(1).findViewById(R.id.qunfatext).getVisibility());
        assertEquals("13:17", text(row(1), R.id.qunfa_time));

        // The drag check on the list is run only after the row contents are verified.
        Boot.pullSpringsBack(QunfaActivity.mylistiew);
    }

    @Test
    public void longListScrollsUnderAFingerFromItsTop() throws Exception {
        // Eight records, ten minutes apart from 09:03, are more than the screen shows; the next
        // assertion relies on that.
        for (int i = 0; i < 8; i++) QunfaDao.getInstance(app).insert(1, 0, "甲", "", "第" + i + "条", String.valueOf(T9 + i * 10 * MIN));
        openList();
        ListView lv = QunfaActivity.mylistiew;
        assertEquals(0, lv.getFirstVisiblePosition());
        assertTrue(lv.getLastVisiblePosition() < 7);
        // The finger lands on the list itself, between rows, and drags up to the later records.
        long t = SystemClock.uptimeMillis();
        // The finger goes down at y=400 and moves up in 50 px steps to y=50. Event times advance
        // 50 ms per step (y=350 at t+50, y=50 at t+350), and the finger lifts at t+400. That is a
        // 350 px upward drag.
        lv.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 400, 0));
        for (int y = 350; y >= 50; y -= 50)
            lv.onTouchEvent(MotionEvent.obtain(t, t + 400 - y, MotionEvent.ACTION_MOVE, 10, y, 0));
        lv.onTouchEvent(MotionEvent.obtain(t, t + 400, MotionEvent.ACTION_UP, 10, 50, 0));
        Boot.idle();
        assertTrue(lv.getFirstVisiblePosition() > 0);
    }

    @Test
    public void emptyStateThenTextAndPictureSends() throws Exception {
        QunfaActivity list = openList();
        assertEquals(View.GONE, QunfaActivity.qunfarelat.getVisibility());
        assertEquals(View.VISIBLE, QunfaActivity.qunfalinear.getVisibility());

        NewQunfaActivity send = compose(list);
        ListView men = send.findViewById(R.id.manlist);
        // With no MyFriendDao rows seeded, the contact list shows ten entries. The last test seeds
        // two friends and gets exactly those two.
        assertEquals(10, men.getCount());
        shadowOf(men).performItemClick(0);
        shadowOf(men).performItemClick(2);
        ((EditText) send.findViewById(R.id.qunfatext)).setText("周末聚餐");
        send.sendqunfa(null);
        // Recipient names are joined with "、" in the order they were picked; this is the same
        // string the DAO stores in name.
        String names = men.getItemAtPosition(0) + "、" + men.getItemAtPosition(2);
        // Sending opens a new list activity, so the static list fields now refer to that instance.
        list = (QunfaActivity) Boot.next(send);
        assertEquals(1, QunfaActivity.mylistiew.getCount());
        assertEquals("2位收件人:", text(row(0), R.id.shoujianshu));
        assertEquals(names, text(row(0), R.id.renname));
        assertEquals("周末聚餐", text(row(0), R.id.qunfatext));

        send = compose(list);
        send.pickpic(null);
        Intent pick = shadowOf(send).getNextStartedActivity();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        String path = picture();
        // The file Uri stands in for the picker result, and the stored path must equal this file's
        // path.
        shadowOf(send).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(new File(path))));
        shadowOf((ListView) send.findViewById(R.id.manlist)).performItemClick(1);
        send.sendqunfa(null);
        Boot.next(send);
        assertEquals(2, QunfaActivity.mylistiew.getCount());
        assertEquals(View.VISIBLE, row(1).findViewById(R.id.qunfapic).getVisibility());

        // select returns the text send first, then the picture send, whose cont is empty.
        Cursor c = QunfaDao.getInstance(app).select();
        c.moveToFirst();
        assertEquals(2, c.getInt(c.getColumnIndex("mannum")));
        assertEquals(names, c.getString(c.getColumnIndex("name")));
        assertEquals("周末聚餐", c.getString(c.getColumnIndex("cont")));
        c.moveToNext();
        assertEquals(path, c.getString(c.getColumnIndex("path")));
        assertEquals("", c.getString(c.getColumnIndex("cont")));
        assertEquals(2, c.getCount());
        c.close();
    }

    @Test
    public void pictureRecordOpensViewerAndButtonAllRecipients() throws Exception {
        String path = picture();
        QunfaDao.getInstance(app).insert(3, 0, "甲、乙、丙", path, "", String.valueOf(T9));
        QunfaActivity list = openList();
        // A tap on the record body opens the picture viewer. The button below it opens the
        // recipients screen.
        row(0).findViewById(R.id.qufa_linear).performClick();
        QunfaImaActivity ima = (QunfaImaActivity) Boot.next(list);
        Bitmap shown = ((BitmapDrawable) ((ImageView) ima.findViewById(R.id.myima)).getDrawable()).getBitmap();
        assertEquals(6, shown.getWidth());
        assertEquals(4, shown.getHeight());

        row(0).findViewById(R.id.btn).performClick();
        QunfaAllActivity all = (QunfaAllActivity) Boot.next(list);
        // The recipients screen has no trailing colon, and it lists the stored "甲、乙、丙" one name
        // per line.
        assertEquals("3位收件人", text(all.getWindow().getDecorView(), R.id.allnum));
        assertEquals("甲\n乙\n丙", text(all.getWindow().getDecorView(), R.id.allname));
    }

    @Test
    public void longPressDeletesOneRecord() throws Exception {
        QunfaDao.getInstance(app).insert(1, 0, "甲", "", "第一条", String.valueOf(T9));
        QunfaDao.getInstance(app).insert(1, 0, "乙", "", "第二条", String.valueOf(T13));
        QunfaActivity list = openList();
        row(0).findViewById(R.id.qufa_linear).performLongClick();
        DelQunfaActivity del = (DelQunfaActivity) Boot.next(list);
        // The long press leaves UserDate.deltype at 0 before the delete screen acts.
        assertEquals(0, UserDate.deltype);
        del.btn_del(null);
        // After idling, the delete screen has finished and the list has been rebuilt. The empty
        // view stays hidden while one record remains.
        Boot.idle();
        assertTrue(del.isFinishing());
        assertEquals(1, QunfaActivity.mylistiew.getCount());
        assertEquals("第二条", text(row(0), R.id.qunfatext));
        assertEquals(1, count());
        assertEquals(View.VISIBLE, QunfaActivity.qunfarelat.getVisibility());

        // Deleting the last record must swap the list container for the empty-state container.
        row(0).findViewById(R.id.qufa_linear).performLongClick();
        ((DelQunfaActivity) Boot.next(list)).btn_del(null);
        Boot.idle();
        assertEquals(0, count());
        assertEquals(View.VISIBLE, QunfaActivity.qunfalinear.getVisibility());
        assertEquals(View.GONE, QunfaActivity.qunfarelat.getVisibility());
    }

    @Test
    public void clearAllConfirmEmptiesCancelKeeps() throws Exception {
        QunfaDao.getInstance(app).insert(1, 0, "甲", "", "通知", String.valueOf(T9));
        // The chat row for the assistant is seeded so that clear-all can be checked against
        // TalkDao and the chat list as well.
        TalkDao.getInstance(app).insert("群发助手", "avator/wx_qunfa.jpg", "09:03", "通知", 0);
        QunfaActivity list = openList();
        assertTrue(hasQunfaRow());
        list.qunfaset(null);
        QunfaSetActivity set = (QunfaSetActivity) Boot.next(list);

        set.clean(null);
        DialogActivity dialog = (DialogActivity) Boot.next(set);
        // Cancelling only finishes the dialog: the stored record and the mylistbean entry both
        // survive.
        dialog.quxiao(null);
        assertTrue(dialog.isFinishing());
        assertEquals(1, count());
        assertEquals(1, UserDate.mylistbean.size());

        set.clean(null);
        ((DialogActivity) Boot.next(set)).sureclean(null);
        Boot.idle();
        assertEquals(0, count());
        assertEquals(0, QunfaActivity.mylistiew.getCount());
        assertEquals(View.VISIBLE, QunfaActivity.qunfalinear.getVisibility());
        assertFalse(hasQunfaRow());
        Cursor talk = TalkDao.getInstance(app).select();
        assertEquals(0, talk.getCount());
        talk.close();
    }

    @Test
    public void clearedAssistantRowStaysGoneWhenAChatIsAdded() throws Exception {
        QunfaDao.getInstance(app).insert(1, 0, "甲", "", "通知", String.valueOf(T9));
        TalkDao.getInstance(app).insert("群发助手", "avator/wx_qunfa.jpg", "09:03", "通知", 0);
        QunfaActivity list = openList();
        list.qunfaset(null);
        QunfaSetActivity set = (QunfaSetActivity) Boot.next(list);
        set.clean(null);
        ((DialogActivity) Boot.next(set)).sureclean(null);
        AddTalkActivity talk = (AddTalkActivity) Boot.open(new Intent(app, AddTalkActivity.class));
        // Adding a service chat after clearing rebuilds wxlist, and the assistant row must not
        // come back.
        talk.addfuwu(null);
        assertEquals(11, UserDate.wxlist.size());
        assertFalse(hasQunfaRow());
    }

    private boolean hasQunfaRow() {
        // The match is on getPyname, the same field the assistant row is recognised by everywhere
        // in these tests.
        for (int i = 0; i < UserDate.wxlist.size(); i++)
            if (UserDate.wxlist.get(i).getPyname().equals("群发助手")) return true;
        return false;
    }

    @Test
    public void rebackAndStopCloseSettings() throws Exception {
        QunfaActivity list = openList();
        list.qunfaset(null);
        QunfaSetActivity set = (QunfaSetActivity) Boot.next(list);
        set.reback(null);
        assertTrue(set.isFinishing());
        list.qunfaset(null);
        set = (QunfaSetActivity) Boot.next(list);
        set.stopqunfa(null);
        assertTrue(set.isFinishing());
    }

    @Test
    public void timeLabelsHideCloseTimesAndKeepFreeText() throws Exception {
        // Worked example: free text "昨天 12:00" shows unchanged, and T9 shows 09:03. T9 + 4 min is
        // hidden as too close to the previous label. T13 shows 13:07. The later T9 and the empty
        // string are both hidden.
        String[] times = {"昨天 12:00", String.valueOf(T9), String.valueOf(T9 + 4 * MIN), String.valueOf(T13), String.valueOf(T9), ""};
        for (String t : times) QunfaDao.getInstance(app).insert(1, 0, "甲", "", "x", t);
        openList();
        String[] want = {"昨天 12:00", "09:03", "", "13:07", "", ""};
        for (int i = 0; i < times.length; i++) {
            // Rows are built straight from the adapter with a null convertView because not all six
            // are laid out on screen.
            View v = QunfaActivity.adapter.getView(i, null, QunfaActivity.mylistiew);
            assertEquals(want[i], text(v, R.id.qunfa_time));
            assertEquals(want[i].isEmpty() ? View.GONE : View.VISIBLE, v.findViewById(R.id.qunfa_time).getVisibility());
        }
    }

    @Test
    public void newSendNeedsRecipientAndContentAndListsContacts() throws Exception {
        MyFriendDao.getInstance(app).insert("赵一", "avator/head1.jpg", "");
        MyFriendDao.getInstance(app).insert("钱二", "avator/head2.jpg", "");
        NewQunfaActivity send = compose(openList());
        ListView men = send.findViewById(R.id.manlist);
        assertEquals(2, men.getCount());
        ((EditText) send.findViewById(R.id.qunfatext)).setText("hi");
        send.sendqunfa(null);
        // The recipient check runs before the content check, so text alone still reports the
        // missing recipient.
        assertEquals("请选择收件人", ShadowToast.getTextOfLatestToast());
        ((EditText) send.findViewById(R.id.qunfatext)).setText("");
        shadowOf(men).performItemClick(1);
        send.sendqunfa(null);
        assertEquals("请输入文字或选择图片", ShadowToast.getTextOfLatestToast());
        // Neither failed send starts an activity, stores a row or adds to mylistbean.
        assertNull(shadowOf(send).getNextStartedActivity());
        assertEquals(0, count());
        assertEquals(0, UserDate.mylistbean.size());
    }

    @Test
    public void longPressTouchOpensOnlyTheDeleteScreen() throws Exception {
        QunfaDao.getInstance(app).insert(1, 0, "甲", "", "文字", String.valueOf(T9));
        QunfaActivity list = openList();
        View target = row(0).findViewById(R.id.qufa_linear);
        long t = SystemClock.uptimeMillis();
        target.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
        // Idling past the long-press timeout while the finger is down fires the long click before
        // ACTION_UP arrives.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getLongPressTimeout() + 100));
        target.dispatchTouchEvent(MotionEvent.obtain(t, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 5, 5, 0));
        Boot.idle();
        assertEquals(DelQunfaActivity.class.getName(), shadowOf(list).getNextStartedActivity().getComponent().getClassName());
        // Exactly one activity is started, the delete screen. The later ACTION_UP must not also
        // count as a tap that opens the picture viewer.
        assertNull(shadowOf(list).getNextStartedActivity());
    }
}
