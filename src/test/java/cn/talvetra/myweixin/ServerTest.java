/*
 * Drives the app's screens under Robolectric and checks what they exchange with a StandInServer
 * that serves a temporary folder. The checks cover the update check, whether a hao is taken,
 * friend and group names uploaded and fetched back, and the pictures the search page downloads.
 * Before each test the folder gets apk and downimage subfolders and two seed pictures, the server
 * starts, and its base URL reaches the app through the HttpGet.SERVER_BASE system property. The
 * app does its network work on other threads, so the tests wait with Boot.until and
 * Boot.untilToast, and several stop the server midway to see the no-answer message.
 */
package cn.talvetra.myweixin;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import com.tds.andliumang.R;

import cn.talvetra.myweixin.activity.SearchSGzhInfoActivity;
import cn.talvetra.myweixin.activity.SettingActivity;
import cn.talvetra.myweixin.data.MyFriendDao;
import cn.talvetra.myweixin.http.HttpGet;
import cn.talvetra.myweixin.tool.DownloadAppUtil;
import cn.talvetra.myweixin.tool.UniCode;
import cn.talvetra.myweixin.tool.User;
import cn.talvetra.myweixin.tool.UserDate;
import cn.talvetra.myweixin.tool.WXinfoUser;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import server.StandInServer;

