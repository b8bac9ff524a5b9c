/*
 * Stand-in for the app's server (http://203.0.113.10/vx/… and http://203.0.113.1/vx/…), which
 * cannot be had. The app reaches it when the system property server.base names it
 * (http.HttpGet.localize). It keeps what it is sent in memory and answers:
 *   upfrientname.php?name= / upqunname.php?name=  store a friend name / a group name;
 *   upname.php?name=                               marks a name as used;
 *   getname.php                                    the stored friend names not marked used,
 *   getqunname.php                                 the stored group names (shuffled),
 *                                                  one URL-encoded UTF-8 name a line (StringUtils.parseUserInfoList);
 *   upwxhao.php?name=                              "ok" for a new 娱乐号 (recorded), "not<time first seen>" for a taken one;
 *   checkupdate.php?vname=                         "ok" when no apk newer than vname is held, else the URL of the newest;
 *   apk/<version>.apk                              the apk files of <dir>/apk, named by their version name;
 *   getpicstatus.php?name=quanbu|gzh               the status string (MD5 of the file) of <dir>/downimage/<name>.jpg;
 *   downimage/<file>                               the files of <dir>/downimage.
 * Start: java -cp target/classes server.StandInServer <port> [dir, default stubs/server/data]
 */
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class StandInServer {
    private final File dir;
    private final Set<String> friendNames = new LinkedHashSet<String>();
    private final Set<String> groupNames = new LinkedHashSet<String>();
    private final Set<String> usedNames = new HashSet<String>();
    private final Map<String, String> wxhaos = new HashMap<String, String>();
    private HttpServer server;

    /** dir holds downimage/ (the pictures) and apk/ (newer builds as <versionName>.apk). */
    public StandInServer(File dir) {
        this.dir = dir;
    }

    public static void main(String[] args) throws IOException {
        StandInServer s = new StandInServer(new File(args.length > 1 ? args[1] : "stubs/server/data"));
        int port = s.start(args.length > 0 ? Integer.parseInt(args[0]) : 8123);
        System.out.println("Stand-in server on port " + port + "; start the app with -Dserver.base=http://127.0.0.1:" + port);
    }

    /** Listens on port (0: a free one) and returns the port. */
    public synchronized int start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(port), 0);
        server.createContext("/", this::handle);
        server.start();
        return server.getAddress().getPort();
    }

    public synchronized void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }

    private synchronized void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            String page = path.substring(path.lastIndexOf('/') + 1);
            String folder = path.substring(0, path.lastIndexOf('/') + 1);
            String name = param(ex.getRequestURI().getRawQuery(), "name");
            if (folder.endsWith("/downimage/") || folder.endsWith("/apk/")) {
                File file = new File(new File(dir, folder.endsWith("/apk/") ? "apk" : "downimage"), page);
                if (!file.isFile()) {
                    send(ex, 404, new byte[0]);
                } else {
                    ex.getResponseHeaders().set("Content-Type", page.endsWith(".apk") ? "application/vnd.android.package-archive" : "image/jpeg");
                    send(ex, 200, Files.readAllBytes(file.toPath()));
                }
                return;
            }
            String answer;
            if (page.equals("upfrientname.php") && name != null) {
                friendNames.add(name);
                answer = "ok";
            } else if (page.equals("upqunname.php") && name != null) {
                groupNames.add(name);
                answer = "ok";
            } else if (page.equals("upname.php") && name != null) {
                usedNames.add(name);
                answer = "ok";
            } else if (page.equals("getname.php")) {
                List<String> names = new ArrayList<String>(friendNames);
                names.removeAll(usedNames);
                answer = lines(names);
            } else if (page.equals("getqunname.php")) {
                List<String> names = new ArrayList<String>(groupNames);
                Collections.shuffle(names);
                answer = lines(names);
            } else if (page.equals("upwxhao.php") && name != null) {
                if (wxhaos.containsKey(name)) {
                    answer = "not" + wxhaos.get(name);
                } else {
                    wxhaos.put(name, new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()));
                    answer = "ok";
                }
            } else if (page.equals("checkupdate.php")) {
                answer = checkupdate(ex, param(ex.getRequestURI().getRawQuery(), "vname"));
            } else if (page.equals("getpicstatus.php") && name != null) {
                File file = new File(new File(dir, "downimage"), name + ".jpg");
                answer = file.isFile() ? md5(Files.readAllBytes(file.toPath())) : null;
            } else {
                answer = null;
            }
            if (answer == null) {
                send(ex, 404, new byte[0]);
            } else {
                send(ex, 200, answer.getBytes("UTF-8"));
            }
        } catch (Exception e) {
            send(ex, 500, new byte[0]);
        }
    }

    /** "ok", or the URL (at the address the request came to) of the held apk with the newest version above vname. */
    private String checkupdate(HttpExchange ex, String vname) {
        String newest = vname == null ? "" : vname;
        String file = null;
        File[] apks = new File(dir, "apk").listFiles();
        for (int i = 0; apks != null && i < apks.length; i++) {
            String n = apks[i].getName();
            if (n.endsWith(".apk") && compare(n.substring(0, n.length() - 4), newest) > 0) {
                newest = n.substring(0, n.length() - 4);
                file = n;
            }
        }
        if (file == null) {
            return "ok";
        }
        // The address the request came to, as digits: a host name holding "ok" would read as "newest".
        String host = ex.getLocalAddress().getAddress().getHostAddress();
        String path = ex.getRequestURI().getPath();
        return "http://" + (host.contains(":") ? "[" + host + "]" : host) + ":" + ex.getLocalAddress().getPort()
                + path.substring(0, path.lastIndexOf('/') + 1) + "apk/" + file;
    }

    /** Compares version names number by number: "1.10" is above "1.9", "2.0" above "1.0". */
    private static int compare(String a, String b) {
        String[] x = a.split("\\D+");
        String[] y = b.split("\\D+");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            long p = i < x.length && !x[i].equals("") ? Long.parseLong(x[i]) : 0;
            long q = i < y.length && !y[i].equals("") ? Long.parseLong(y[i]) : 0;
            if (p != q) {
                return p < q ? -1 : 1;
            }
        }
        return 0;
    }

    private static String lines(List<String> names) throws Exception {
        StringBuilder sb = new StringBuilder();
        for (String n : names) {
            sb.append(URLEncoder.encode(n, "UTF-8")).append('\n');
        }
        return sb.toString();
    }

    private static String param(String query, String key) throws Exception {
        if (query == null) {
            return null;
        }
        for (String pair : query.split("&")) {
            if (pair.startsWith(key + "=")) {
                return URLDecoder.decode(pair.substring(key.length() + 1), "UTF-8");
            }
        }
        return null;
    }

    private static String md5(byte[] data) throws Exception {
        StringBuilder sb = new StringBuilder();
        for (byte b : MessageDigest.getInstance("MD5").digest(data)) {
            sb.append(String.format("%02x", b));
        }
        return sb.toString();
    }

    private static void send(HttpExchange ex, int code, byte[] body) throws IOException {
        if (!ex.getResponseHeaders().containsKey("Content-Type")) {
            ex.getResponseHeaders().set("Content-Type", "text/plain; charset=utf-8");
        }
        ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        OutputStream out = ex.getResponseBody();
        out.write(body);
        out.close();
    }
}
