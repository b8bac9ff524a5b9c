/*
 * Holds a contact's name and picture path and derives from the name the keys the contacts list is
 * sorted and sectioned by. getPinyin turns each character into one letter with pinyin4j,
 * getFirstLetter maps that letter onto SideBar's labels, and compareTo orders contacts by these
 * keys with "#" names after all others. Nothing is cached, so every comparison recomputes the
 * pinyin of both names.
 */
package cn.talvetra.myweixin.tool;

import net.sourceforge.pinyin4j.PinyinHelper;

/**
 * A contact (or a fixed row of the contacts page). Contacts sort by pinyin, "#" names last.
 */
public class User implements Comparable<User> {
    private String name;
    private String picpath;

    public User(String name, String picpath) {
        this.name = name;
        this.picpath = picpath;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPicpath() {
        return picpath;
    }

    public void setPicpath(String picpath) {
        this.picpath = picpath;
    }

    /**
     * One lower-case letter per character of the name, at the same index: the initial of a
     * Chinese character's pinyin, any other character itself. "张三" gives "zs".
     */
    public String getPinyin() {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < name.length(); i++) {
            char c = name.charAt(i);
            // A character with several readings yields several strings and only the first is used;
            // for a non-Chinese character the array is null and the else branch runs.
            String[] py = PinyinHelper.toHanyuPinyinStringArray(c);
            if (py != null && py.length > 0 && py[0].length() > 0) {
                sb.append(py[0].charAt(0));
            } else {
                sb.append(Character.toLowerCase(c));
            }
        }
        return sb.toString();
    }

    /**
     * Section letter: "↑" for the fixed rows at the top of the contacts page (their pictures are
     * the bundled avator/txv_ icons), else the upper-case first pinyin letter, "#" for others.
     */
    public String getFirstLetter() {
        // The "↑" section is chosen by the picture path, not by the name.
        if (picpath != null && picpath.startsWith("avator/txv_")) {
            return "↑";
        }
        String py = getPinyin();
        if (py.length() > 0) {
            // A name starting with a digit, e.g. "9号", gives '9', which is outside A to Z and so
            // falls through to "#".
            char c = Character.toUpperCase(py.charAt(0));
            if (c >= 'A' && c <= 'Z') {
                return String.valueOf(c);
            }
        }
        return "#";
    }

    @Override
    public int compareTo(User other) {
        String a = getFirstLetter();
        String b = other.getFirstLetter();
        // Only "#" gets special placement: "#" against "A" returns 1, so it sorts after. "↑" rows
        // are placed by their pinyin like any other row.
        if (a.equals("#") != b.equals("#")) {
            return a.equals("#") ? 1 : -1;
        }
        int c = getPinyin().compareTo(other.getPinyin());
        // Names with equal pinyin, such as "张三" and "章三" (both "zs"), fall back to the name's
        // character order, so two different names never compare equal.
        return c != 0 ? c : name.compareTo(other.name);
    }
}
