/*
 * Sends info and error messages to android.util.Log, but only while the compile-time islog flag is
 * true.
 */
package cn.talvetra.myweixin.tool;

import android.util.Log;

public class MyLog {
    //设置log开关  true为log开  false为log关
    public static final boolean islog=true;
    //显示i数据
    public static void i(String tag,String msg){
        if(islog){
            Log.i(tag,msg);
        }
    }
    //显示e数据
    public static void e(String tag,String msg){
        if(islog){
            Log.e(tag,msg);
        }
    }
}
