/*
 * Stores the user's own profile in the myinfo table of info.db: name, picture path, wxhao, sex,
 * adds and ewmpath. Callers use one shared instance. Each write opens the database, runs one
 * statement and closes it, while select returns a cursor for the caller to read and close.
 */
package cn.talvetra.myweixin.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

public class MyInfoDao {
	private MyInfoOpenHelper openHelper;
	private static MyInfoDao instance = null;

	private MyInfoDao(Context mcontext) {
		openHelper = new MyInfoOpenHelper(mcontext);
	}

	public static MyInfoDao getInstance(Context mcontext) {
		if (instance == null) {
			instance = new MyInfoDao(mcontext);
		}
		return instance;
	}

	public void insert(String name, String picpath, String wxhao, String sex,
			String adds, String ewmpath) {
		// Logs all six values joined with no separator before anything is written.
		Log.i("myinfo", name + picpath + wxhao + sex + adds + ewmpath);
		SQLiteDatabase db = openHelper.getWritableDatabase();// 获取一个连接的实例
		ContentValues values = new ContentValues();

		values.put("name", name);
		values.put("picpath", picpath);
		values.put("wxhao", wxhao);
		values.put("sex", sex);
		values.put("adds", adds);
		values.put("ewmpath", ewmpath);

		db.insert("myinfo", null, values);
		db.close();
	}

	public void delete(String name) {
		SQLiteDatabase db = openHelper.getWritableDatabase();// 获取一个连接的实例
		String whereClause = "name = ?";// 删除时的where语句
		String[] whereArgs = { name };// 删除时where语句中的变量值，变量值依次对应where中的占位符
		db.delete("myinfo", whereClause, whereArgs);
		db.close();
	}

	/**
	 * Returns all rows in table order. The database is left open for the cursor.
	 */
	public Cursor select() {
		SQLiteDatabase db = openHelper.getReadableDatabase();
		Cursor mycursor = db.query("myinfo", null, null, null, null, null, null);

		return mycursor;
	}

	/**
	 * Matches on the same name it writes, so it can change picpath and wxhao but cannot rename a
	 * row; sex, adds and ewmpath keep their stored values.
	 */
	public void update(String name, String picpath, String wxhao) {
		SQLiteDatabase db = openHelper.getWritableDatabase();// 获取一个连接的实例

		ContentValues values = new ContentValues();
		// 第二个参数是ContentValues类型，也是一个map的子类，专门用来存储一系列的<key、value>数据
		values.put("name", name);
		values.put("picpath", picpath);
		values.put("wxhao", wxhao);

		String whereClause = "name = ?";// 更新的where语句
		String[] whereArgs = new String[] { name };// where语句中的值
		db.update("myinfo", values, whereClause, whereArgs);
		db.close();
	}
}
