/*
 * Keeps the conversation list in the talk table of wx.db: name, picture, last content cont,
 * talktime and talknum. Callers use one shared instance. Each write opens the database, runs one
 * statement and closes it, while select returns an open cursor the caller must close. Rows are
 * found by name for delete and for both update overloads.
 */
package cn.talvetra.myweixin.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

public class TalkDao {
	private TalkOpenHelper openHelper;
	private static TalkDao instance = null;

	private TalkDao(Context mcontext) {
		openHelper = new TalkOpenHelper(mcontext);
	}

	public static TalkDao getInstance(Context mcontext) {
		if (instance == null) {
			instance = new TalkDao(mcontext);
		}
		return instance;
	}

	public void insert(String name, String picpath, String cont, String talktime,
			int talknum) {
		SQLiteDatabase db = openHelper.getWritableDatabase();// 获取一个连接的实例
		ContentValues values = new ContentValues();

		values.put("name", name);
		values.put("picpath", picpath);
		values.put("cont", cont);
		values.put("talktime", talktime);
		// talknum is stored in an integer column, unlike the text fields.
		values.put("talknum", talknum);

		db.insert("talk", null, values);
		db.close();
	}

	public void delete(String name) {
		SQLiteDatabase db = openHelper.getWritableDatabase();// 获取一个连接的实例
		String whereClause = "name = ?";// 删除时的where语句
		String[] whereArgs = { name };// 删除时where语句中的变量值，变量值依次对应where中的占位符
		// Every row with this name is removed.
		db.delete("talk", whereClause, whereArgs);
		db.close();
	}

	public void clearTable() {
		SQLiteDatabase db = openHelper.getWritableDatabase();// 获取一个连接的实例
		String sql = "delete from talk";
		db.execSQL(sql);
	}

	public Cursor select() {
		SQLiteDatabase db = openHelper.getReadableDatabase();
		// Returns all rows in table order. The database stays open for the cursor.
		Cursor mycursor = db.query("talk", null, null, null, null, null, null);
		return mycursor;
	}

	/**
	 * Leaves cont and talknum unchanged. wherename selects the row and name is written in its
	 * place, so this can rename a conversation.
	 */
	public void update(String name, String picpath, String talktime,
			String wherename) {
		SQLiteDatabase db = openHelper.getWritableDatabase();// 获取一个连接的实例
		ContentValues values = new ContentValues();

		values.put("name", name);
		values.put("picpath", picpath);
		values.put("talktime", talktime);

		String whereClause = "name = ?";// 更新的where语句
		String[] whereArgs = new String[] { wherename };// where语句中的值
		db.update("talk", values, whereClause, whereArgs);
		db.close();
	}

	/**
	 * Rewrites all five data columns of every row named wherename.
	 */
	public void update(String name, String picpath, String talktime,
			String cont, int talknum, String wherename) {
		SQLiteDatabase db = openHelper.getWritableDatabase();// 获取一个连接的实例
		ContentValues values = new ContentValues();

		values.put("name", name);
		values.put("picpath", picpath);
		values.put("cont", cont);
		values.put("talktime", talktime);
		values.put("talknum", talknum);

		String whereClause = "name = ?";// 更新的where语句
		String[] whereArgs = new String[] { wherename };// where语句中的值
		db.update("talk", values, whereClause, whereArgs);
		db.close();
	}
}
