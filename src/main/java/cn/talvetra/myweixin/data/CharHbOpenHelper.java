/*
 * Creates and opens CharHbOpenHelper.db at schema version 1, holding one table of the same name
 * with a row per chat message. Every column except _id is text, including the two flag columns.
 */
package cn.talvetra.myweixin.data;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class CharHbOpenHelper extends SQLiteOpenHelper {

	public static final String dbname = "CharHbOpenHelper"; //表名

	public CharHbOpenHelper(Context context) {
		// onCreate runs only when the file does not exist yet, so changing the table needs a
		// higher version and code in onUpgrade.
		super(context, dbname + ".db", null, 1); //数据库名CharHbOpenHelper.db
	}

	 
	@Override
	public void onCreate(SQLiteDatabase db) {
		  db.execSQL("create table " + dbname +" (_id integer primary key autoincrement , "
				  + "name varchar(300),path varchar(1000),content varchar(5000),time varchar(100),isclick varchar(100),isComMeg varchar(100));");
		
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {//数据库更新时调用
		 
	}

}
