/*
 * Opens info.db at version 1 and, on first open, creates the myinfo table read and written by
 * MyInfoDao. All six data columns are text of the same declared size.
 */
package cn.talvetra.myweixin.data;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class MyInfoOpenHelper  extends SQLiteOpenHelper{

	public MyInfoOpenHelper( Context context) {
		super(context, "info.db", null, 1);
	
	}
	
	@Override
	public void onCreate(SQLiteDatabase db) {
      // SQLite does not enforce the varchar lengths, so longer strings are still stored.
      db.execSQL("create table myinfo (_id integer primary key autoincrement , " +
      		"name varchar(300), picpath varchar(300), wxhao varchar(300), sex varchar(300), adds varchar(300), ewmpath varchar(300));");
		
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {//数据库更新时调用 
		
	}

	
}
