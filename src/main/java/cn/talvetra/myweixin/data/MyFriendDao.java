/*
 * Keeps a contact list in the myfriend table of my.db, one row per contact with name, picture path
 * and wxhao. Callers use the single shared instance to insert, update or delete rows and read them
 * through the raw cursor from select, which they must close. Delete finds rows by name, while
 * update finds them by wxhao.
 */
package cn.talvetra.myweixin.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

public class MyFriendDao {
	private MyFriendOpenHelper openHelper;
	private static MyFriendDao instance = null;

	private MyFriendDao(Context mcontext) {
		openHelper = new MyFriendOpenHelper(mcontext);
	}

	public static MyFriendDao getInstance(Context mcontext) {
		if (instance == null) {
			instance = new MyFriendDao(mcontext);
		}
		return instance;
	}

	// 查找所有
	public Cursor select() {
		SQLiteDatabase db = openHelper.getReadableDatabase();
		// Returns all rows in table order. The database stays open because the cursor reads from
		// it.
		Cursor mycursor = db.query("myfriend", null, null, null, null, null, null);
		return mycursor;
	}

	public void insert(String name, String picpath, String wxhao) {
		SQLiteDatabase db = openHelper.getWritableDatabase();// 获取一个连接的实例
		ContentValues values = new ContentValues();

		values.put("name", name);
		values.put("picpath", picpath);
		values.put("wxhao", wxhao);

		db.insert("myfriend", null, values);
		db.close();
	}

	public void delete(String name) {
		SQLiteDatabase db = openHelper.getWritableDatabase();// 获取一个连接的实例
		String whereClause = "name = ?";// 删除时的where语句
		String[] whereArgs = { name };// 删除时where语句中的变量值，变量值依次对应where中的占位符
		// Every row with this name is removed, including duplicates.
		db.delete("myfriend", whereClause, whereArgs);
		db.close();
	}

	public void clearTable() {
		SQLiteDatabase db = openHelper.getWritableDatabase();// 获取一个连接的实例
		String sql = "delete from myfriend";
		db.execSQL(sql);
	}

	/**
	 * Rewrites name and picpath on rows whose wxhao matches; wxhao is the key here and is not
	 * changed.
	 */
	public void update(String name, String picpath, String wxhao) {
		SQLiteDatabase db = openHelper.getWritableDatabase();// 获取一个连接的实例
		ContentValues values = new ContentValues();
		// 第二个参数是ContentValues类型，也是一个map的子类，专门用来存储一系列的<key、value>数据

		values.put("name", name);
		values.put("picpath", picpath);
		String whereClause = "wxhao = ?";// 更新的where语句
		String[] whereArgs = new String[] { wxhao };// where语句中的值
		db.update("myfriend", values, whereClause, whereArgs);
		db.close();
	}
}
