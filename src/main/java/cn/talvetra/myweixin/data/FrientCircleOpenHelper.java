/*
 * Opens frientcircle.db at version 1 and, on first open, creates the frientcircle table whose
 * column names FrientCircleDao reads and writes. The nine img columns give each entry room for up
 * to nine picture paths, one per column. No column has a uniqueness rule, so name and time pairs
 * can repeat.
 */
package cn.talvetra.myweixin.data;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class FrientCircleOpenHelper extends SQLiteOpenHelper {

	public static final String dbname = "frientcircle"; //表名

	public FrientCircleOpenHelper(Context context) {
		super(context, dbname + ".db", null, 1); //数据库名frientcircle.db
	}

	 
	@Override
	public void onCreate(SQLiteDatabase db) {
		  // Column order does not matter to the DAO, which looks up every column by name.
		  db.execSQL("create table " + dbname +" (_id integer primary key autoincrement , "
				  + "name varchar(300),headpath varchar(1000),content varchar(5000),zanman varchar(3000),pinlun varchar(3000),"
				  + "dizhi varchar(300),time varchar(100),img1 varchar(3000),img2 varchar(3000),img3 varchar(3000),"
				  + "img4 varchar(3000),img5 varchar(3000),img6 varchar(3000),img7 varchar(3000),img8 varchar(3000),img9 varchar(3000));");
		
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {//数据库更新时调用
		 
	}

}
