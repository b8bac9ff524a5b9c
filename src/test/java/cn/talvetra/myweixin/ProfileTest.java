/*
 * Exercises the profile screen, the QR card and its style changer, the multi-image picker, the
 * settings screen and the update download. Each test runs against the MYTOYDATA preferences and
 * the MyInfoDao database. setUp resets the process and points the server.base property at a freed
 * port, so uploads and update checks end in the no-response toasts. It also installs a fixed
 * UserDate.myinfo so screens open with a known name, ID, address, avatar and QR image. deviceImage
 * registers a media provider that the avatar chooser and the picker query; the download helpers
 * queue an update, fix its status and signatures, then broadcast completion.
 */
package cn.talvetra.myweixin;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.*;
import android.content.pm.*;
import android.database.*;
import android.graphics.*;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.*;
import android.provider.MediaStore;
import android.view.*;
import android.widget.*;

import com.tds.andliumang.R;

import cn.talvetra.myweixin.activity.*;
import cn.talvetra.myweixin.chooseimage.MultiImageSelectorActivity;
import cn.talvetra.myweixin.data.MyInfoDao;
import cn.talvetra.myweixin.tool.*;

import java.io.File;
import java.net.ServerSocket;
import java.time.Duration;
import java.util.*;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ProfileTest {
    private final Context app = RuntimeEnvironment.getApplication();
    /**
     * The same preferences file the app code reads and writes; tests seed and inspect keys such as
     * the ERWEIMALIST slots, ischeck and QUDAOHAO there.
     */
    private final SharedPreferences prefs = app.getSharedPreferences("MYTOYDATA", 0);

    @Before
    public void setUp() throws Exception {
        Boot.freshProcess();
        // No server answers: every request goes to a port that nothing listens on.
        ServerSocket s = new ServerSocket(0);
        System.setProperty("server.base", "http://127.0.0.1:" + s.getLocalPort());
        s.close();
        // The third argument is the avatar path and the sixth the QR image path; later tests
        // compare getPath and getErweimapath against these two values.
        UserDate.myinfo = new Myinfo("阿明", "aming01", "avator/head1.jpg", "男", "杭州", "avator/head2.jpg");
        // A static flag lives on between tests in the same JVM, so it is reset here; the
        // style-change test expects it false again after the card resumes.
        MyErweimaActivity.ischange = false;
    }

    @After
    public void tearDown() {
        System.clearProperty("server.base");
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static int vis(Activity a, int id) {
        return a.findViewById(id).getVisibility();
    }

    private static void tap(Activity a, int id) {
        a.findViewById(id).performClick();
    }

    /**
     * The click is delivered with a null view and with both position and id equal to pos, so the
     * grid's item listener sees only the position.
     */
    private static void tapGrid(Activity a, int pos) {
        ((GridView) a.findViewById(R.id.grid)).performItemClick(null, pos, pos);
    }

    /**
     * Picker tests treat each grid item as a path string, and compare these items with the paths
     * the picker returns.
     */
    private static Object item(Activity a, int pos) {
        return ((GridView) a.findViewById(R.id.grid)).getAdapter().getItem(pos);
    }

    /**
     * Reads the path list the picker put in its result intent before finishing; null if no result
     * intent was set.
     */
    private static ArrayList<String> picked(Activity a) {
        return shadowOf(a).getResultIntent().getStringArrayListExtra("select_result");
    }

    private static void later(int ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /**
     * Compares pixels with the asset decoded afresh; sameAs needs equal size, config and pixels,
     * and the cast fails if the view holds no BitmapDrawable.
     */
    private boolean shows(ImageView v, String asset) throws Exception {
        Bitmap shown = ((BitmapDrawable) v.getDrawable()).getBitmap();
        return shown.sameAs(BitmapFactory.decodeStream(app.getAssets().open(asset)));
    }

    private static <T extends Activity> T start(Class<T> c) {
        // setup() takes the activity through create, start, resume and visible, launched with no
        // extras.
        return Robolectric.buildActivity(c).setup().get();
    }

    /**
     * Joins name, sex and adds from the table's last row, so after a name edit the newest row
     * reads like the name, then sex, then address concatenated; moveToLast fails the test on an
     * empty table.
     */
    private static String lastInfoRow(Context c) {
        Cursor cur = MyInfoDao.getInstance(c).select();
        assertTrue(cur.moveToLast());
        String row = cur.getString(cur.getColumnIndex("name")) + cur.getString(cur.getColumnIndex("sex"))
                + cur.getString(cur.getColumnIndex("adds"));
        cur.close();
        return row;
    }

    /** The media store lists one device picture and one whose file is gone. */
    private static File deviceImage() throws Exception {
        // A real temporary file backs the first media row, while the second row names a path with
        // no file, so callers can tell existing pictures from missing ones.
        File f = File.createTempFile("IMG_", ".jpg");
        MatrixCursor rows = new MatrixCursor(new String[]{"_data"});
        rows.addRow(new Object[]{f.getPath()});
        rows.addRow(new Object[]{"/gone.jpg"});
        ContentProvider media = new ContentProvider() {
            public boolean onCreate() { return true; }
            // Projection, selection and sort are ignored, and the cursor is rewound so every query
            // sees both rows from the start.
            public Cursor query(Uri u, String[] p, String s, String[] a, String o) { rows.moveToPosition(-1); return rows; }
            public String getType(Uri u) { return null; }
            public Uri insert(Uri u, ContentValues v) { return null; }
            public int delete(Uri u, String s, String[] a) { return 0; }
            public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
            public Bundle call(String m, String a, Bundle e) { return new Bundle(); } // scanFile: no content Uri
        };
        ProviderInfo info = new ProviderInfo();
        info.authority = "media";
        media.attachInfo(null, info);
        ShadowContentResolver.registerProviderInternal("media", media);
        return f;
    }

    // job 1
    @Test
    public void profileSavesNewNameAndChecksWxhao() throws Exception {
        MainWeixin main = Boot.launch(MainWeixin.class);
        // The QR path is emptied for this test before the profile opens.
        UserDate.myinfo = new Myinfo("阿明", "aming01", "avator/head1.jpg", "男", "杭州", "");
        main.startmyinfo(null);
        MyinfoActivity info = (MyinfoActivity) Boot.next(main);
        assertEquals("阿明", text(info, R.id.inf_my_name));
        assertEquals("aming01", text(info, R.id.inf_my_hao));
        // btn_name opens the name editor and endbtn saves it: a new database row is written with
        // the new name, the label updates, the editor hides, and the upload then fails with the
        // no-response toast.
        tap(info, R.id.btn_name);
        ((EditText) info.findViewById(R.id.inf_my_name_edit)).setText("小明");
        tap(info, R.id.endbtn);
        assertEquals("小明男杭州", lastInfoRow(info));
        assertEquals("小明", text(info, R.id.inf_my_name));
        assertEquals(View.GONE, vis(info, R.id.inf_my_name_edit));
        Boot.untilToast("服务器未响应，请再次上传！");
    }

    // job 1
    @Test
    public void profileAndQrCardOpenWithNoStoredName() throws Exception {
        // Arguments are name, avatar, ID, sex, address, QR path; a null name stored in the
        // database must show as empty text on both screens instead of failing.
        MyInfoDao.getInstance(app).insert(null, "avator/head1.jpg", "aming01", "男", "杭州", "avator/head2.jpg");
        MainWeixin main = Boot.launch(MainWeixin.class);
        main.startmyinfo(null);
        MyinfoActivity info = (MyinfoActivity) Boot.next(main);
        assertEquals("", text(info, R.id.inf_my_name));
        assertEquals("aming01", text(info, R.id.inf_my_hao));
        info.erweima(null);
        MyErweimaActivity card = (MyErweimaActivity) Boot.next(info);
        assertEquals("", text(card, R.id.name));
        assertEquals("杭州", text(card, R.id.add));
    }

    // job 1
    @Test
    public void profileLockCancelAndAvatar() throws Exception {
        File pic = deviceImage();
        MyinfoActivity info = start(MyinfoActivity.class);
        // more() toggles a lock that is stored; while locked, btn_name does not open the editor,
        // and a new profile instance reads the lock back.
        info.more(null);
        assertEquals("锁定成功", ShadowToast.getTextOfLatestToast());
        tap(info, R.id.btn_name);
        assertEquals(View.GONE, vis(info, R.id.inf_my_name_edit));
        info = start(MyinfoActivity.class);
        info.more(null); // the saved lock was read, so this unlocks
        assertEquals("解锁成功", ShadowToast.getTextOfLatestToast());
        // btn_add opens the sex and address editors filled with the current values; quxiao hides
        // them again without saving.
        tap(info, R.id.btn_add);
        assertEquals(View.VISIBLE, vis(info, R.id.inf_sex_edit));
        assertEquals("男", text(info, R.id.inf_sex_edit));
        assertEquals("杭州", text(info, R.id.inf_add_edit));
        info.quxiao(null);
        assertEquals(View.GONE, vis(info, R.id.inf_sex_edit));

        info.changepic(null);
        Intent pick = shadowOf(info).getNextStartedActivity();
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, pick.getAction());
        // The returned Uri is resolved through the media provider's _data column, so the avatar
        // path becomes the temporary file behind the first row.
        shadowOf(info).receiveResult(pick, Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://media/external/images/media/7")));
        assertEquals(pic.getPath(), UserDate.myinfo.getPath());
    }

    // job 1
    @Test
    public void avatarPickWithNoFilePathKeepsTheOldPicture() throws Exception {
        MyinfoActivity info = start(MyinfoActivity.class);
        info.changepic(null);
        shadowOf(info).receiveResult(shadowOf(info).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://cloud.example/photo/7")));
        assertEquals("图片损坏，请重新选择", ShadowToast.getTextOfLatestToast());
        assertEquals("avator/head1.jpg", UserDate.myinfo.getPath());
    }

    // job 1
    @Test
    public void profilePicksQrImagesThroughPicker() throws Exception {
        // Slot 5 is seeded so the test can see that saving two picks blanks older slots beyond
        // them.
        prefs.edit().putString("ERWEIMALIST5", "old").commit();
        MyinfoActivity info = start(MyinfoActivity.class);
        info.clickadd(null);
        tap(info, R.id.inf_erweima_path);
        IntentForResult req = shadowOf(info).getNextStartedActivityForResult();
        // The profile asks the picker for at most 9 images.
        assertEquals(9, req.intent.getIntExtra("max_select_count", 0));
        Activity picker = Boot.open(req.intent);
        tapGrid(picker, 2);
        tapGrid(picker, 3);
        tap(picker, R.id.commit);
        // The picker's result code and intent are handed back to the profile by hand, as the
        // framework would on return.
        shadowOf(info).receiveResult(req.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        String first = (String) item(picker, 2);
        // The first image picked becomes the QR path; queding then writes the picks in order from
        // slot 0 and sets later slots to empty strings.
        assertEquals(first, UserDate.myinfo.getErweimapath());
        info.queding(null);
        assertEquals(first, prefs.getString("ERWEIMALIST0", null));
        assertEquals(item(picker, 3), prefs.getString("ERWEIMALIST1", null));
        assertEquals("", prefs.getString("ERWEIMALIST5", null));
    }

    // picker
    @Test
    public void pickerSelectsUpToMaximum() throws Exception {
        File pic = deviceImage();
        // Camera cell on, at most 2 images, count mode 1, with the temporary file preselected.
        Intent in = new Intent(app, MultiImageSelectorActivity.class).putExtra("show_camera", true)
                .putExtra("max_select_count", 2).putExtra("select_count_mode", 1)
                .putStringArrayListExtra("default_list", new ArrayList<>(Arrays.asList(pic.getPath())));
        Activity picker = Boot.open(in);
        // The grid holds one camera cell, one device picture and every avatar asset; the row
        // pointing at a missing file is not listed, and item 1 is the temporary file.
        assertEquals(2 + app.getAssets().list("avator").length, ((GridView) picker.findViewById(R.id.grid)).getCount());
        assertEquals(pic.getPath(), item(picker, 1));
        // The preselected file counts toward the limit, so the button reads 1 of 2 before any tap.
        assertEquals("完成(1/2)", text(picker, R.id.commit));
        tapGrid(picker, 2);
        tapGrid(picker, 3);
        // Item 2 fills the second place, so item 3 is refused with the limit toast.
        assertEquals("最多选择2张图片", ShadowToast.getTextOfLatestToast());
        // Tapping item 1 deselects the preselected file, which frees a place for item 3; the
        // result then lists the picks in the order they were made.
        tapGrid(picker, 1);
        tapGrid(picker, 3);
        assertEquals("完成(2/2)", text(picker, R.id.commit));
        tap(picker, R.id.commit);
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        assertEquals(Arrays.asList(item(picker, 2), item(picker, 3)), picked(picker));
    }

    // picker
    @Test
    public void pickerSingleBackAndCamera() throws Exception {
        deviceImage();
        // Mode 0 picks a single image: the commit button is hidden and one grid tap finishes with
        // that path.
        Intent in = new Intent(app, MultiImageSelectorActivity.class).putExtra("select_count_mode", 0);
        Activity single = Boot.open(in.putExtra("show_camera", false));
        assertEquals(View.GONE, vis(single, R.id.commit));
        tapGrid(single, 0);
        assertEquals(Activity.RESULT_OK, shadowOf(single).getResultCode());
        assertEquals(1, picked(single).size());

        // putExtra changes the shared intent in place, so this screen opens with show_camera still
        // false; back must finish it with RESULT_CANCELED.
        Activity back = Boot.open(in);
        back.onBackPressed();
        assertTrue(back.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(back).getResultCode());

        Activity cam = Boot.open(in.putExtra("show_camera", true));
        // With the camera cell on, position 0 starts an image-capture request; an OK result with
        // no data still returns one path, an IMG_ name followed by digits under DCIM.
        tapGrid(cam, 0);
        IntentForResult shot = shadowOf(cam).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, shot.intent.getAction());
        shadowOf(cam).receiveResult(shot.intent, Activity.RESULT_OK, null);
        assertEquals(1, picked(cam).size());
        assertTrue(picked(cam).get(0).matches(".*/DCIM/IMG_\\d+\\.jpg"));
    }

    // job 1
    @Test
    public void qrOverlayChoiceOutlastsALaterNameEdit() throws Exception {
        MyinfoActivity info = start(MyinfoActivity.class);
        tap(info, R.id.btn_add);
        ((CheckBox) info.findViewById(R.id.inf_zhezhu_check)).setChecked(false);
        tap(info, R.id.endbtn);
        info = start(MyinfoActivity.class);
        tap(info, R.id.btn_name);
        ((EditText) info.findViewById(R.id.inf_my_name_edit)).setText("小明");
        tap(info, R.id.endbtn);
        assertFalse(prefs.getBoolean("ischeck", true));
        Boot.untilToast("服务器未响应，请再次上传！");
    }

    // job 2
    @Test
    public void qrCardShowsAfterSpinner() throws Exception {
        MyinfoActivity info = start(MyinfoActivity.class);
        info.erweima(null);
        MyErweimaActivity card = (MyErweimaActivity) Boot.next(info);
        // The card first starts a spinner screen, which is finishing 2500 ms later, and the card
        // then shows the stored details.
        ZhuanQuanActivity spinner = (ZhuanQuanActivity) Boot.next(card);
        later(2500);
        assertTrue(spinner.isFinishing());
        assertEquals("阿明", text(card, R.id.name));
        assertEquals("杭州", text(card, R.id.add));
        // The man drawable is chosen for the sex value set in setUp.
        assertEquals(R.drawable.man, shadowOf(((ImageView) card.findViewById(R.id.sex)).getDrawable()).getCreatedFromResId());
        assertEquals(View.VISIBLE, vis(card, R.id.erweima));
        assertTrue(shows(card.findViewById(R.id.erweima), "avator/head2.jpg"));
        // The overlay shows while ischeck is unset; once it is stored false, a new card hides it.
        assertEquals(View.VISIBLE, vis(card, R.id.zheshurelat));
        card.startchangeactivity(null);
        assertEquals(ChangeStyleActivity.class.getName(),
                shadowOf(card).getNextStartedActivity().getComponent().getClassName());

        prefs.edit().putBoolean("ischeck", false).commit();
        assertEquals(View.GONE, vis(start(MyErweimaActivity.class), R.id.zheshurelat));
    }

    // job 3
    @Test
    public void changeStylePicksAnotherQrImage() throws Exception {
        // Two QR slots are stored, so the style change can switch the card to either one.
        prefs.edit().putString("ERWEIMALIST0", "avator/head3.jpg").putString("ERWEIMALIST1", "avator/head4.jpg").commit();
        ActivityController<MyErweimaActivity> c = Robolectric.buildActivity(MyErweimaActivity.class).setup();
        later(2500);
        c.get().startchangeactivity(null);
        Activity style = Boot.next(c.get());
        ((ChangeStyleActivity) style).change(null);
        assertEquals(View.VISIBLE, vis(style, R.id.erweima));
        // change shows the generating text at once; 500 ms later the screen is finishing and the
        // QR path is one of the stored slots.
        assertEquals("正在生成二维码...", text(style, R.id.iv_con));
        later(500);
        assertTrue(style.isFinishing());
        assertTrue(Arrays.asList("avator/head3.jpg", "avator/head4.jpg").contains(UserDate.myinfo.getErweimapath()));
        // Pausing and resuming the card makes it act on the change: the flag is cleared and the
        // card redraws with the newly chosen image.
        c.pause().resume();
        later(100);
        assertFalse(MyErweimaActivity.ischange);
        assertTrue(shows(c.get().findViewById(R.id.erweima), UserDate.myinfo.getErweimapath()));
    }

    // job 3
    @Test
    public void changeStyleKeepsSingleImageAndCloses() throws Exception {
        // With only one stored slot, change keeps the QR path from setUp yet still finishes.
        prefs.edit().putString("ERWEIMALIST0", "avator/head3.jpg").commit();
        ChangeStyleActivity style = start(ChangeStyleActivity.class);
        style.change(null);
        later(500);
        assertEquals("avator/head2.jpg", UserDate.myinfo.getErweimapath());
        assertTrue(style.isFinishing());

        style = start(ChangeStyleActivity.class);
        style.quxiao(null);
        ChangeStyleActivity back = start(ChangeStyleActivity.class);
        // The back key finishes the screen just as quxiao does; both are checked after 500 ms.
        back.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        later(500);
        assertTrue(style.isFinishing() && back.isFinishing());
    }

    // job 4
    @Test
    public void settingsSavesServiceNumberAndChecksUpdate() throws Exception {
        MainWeixin main = Boot.launch(MainWeixin.class);
        main.startsetting(null);
        SettingActivity set = (SettingActivity) Boot.next(main);
        // The settings screen shows 1.0 in the inf_my_hao field.
        assertEquals("1.0", text(set, R.id.inf_my_hao));
        tap(set, R.id.btn_name);
        assertEquals(View.VISIBLE, vis(set, R.id.btom));
        ((EditText) set.findViewById(R.id.inf_my_name_edit)).setText("qd01");
        // queding stores the entered value under QUDAOHAO, shows the saved toast and hides the
        // bottom panel; checkup then ends in the network toast because no server answers.
        set.queding(null);
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        assertEquals("qd01", prefs.getString("QUDAOHAO", null));
        assertEquals(View.GONE, vis(set, R.id.btom));
        set.checkup(null);
        Boot.untilToast("服务器未响应，请检查网络!");
    }

    // job 4
    @Test
    public void settingsRefusesEmptyAndCancels() throws Exception {
        SettingActivity set = start(SettingActivity.class);
        set.clickname(null);
        // An empty service number is refused with a toast, nothing is stored and the panel stays
        // open until quxiao.
        set.queding(null);
        assertEquals("服务号不能为空", ShadowToast.getTextOfLatestToast());
        assertFalse(prefs.contains("QUDAOHAO"));
        assertEquals(View.VISIBLE, vis(set, R.id.btom));
        set.quxiao(null);
        assertEquals(View.GONE, vis(set, R.id.btom));
    }

    /**
     * Queues an update through DownloadAppUtil, looks its request up by the static id the utility
     * keeps and forces the given status onto it; the extra download is queued only on the first
     * call in a test.
     */
    private DownloadManager.Request download(int status) {
        DownloadManager dm = (DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE);
        // Robolectric numbers downloads from 0, a device from 1: another download takes id 0.
        if (shadowOf(dm).getRequestCount() == 0) dm.enqueue(new DownloadManager.Request(Uri.parse("http://other.example/")));
        DownloadAppUtil.downloadWithAutoInstall(app, "http://updates.example/app.apk", "mytboywx.apk", "t", "d");
        DownloadManager.Request r = shadowOf(dm).getRequest(DownloadAppUtil.downloadUpdateApkId);
        shadowOf(r).setStatus(status);
        return r;
    }

    /**
     * The downloaded archive reports signature sig while the installed package always reports the
     * same fixed one, so passing that value makes them match and any other value makes them
     * differ.
     */
    private void archiveSignedBy(String sig) {
        PackageInfo apk = new PackageInfo();
        apk.packageName = app.getPackageName();
        apk.signatures = new Signature[]{new Signature(sig)};
        shadowOf(app.getPackageManager()).setPackageArchiveInfo(DownloadAppUtil.downloadUpdateApkFilePath, apk);
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).signatures =
                new Signature[]{new Signature("0a0b")};
    }

    /**
     * Broadcasts download completion, runs the receivers, and returns the activity they started on
     * the application, or null if none was started.
     */
    private Intent complete() {
        app.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
        Boot.idle();
        return shadowOf((Application) app).getNextStartedActivity();
    }

    // job 5
    @Test
    public void finishedUpdateOpensInstaller() {
        DownloadManager.Request r = download(DownloadManager.STATUS_SUCCESSFUL);
        assertEquals(Uri.parse("http://updates.example/app.apk"), shadowOf(r).getUri());
        assertTrue(DownloadAppUtil.downloadUpdateApkFilePath.endsWith("/mytboywx.apk"));
        archiveSignedBy("0a0b");
        // A successful download whose signature matches opens the installer: ACTION_VIEW, the APK
        // MIME type, and a file Uri built from the saved path.
        Intent install = complete();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals("file://" + DownloadAppUtil.downloadUpdateApkFilePath, install.getDataString());
    }

    // job 5
    @Test
    public void updateReceiverBranches() {
        DownloadManager dm = (DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE);
        download(DownloadManager.STATUS_SUCCESSFUL);
        // A signature mismatch, a download still running and a failed download must each start
        // nothing.
        archiveSignedBy("0c0d");
        assertNull(complete());
        download(DownloadManager.STATUS_RUNNING);
        archiveSignedBy("0a0b");
        assertNull(complete());
        download(DownloadManager.STATUS_FAILED);
        assertNull(complete());
        // After the three branches, three requests remain recorded, and none is left under the
        // latest update id.
        assertEquals(3, shadowOf(dm).getRequestCount());
        assertNull(shadowOf(dm).getRequest(DownloadAppUtil.downloadUpdateApkId));
    }
}
