/*
 * Static fields act as the app's process-wide state: the chat and contact lists with their
 * adapters, the user's own info, and small flags and values passed from one screen to the next.
 * Any screen may read or replace them, and nothing here synchronizes access. Two static helpers
 * wrap a blocking HTTP GET and saving a bitmap as JPEG.
 */
package cn.talvetra.myweixin.tool;

import cn.talvetra.myweixin.http.HttpGet;

import android.graphics.Bitmap;

import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * The app's shared in-memory state, handed between screens through these static fields.
 */
public class UserDate {
    /** Chat rows shown by wxadapter, rebuilt from wxlisttemp after each sort. */
    public static List<WXinfoUser> wxlist = new ArrayList<WXinfoUser>();
    public static List<WXinfoUser> wxlisttemp = new ArrayList<WXinfoUser>();
    public static WeixinAdapter wxadapter;
    /** Contacts page rows: four header rows, the contacts of listtemp, then the count footer. */
    public static List<User> list = new ArrayList<User>();
    public static List<User> listtemp = new ArrayList<User>();
    public static SortAdapter adapter;
    /** Group-send records. */
    public static List<MylistBean> mylistbean = new ArrayList<MylistBean>();
    public static Myinfo myinfo = new Myinfo();
    /** Row handed to the next screen, and which list DelQunfaActivity deletes from. */
    public static int position = 0;
    public static int deltype = 0;
    /** Red dot on the Moments entry. */
    public static boolean isfaxianhd = false;
    /** Set once MainWeixin has read the databases. */
    public static boolean isreaddb = false;
    /** Time range that AddTalkActivity draws random row times from. */
    public static String starttime = "";
    public static String endtime = "";
    /** Channel id (QUDAOHAO). */
    public static String chid = "";

    /** Blocking GET; returns the body as UTF-8 text, or null when the request fails. */
    public static String HttpGetString(String url) {
        // Because it blocks, call it from a worker thread; Android rejects network I/O on the main
        // thread.
        return HttpGet.HttpGetString(url);
    }

    /** Writes the bitmap to path as a JPEG. */
    public static void saveBitmap(Bitmap bitmap, String path) {
        try {
            FileOutputStream out = new FileOutputStream(path);
            // Quality 100 is the highest JPEG setting; JPEG keeps no alpha, so transparent pixels
            // are not preserved.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.flush();
            out.close();
        } catch (Exception e) {
            // Failures are only printed; the caller is not told whether the file was written.
            e.printStackTrace();
        }
    }
}
