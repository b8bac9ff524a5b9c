/*
 * Opens qunfa.db at version 1 and, on first open, creates the qunfa table. dbname names both the
 * table and the file, so changing it makes the app open a new file, and rows in the old file are
 * no longer read.
 */
package cn.talvetra.myweixin.data;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class QunfaOpenHelper  extends SQLiteOpenHelper{

	public static final String dbname = "qunfa"; //表名

	public QunfaOpenHelper( Context context) {
		super(context, dbname + ".db", null, 1); //数据库名qunfa.db
	
	}
	
	@Override
	public void onCreate(SQLiteDatabase db) {
      db.execSQL("create table " + dbname + " (_id integer primary key autoincrement , " +
      		"mannum integer, startnum integer, name varchar(3000),path varchar(300),cont varchar(3000),stime varchar(100));");
		
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {//数据库更新时调用 
		
	}

	
}
