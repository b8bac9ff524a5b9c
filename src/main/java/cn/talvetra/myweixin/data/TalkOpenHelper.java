/*
 * Opens wx.db at version 1 and, on first open, creates the talk table used by TalkDao. talknum is
 * the only integer column; the others are text.
 */
package cn.talvetra.myweixin.data;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class TalkOpenHelper  extends SQLiteOpenHelper{

	public TalkOpenHelper( Context context) {
		super(context, "wx.db", null, 1);
	
	}
	
	@Override
	public void onCreate(SQLiteDatabase db) {
      db.execSQL("create table talk (_id integer primary key autoincrement , " +
      		"name varchar(100), picpath varchar(300), cont varchar(300),talktime varchar(100),talknum integer);");
		
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {//数据库更新时调用 
		
	}
	
}
