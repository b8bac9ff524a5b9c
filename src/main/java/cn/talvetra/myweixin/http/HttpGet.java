/*
 * Performs blocking GET requests after rewriting each url's scheme and host to a base chosen at
 * run time. localize does the rewrite, and open connects with fixed timeouts and accepts only
 * status 200. HttpGetString reads the whole body into a string. open hands a live connection to
 * its caller, who must read and disconnect it; HttpGetString does both itself.
 */
package cn.talvetra.myweixin.http;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Blocking GET requests. Every request helper sends its URL through localize first.
 */
public class HttpGet {

    /** Names the setting that replaces the scheme and host of every request URL, e.g. "http://127.0.0.1:8123". */
    public static final String SERVER_BASE = "server.base";
    /** Where the stand-in server listens on this machine when the setting names no other place. */
    static final String DEFAULT_BASE = "http://127.0.0.1:8123";

    /**
     * Returns url with its scheme and host (and port) replaced by the "server.base" system
     * property, or by DEFAULT_BASE when that is not set.
     * "http://203.0.113.10/vx/getname.php" becomes "http://127.0.0.1:8123/vx/getname.php".
     */
    public static String localize(String url) {
        // The property is read on every call, so changing it affects the next request without a
        // restart.
        String base = System.getProperty(SERVER_BASE, DEFAULT_BASE);
        if (url == null) {
            return url;
        }
        // Dropping a trailing slash stops the join below from producing a double slash, since the
        // part that is kept starts with one.
        if (base.endsWith("/")) {
            base = base.substring(0, base.length() - 1);
        }
        int start = url.indexOf("://");
        // Skips past "://" so that the scheme's own slashes are not found; with no scheme, the
        // search starts at 0.
        start = start < 0 ? 0 : start + 3;
        int slash = url.indexOf('/', start);
        // Keeps everything from the first slash after the host, path and query alike. A url with
        // no such slash maps to the bare base.
        return base + (slash < 0 ? "" : url.substring(slash));
    }

    /**
     * Opens a GET connection to the localized url. The caller reads and disconnects it.
     * Returns null when the answer is not 200.
     */
    static HttpURLConnection open(String url) throws Exception {
        // Exceptions from a malformed url or a failed connect propagate to the caller.
        HttpURLConnection conn = (HttpURLConnection) new URL(localize(url)).openConnection();
        conn.setConnectTimeout(5000);
        conn.setReadTimeout(10000);
        // getResponseCode is what sends the request. The wait is bounded by 5 s to connect and 10
        // s per read.
        if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
            conn.disconnect();
            return null;
        }
        return conn;
    }

    /** Blocks until the whole body is read and returns it as UTF-8 text, or null on any failure. */
    public static String HttpGetString(String url) {
        HttpURLConnection conn = null;
        try {
            conn = open(url);
            if (conn == null) {
                return null;
            }
            InputStream in = conn.getInputStream();
            // The whole body is held in memory; an empty body yields "".
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int n;
            while ((n = in.read(buf)) != -1) {
                out.write(buf, 0, n);
            }
            in.close();
            return new String(out.toByteArray(), "UTF-8");
        } catch (Exception e) {
            // Bad urls, timeouts and read errors all end here, so a null result does not tell them
            // apart.
            return null;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }
}
