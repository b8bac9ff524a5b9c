/*
 * Turns newline-separated text of URL-encoded names into a list of UserInfoBean objects. Each line
 * is trimmed, decoded as UTF-8 and wrapped. The method keeps no state, so it can be called on any
 * response string.
 */
package cn.talvetra.myweixin.http;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

public class StringUtils {

    /**
     * Reads a name list as getname.php and getqunname.php send it: one name per line, each
     * URL-encoded UTF-8 ("%E5%BC%A0%E4%B8%89\n%E6%9D%8E%E5%9B%9B\n"). Blank lines are skipped.
     * Each name is decoded, so a bean holds the plain name ("张三"); a line that is not valid
     * URL encoding is kept as sent. Returns an empty list for null or empty text.
     */
    public static List<UserInfoBean> parseUserInfoList(String text) {
        List<UserInfoBean> list = new ArrayList<UserInfoBean>();
        if (text == null) {
            return list;
        }
        // The optional \r accepts both LF and CRLF line ends. Empty text splits into one empty
        // line, which is then skipped.
        for (String line : text.split("\r?\n")) {
            line = line.trim();
            if (line.equals("")) {
                continue;
            }
            String name;
            try {
                // URLDecoder also turns '+' into a space, so the line "a+b" becomes "a b".
                name = URLDecoder.decode(line, "UTF-8");
            } catch (Exception e) {
                // URLDecoder throws IllegalArgumentException on a malformed escape such as "%ZZ",
                // which lands here.
                name = line;
            }
            list.add(new UserInfoBean(name));
        }
        return list;
    }
}
