/*
 * One chat-list row's fields, with an order for sorting the list. compareTo parses each row's
 * time: rows whose time does not parse compare equal to each other and before every dated row, so
 * a stable sort keeps their relative order. Dated rows sort newest first. The time is parsed again
 * on every comparison.
 */
package cn.talvetra.myweixin.tool;

import java.text.ParseException;
import java.text.SimpleDateFormat;

/**
 * One row of the chat list. Sorting keeps rows whose time is not a date ("N人用过", the pranks)
 * first in their order, then the rest newest first.
 */
public class WXinfoUser implements Comparable<WXinfoUser> {
    private String pyname;   // row name (may hold HTML)
    private String picpath;  // avatar path
    private String time;     // "yyyy年M月d日 H:mm" or free text
    private String mesinfo;  // last message
    private int infonum;     // unread count; 1000 shows a dot without a number

    public WXinfoUser(String pyname, String picpath, String time, String mesinfo, int infonum) {
        this.pyname = pyname;
        this.picpath = picpath;
        this.time = time;
        this.mesinfo = mesinfo;
        this.infonum = infonum;
    }

    public String getPyname() {
        return pyname;
    }

    public void setPyname(String pyname) {
        this.pyname = pyname;
    }

    public String getPicpath() {
        return picpath;
    }

    public void setPicpath(String picpath) {
        this.picpath = picpath;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getMesinfo() {
        return mesinfo;
    }

    public void setMesinfo(String mesinfo) {
        this.mesinfo = mesinfo;
    }

    public int getInfonum() {
        return infonum;
    }

    public void setInfonum(int infonum) {
        this.infonum = infonum;
    }

    /** Millis of the row's time, or -1 when it is not a date. */
    private long millis() {
        if (time == null) {
            return -1;
        }
        try {
            // When parsing, MM, dd and HH also accept one-digit fields, so "2021年3月5日 9:07"
            // parses, and text after the minutes is ignored. Parsing uses the device's default
            // zone, but every row uses the same zone, so the order is unaffected.
            return new SimpleDateFormat("yyyy年MM月dd日 HH:mm").parse(time).getTime();
        } catch (ParseException e) {
            return -1;
        }
    }

    @Override
    public int compareTo(WXinfoUser other) {
        long a = millis();
        long b = other.millis();
        if (a < 0 || b < 0) {
            // An undated row against a dated one gives 0 - 1 = -1, so the undated row comes first;
            // two undated rows give 0.
            return (a < 0 ? 0 : 1) - (b < 0 ? 0 : 1);
        }
        // The larger (newer) time returns -1 and sorts first; comparing instead of subtracting
        // avoids overflow when narrowing a long difference to int.
        return a == b ? 0 : (a > b ? -1 : 1);
    }
}
