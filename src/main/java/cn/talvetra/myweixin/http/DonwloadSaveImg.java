/*
 * Fetches one image over HTTP and saves it in a downimage folder under public external storage,
 * named after the url's last path segment. HttpGet.open supplies the connection, rewrites the host
 * and turns away answers that are not 200. The body is streamed into a .part file beside the
 * target, which is then renamed over it. Nothing is returned and every exception is swallowed, so
 * a caller can only tell success by checking for the file.
 */
package cn.talvetra.myweixin.http;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;

public class DonwloadSaveImg {

    /**
     * Blocks while it downloads url (through HttpGet.localize) and saves it as
     * getExternalStoragePublicDirectory("")/downimage/<last path segment of url>, replacing the
     * file only when the whole body arrived. On failure the old file stays.
     */
    public static void donwloadImg(Context context, String url) {
        HttpURLConnection conn = null;
        try {
            // Takes the text after the last slash, so a url ending in "/pics/a.jpg" gives "a.jpg".
            // With no slash at all, lastIndexOf gives -1 and the whole url is used.
            String name = url.substring(url.lastIndexOf('/') + 1);
            File dir = new File(Environment.getExternalStoragePublicDirectory(""), "downimage");
            // The result is ignored; when the folder already exists, mkdirs just returns false.
            dir.mkdirs();
            File file = new File(dir, name);
            File part = new File(dir, name + ".part");
            conn = HttpGet.open(url);
            // When the answer is not 200, both the target and the .part file are left as they
            // were.
            if (conn == null) {
                return;
            }
            InputStream in = conn.getInputStream();
            // FileOutputStream truncates any .part left by an earlier failed call, so a stale
            // partial body is never appended to.
            FileOutputStream out = new FileOutputStream(part);
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) != -1) {
                out.write(buf, 0, n);
            }
            out.close();
            in.close();
            // Because the body is written to .part first, this method never leaves a half-written
            // body under the target name.
            if (!part.renameTo(file)) {
                part.delete();
            }
        } catch (Exception e) {
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }
}
