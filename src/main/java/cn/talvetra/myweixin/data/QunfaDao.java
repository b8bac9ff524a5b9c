/*
 * Records batch sends in the qunfa table of qunfa.db: the counts mannum and startnum, plus name,
 * path, cont and stime. Callers use one shared instance. Inserts and deletes open the database,
 * run one statement and close it, while select returns an open cursor the caller must close.
 */
package cn.talvetra.myweixin.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

public class QunfaDao {
	private QunfaOpenHelper openHelper;
	private static QunfaDao instance = null;

	private QunfaDao(Context mcontext) {
		openHelper = new QunfaOpenHelper(mcontext);
	}

	public static QunfaDao getInstance(Context mcontext) {
		if (instance == null) {
			instance = new QunfaDao(mcontext);
		}
		return instance;
	}

	public void insert(int mannum, int startnum, String name, String path,
			String cont, String stime) {
		SQLiteDatabase db = openHelper.getWritableDatabase();// 获取一个连接的实例
		ContentValues values = new ContentValues();

		// mannum and startnum are stored as integers, matching their integer columns; the other
		// four values are stored as text.
		values.put("mannum", mannum);
		values.put("startnum", startnum);
		values.put("name", name);
		values.put("path", path);
		values.put("cont", cont);
		values.put("stime", stime);

		db.insert(QunfaOpenHelper.dbname, null, values);
		db.close();
	}

	public Cursor select() {
		SQLiteDatabase db = openHelper.getReadableDatabase();
		// Returns all rows in table order. The database stays open for the cursor.
		Cursor mycursor = db.query(QunfaOpenHelper.dbname, null, null, null, null, null, null);
		return mycursor;
	}

	public void delete(String path, String cont) {
		SQLiteDatabase db = openHelper.getWritableDatabase();// 获取一个连接的实例
		String whereClause = "path = ? and cont = ?";// 删除时的where语句
		// Every row with both this path and this cont is removed.
		String[] whereArgs = { path, cont };// 删除时where语句中的变量值，变量值依次对应where中的占位符
		db.delete(QunfaOpenHelper.dbname, whereClause, whereArgs);
		db.close();
	}

	public void update(String phone, String mode) {
		SQLiteDatabase db = openHelper.getWritableDatabase();// 获取一个连接的实例
		ContentValues values = new ContentValues();

		values.put("mode", mode);

		String whereClause = "phone = ?";// 更新的where语句
		String[] whereArgs = new String[] { phone };// where语句中的值
		db.update(QunfaOpenHelper.dbname, values, whereClause, whereArgs);
		db.close();
	}

	public void clearTable() {
		SQLiteDatabase db = openHelper.getWritableDatabase();// 获取一个连接的实例
		String sql = "delete from " + QunfaOpenHelper.dbname;
		// Empties the table in one statement; the autoincrement counter keeps counting upward.
		db.execSQL(sql);
	}
}