/** The app's server calls, run against the stand-in on a free local port. */
@RunWith(RobolectricTestRunner.class)
public class ServerTest {
    /**
     * JUnit deletes this folder after every test, so each test's server starts with only the two
     * seed pictures and an empty apk folder.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    private StandInServer server;
    private File dir;
    private String base;

    @Before
    public void startServer() throws Exception {
        Boot.freshProcess();
        dir = tmp.newFolder();
        new File(dir, "apk").mkdir();
        new File(dir, "downimage").mkdir();
        // Paths are relative to the working directory, so the tests must run from the project
        // root. Each copy goes into a new folder, so Files.copy never meets an existing target.
        for (String pic : new String[]{"quanbu.jpg", "gzh.jpg"}) {
            Files.copy(new File("stubs/server/data/downimage", pic).toPath(), new File(dir, "downimage/" + pic).toPath());
        }
        server = new StandInServer(dir);
        // Port 0 lets the server take any free port, and the value start returns is used as the
        // port in the base URL.
        base = "http://127.0.0.1:" + server.start(0);
        // Every app request is built on this base; the download URL asserted below starts with it.
        System.setProperty(HttpGet.SERVER_BASE, base);
    }

    @After
    public void stopServer() {
        // This also runs after tests that already stopped the server, so a second stop must not
        // fail.
        server.stop();
        // Cleared so that a later test in the same JVM never inherits the URL of a stopped server.
        System.clearProperty(HttpGet.SERVER_BASE);
    }

    @Test
    public void checkUpdateSaysNewestOrDownloadsOrNoAnswer() throws Exception {
        MainWeixin main = Boot.launch(MainWeixin.class);
        main.startsetting(null);
        SettingActivity setting = (SettingActivity) Boot.next(main);
        // The apk folder is still empty, so the server offers nothing newer.
        setting.checkup(null);
        Boot.untilToast("当前为最新版本，不用更新");

        // Once a file is in the apk folder, the next check starts a download instead.
        Files.write(new File(dir, "apk/9.0.apk").toPath(), "apk".getBytes());
        setting.checkup(null);
        Boot.untilToast("开始更新下载");
        DownloadManager dm = (DownloadManager) setting.getSystemService(Context.DOWNLOAD_SERVICE);
        // The request the app enqueued under DownloadAppUtil.downloadUpdateApkId is read back from
        // Robolectric's shadow DownloadManager.
        String url = shadowOf(shadowOf(dm).getRequest(DownloadAppUtil.downloadUpdateApkId)).getUri().toString();
        assertEquals(base + "/vx/apk/9.0.apk", url);
        // The download URL serves the bytes just written.
        assertEquals("apk", HttpGet.HttpGetString(url));

        server.stop();
        setting.checkup(null);
        Boot.untilToast("服务器未响应，请检查网络!");
    }

    @Test
    public void profileAsksWhetherTheHaoIsTaken() throws Exception {
        MainWeixin main = Boot.launch(MainWeixin.class);
        main.startmyinfo(null);
        MyinfoActivity info = (MyinfoActivity) Boot.next(main);
        info.findViewById(R.id.btn_hao).performClick();
        ((EditText) info.findViewById(R.id.inf_my_hao_edit)).setText("fun2024");
        // The first check of a new hao says it is free.
        info.findViewById(R.id.endbtn).performClick();
        Boot.untilToast("没被使用过，放心使用");

        // The same hao is reported taken on the second press, so the first press leaves it
        // recorded on the server.
        info.findViewById(R.id.endbtn).performClick();
        Boot.until(() -> ShadowToast.getTextOfLatestToast().toString().matches("此微信号在：.+已经用过"));

        server.stop();
        info.findViewById(R.id.endbtn).performClick();
        Boot.untilToast("服务器未响应，请再次上传！");
    }

    @Test
    public void uploadedNamesBecomeContactsAndGroupNames() throws Exception {
        MainWeixin main = Boot.launch(MainWeixin.class);
        AddFrientActivity frient = (AddFrientActivity) Boot.open(new Intent(main, AddFrientActivity.class));
        frient.addname(null);
        AddNameActivity names = (AddNameActivity) Boot.next(frient);
        EditText box = names.findViewById(R.id.name);
        // The input has a duplicate "张三" and a trailing newline.
        box.setText("张三\n李 四\n张三\n");
        names.findViewById(R.id.addtwoth).performClick();
        // Only two lines come back, so the duplicate was dropped. Each name is form-encoded in
        // UTF-8 with a space as '+' ("李 四" gives %E6%9D%8E+%E5%9B%9B) and ends with a newline. The
        // check polls because the upload runs on another thread.
        Boot.until(() -> "%E5%BC%A0%E4%B8%89\n%E6%9D%8E+%E5%9B%9B\n".equals(HttpGet.HttpGetString(base + "/vx/getname.php")));
        box.setText("相亲相爱一家人");
        names.findViewById(R.id.addone).performClick();
        Boot.until(() -> "%E7%9B%B8%E4%BA%B2%E7%9B%B8%E7%88%B1%E4%B8%80%E5%AE%B6%E4%BA%BA\n".equals(HttpGet.HttpGetString(base + "/vx/getqunname.php")));

        // Fetching the uploaded names must put them both in UserDate.list and in the MyFriendDao
        // table, as the two checks below show.
        frient.addtwoth(null);
        Boot.untilToast("添加成功");
        List<String> contacts = new ArrayList<String>();
        for (User u : UserDate.list) {
            contacts.add(u.getName());
        }
        assertTrue(contacts.contains("张三") && contacts.contains("李 四"));
        List<String> stored = new ArrayList<String>();
        Cursor c = MyFriendDao.getInstance(frient).select();
        while (c.moveToNext()) {
            stored.add(c.getString(c.getColumnIndexOrThrow("name")));
        }
        assertTrue(stored.contains("张三") && stored.contains("李 四"));

        AddTalkActivity talk = (AddTalkActivity) Boot.open(new Intent(main, AddTalkActivity.class));
        ((CheckBox) talk.findViewById(R.id.netdata)).setChecked(true);
        talk.onqunliao(null);
        Boot.until(() -> {
            // The loop walks a copy because another thread may still be changing the list, and
            // iterating the list itself could throw ConcurrentModificationException.
            for (WXinfoUser row : new ArrayList<WXinfoUser>(UserDate.wxlisttemp)) {
                if ("相亲相爱一家人".equals(row.getPyname()) && row.getInfonum() == 1000) return true;
            }
            return false;
        });
    }

    /** Waits for the maker screens' upload and fetch threads to end. */
    private static void makersDone() throws InterruptedException {
        // Thread.getAllStackTraces lists only live threads. The class-name prefix matches thread
        // classes declared inside the Add* screens. Each join waits at most 4 seconds, so a thread
        // that never ends only delays the test.
        for (Thread t : Thread.getAllStackTraces().keySet())
            if (t.getClass().getName().startsWith("cn.talvetra.myweixin.Add")) t.join(4000);
    }

    /** The names the stand-in answers on page, once the uploads have ended. */
    private List<String> names(String page) throws Exception {
        // Reading before the uploads end could miss names.
        makersDone();
        List<String> out = new ArrayList<String>();
        // Decoding turns each form-encoded line back into the typed name, so "%E6%9D%8E+%E5%9B%9B"
        // gives "李 四".
        for (String line : HttpGet.HttpGetString(base + "/vx/" + page).split("\n")) out.add(URLDecoder.decode(line, "UTF-8"));
        return out;
    }

