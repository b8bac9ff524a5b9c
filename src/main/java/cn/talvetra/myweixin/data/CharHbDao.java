/*
 * Stores chat messages as rows of the CharHbOpenHelper table and turns them back into
 * ChatMsgEntity objects. One shared instance owns one helper. Each write opens the database, runs
 * one statement and closes it, while select hands back an open cursor that readdate walks and then
 * closes. Flags are stored as the strings "true" and "false", so insert, update and readdate must
 * agree on that form. Delete and update find rows by name plus message text, not by the _id key.
 */
package cn.talvetra.myweixin.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import cn.talvetra.myweixin.ChatMsgEntity;
import cn.talvetra.myweixin.tool.MyLog;

import java.util.ArrayList;
import java.util.List;

public class CharHbDao {
	private CharHbOpenHelper openHelper;
	/**
	 * Set on the first getInstance call and kept afterwards, so the Context given to later calls
	 * is ignored.
	 */
	private static CharHbDao instance = null;

	private CharHbDao(Context mcontext) {
		openHelper = new CharHbOpenHelper(mcontext);
	}

	public static CharHbDao getInstance(Context mcontext) {
		if (instance == null) {
			instance = new CharHbDao(mcontext);
		}
		return instance;
	}

	// 读取sqlite的数据
	public List<ChatMsgEntity> readdate(Context context) {
		List<ChatMsgEntity> list = new ArrayList<ChatMsgEntity>();
		Cursor mycursor = null;
		try {
			// This goes through getInstance, so the context argument matters only when no instance
			// exists yet; otherwise the existing helper is used.
			mycursor = CharHbDao.getInstance(context).select();
			MyLog.e("ChatMsgEntity", "readdate");
			if (mycursor != null && mycursor.getCount() > 0) {
				while (mycursor.moveToNext()) {
					MyLog.e("ChatMsgEntity", "bean.name=11111");
					ChatMsgEntity bean = new ChatMsgEntity();
					bean.name = mycursor.getString(mycursor
							.getColumnIndex("name"));
					bean.text = mycursor.getString(mycursor
							.getColumnIndex("content"));
					bean.path = mycursor.getString(mycursor
							.getColumnIndex("path"));
					bean.date = mycursor.getString(mycursor
							.getColumnIndex("time"));
					// Only the exact string "true" gives true. A null column makes equals throw,
					// and the empty catch then returns the rows already added.
					if (mycursor.getString(mycursor.getColumnIndex("isclick"))
							.equals("true")) {
						bean.isclick = true;
					} else {
						bean.isclick = false;
					}
					if (mycursor.getString(mycursor.getColumnIndex("isComMeg"))
							.equals("true")) {
						bean.isComMeg = true;
					} else {
						bean.isComMeg = false;
					}
					list.add(bean);
				}
			}
		} catch (Exception e) {
		} finally {
			// This runs on success and on failure, so the cursor from select is always closed
			// before readdate returns.
			if (mycursor != null)
				mycursor.close();
		}
		return list;
	}

	public void insert(ChatMsgEntity bean) {
		SQLiteDatabase db = openHelper.getWritableDatabase();// 获取一个连接的实例
		if (bean == null)
			return;
		ContentValues values = new ContentValues();
		values.put("name", bean.name);
		values.put("path", bean.path);
		values.put("content", bean.text);
		values.put("time", bean.date);
		if (bean.isclick) {
			values.put("isclick", "true");
		} else {
			values.put("isclick", "false");
		}
		if (bean.isComMeg) {
			values.put("isComMeg", "true");
		} else {
			values.put("isComMeg", "false");
		}

		// The insert keeps the row's _id chosen by autoincrement; fields of bean left null are
		// stored as SQL NULL.
		db.insert(CharHbOpenHelper.dbname, null, values);
		db.close();
	}

	/**
	 * Returns every row and every column in table order. The database is not closed here because
	 * the cursor still reads from it, and the caller must close the cursor.
	 */
	public Cursor select() {
		SQLiteDatabase db = openHelper.getReadableDatabase();
		return db
				.query(CharHbOpenHelper.dbname, null, null, null, null, null, null);
	}

	public void delete(ChatMsgEntity bean) {
		SQLiteDatabase db = openHelper.getWritableDatabase();// 获取一个连接的实例
		// 第一个参数为数据库表名，
		// 第二个参数为where表达式，可使用“？”作变量值的占位符，
		// 第三个为变量数组，对应占位符

		String whereClause = "name = ? and content = ?";// 删除时的where语句
		String[] whereArgs = { bean.name, bean.text };// 删除时where语句中的变量值，变量值依次对应where中的占位符
		// Every row with both the same name and the same text is removed, so identical messages go
		// together.
		db.delete(CharHbOpenHelper.dbname, whereClause, whereArgs);
		db.close();
	}

	public void update(ChatMsgEntity bean, ChatMsgEntity oldbean) {
		SQLiteDatabase db = openHelper.getWritableDatabase();// 获取一个连接的实例

		ContentValues values = new ContentValues();
		// 第二个参数是ContentValues类型，也是一个map的子类，专门用来存储一系列的<key、value>数据
		values.put("name", bean.name);
		values.put("path", bean.path);
		values.put("content", bean.text);
		values.put("time", bean.date);
		// 与insert一致，以"true"/"false"字符串保存，readdate才能正确读回
		values.put("isclick", bean.isclick ? "true" : "false");
		values.put("isComMeg", bean.isComMeg ? "true" : "false");

		String whereClause = "name = ? and content = ?";// 更新的where语句
		String[] whereArgs = new String[] { oldbean.name, oldbean.text };// where语句中的值

		// The old bean supplies the key and the new bean the values; once name or text change,
		// later calls must pass the new pair to find this row.
		db.update(CharHbOpenHelper.dbname, values, whereClause, whereArgs);
		db.close();
	}

	public void clearTable() {
		SQLiteDatabase db = openHelper.getWritableDatabase();// 获取一个连接的实例
		// A plain delete empties the table but keeps the autoincrement counter, so new rows
		// continue with higher _id values.
		String sql = "delete from " + CharHbOpenHelper.dbname;
		db.execSQL(sql);
	}
}
