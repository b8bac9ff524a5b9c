/*
 * Opens my.db at version 1 and, on first open, creates the myfriend table used by MyFriendDao. The
 * table name is written out both here and in the DAO, so the two must change together.
 */
package cn.talvetra.myweixin.data;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class MyFriendOpenHelper  extends SQLiteOpenHelper{

	public MyFriendOpenHelper( Context context) {
		super(context, "my.db", null, 1);
	
	} 
	  
	@Override
	public void onCreate(SQLiteDatabase db) {
      db.execSQL("create table myfriend (_id integer primary key autoincrement , "
      		+ "name varchar(100), picpath varchar(300), wxhao varchar(100));");
		
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {//数据库更新时调用 
		
	}
	
}