    @Test
    public void aNameWithinAnEarlierOneIsUploadedTooAndAPressDuringAnUploadWaits() throws Exception {
        AddNameActivity names = (AddNameActivity) Boot.open(new Intent(RuntimeEnvironment.getApplication(), AddNameActivity.class));
        EditText box = names.findViewById(R.id.name);
        box.setText("张三丰\n张三");
        names.addtfrientname(null);
        // The second press comes while the first upload is still running, so it only shows the
        // wait toast. That toast is checked at once, without idling the main looper.
        names.addtfrientname(null);
        assertEquals("请稍等，还在添加中...", ShadowToast.getTextOfLatestToast());
        // "张三" lies within "张三丰" and is still uploaded, after it and in input order.
        assertEquals(Arrays.asList("张三丰", "张三"), names("getname.php"));
        box.setText("相亲相爱一家人\n一家人");
        names.addqunname(null);
        // Compared as sets because the order of the group uploads is not fixed.
        assertEquals(new HashSet<String>(Arrays.asList("相亲相爱一家人", "一家人")), new HashSet<String>(names("getqunname.php")));
    }

    @Test
    public void fetchedNamesChangeTheContactsPageOnlyWithItsListsNotice() throws Exception {
        // Puts 王五 on the server directly, encoded by UniCode.stringToUnicode, as the upload page
        // expects.
        HttpGet.HttpGetString(base + "/vx/upfrientname.php?name=" + UniCode.stringToUnicode("王五"));
        MainWeixin main = Boot.launch(MainWeixin.class);
        // The contacts ListView is a private field of MainWeixin, so it is read by reflection.
        ListView page = ReflectionHelpers.getField(main, "listView");
        AddFrientActivity frient = (AddFrientActivity) Boot.open(new Intent(main, AddFrientActivity.class));
        frient.addtwoth(null);
        makersDone(); // the main thread has not run since
        // While the main thread has not run, the list view and its adapter must still agree on the
        // count. The fetch thread may change the shown list only together with its change notice,
        // which runs on the main thread.
        assertEquals(page.getCount(), UserDate.adapter.getCount());
        Boot.untilToast("添加成功");
        assertEquals(6, page.getCount());
        assertEquals("王五", UserDate.list.get(4).getName());
    }

    private static Bitmap shown(SearchSGzhInfoActivity page, int id) {
        // This assumes the ImageView holds a BitmapDrawable; any other drawable throws
        // ClassCastException here.
        return ((BitmapDrawable) ((ImageView) page.findViewById(id)).getDrawable()).getBitmap();
    }

    private static SearchSGzhInfoActivity openSearchPage() {
        SearchSGzhInfoActivity page = Robolectric.buildActivity(SearchSGzhInfoActivity.class).setup().get();
        // Polls until the page shows its mainweixin view before any picture is checked.
        Boot.until(() -> page.findViewById(R.id.mainweixin).getVisibility() == View.VISIBLE);
        return page;
    }

    @Test
    public void searchPageShowsTheDownloadedPictures() throws Exception {
        SearchSGzhInfoActivity page = openSearchPage();
        // The page saves its pictures under the external public directory, in downimage.
        File saved = new File(Environment.getExternalStoragePublicDirectory(""), "downimage");
        assertArrayEquals(Files.readAllBytes(new File(dir, "downimage/quanbu.jpg").toPath()), Files.readAllBytes(new File(saved, "quanbu.jpg").toPath()));
        assertArrayEquals(Files.readAllBytes(new File(dir, "downimage/gzh.jpg").toPath()), Files.readAllBytes(new File(saved, "gzh.jpg").toPath()));
        // The seed pictures differ in width, 64 for quanbu.jpg and 40 for gzh.jpg, which is how
        // these tests tell them apart.
        assertEquals(64, shown(page, R.id.imageview).getWidth());
        assertEquals(40, shown(page, R.id.gzhnextimageview).getWidth());
    }

    @Test
    public void aChangedPictureIsFetchedAgainAndAnUnreachableServerKeepsTheSavedOne() throws Exception {
        openSearchPage();
        // The server's quanbu.jpg now holds gzh.jpg's bytes, so a page opened afterwards must
        // fetch it again and show a 40-wide picture.
        Files.copy(new File(dir, "downimage/gzh.jpg").toPath(), new File(dir, "downimage/quanbu.jpg").toPath(), StandardCopyOption.REPLACE_EXISTING);
        assertEquals(40, shown(openSearchPage(), R.id.imageview).getWidth());

        // With no server, the page must show the pictures saved earlier; both are now 40 wide.
        server.stop();
        SearchSGzhInfoActivity page = openSearchPage();
        assertEquals(40, shown(page, R.id.imageview).getWidth());
        assertEquals(40, shown(page, R.id.gzhnextimageview).getWidth());
    }
}
