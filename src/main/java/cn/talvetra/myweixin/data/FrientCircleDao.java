/*
 * Saves feed entries (FrientCircleBean) in the frientcircle table and reads them back as a list.
 * On write, each entry's picture list is spread over the nine fixed columns img1 to img9; on read
 * it is gathered back, skipping empty slots. As with the other DAOs, writes open the database, run
 * one statement and close it, while select returns an open cursor that readdate reads and closes.
 * Update and delete identify entries by name plus time.
 */
package cn.talvetra.myweixin.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import cn.talvetra.myweixin.activity.bean.FrientCircleBean;
import cn.talvetra.myweixin.tool.MyLog;

import java.util.ArrayList;
import java.util.List;

public class FrientCircleDao {
	private FrientCircleOpenHelper openHelper;
	/**
	 * Created on the first getInstance call and reused afterwards, so later contexts are ignored.
	 */
	private static FrientCircleDao instance = null;

	private FrientCircleDao(Context mcontext) {
		openHelper = new FrientCircleOpenHelper(mcontext);
	}

	public static FrientCircleDao getInstance(Context mcontext) {
		if (instance == null) {
			instance = new FrientCircleDao(mcontext);
		}
		return instance;
	}

	// 读取sqlite的数据
	public List<FrientCircleBean> readdate(Context context) {
		List<FrientCircleBean> list = new ArrayList<FrientCircleBean>();
		Cursor mycursor = null;
		try {
			// The context is used only if no instance exists yet; normally this is the same
			// object.
			FrientCircleDao cdao = FrientCircleDao.getInstance(context);
			mycursor = cdao.select();
			MyLog.e("FrientCircleDao", "readdate");
			if (mycursor != null && mycursor.getCount() > 0) {
				while (mycursor.moveToNext()) {
					MyLog.e("FrientCircleDao", "bean.name=11111");
					FrientCircleBean bean = new FrientCircleBean();
					bean.name = mycursor.getString(mycursor
							.getColumnIndex("name"));
					bean.content = mycursor.getString(mycursor
							.getColumnIndex("content"));
					bean.zanman = mycursor.getString(mycursor
							.getColumnIndex("zanman"));
					bean.pinlun = mycursor.getString(mycursor
							.getColumnIndex("pinlun"));
					// The dizhi column holds the bean's add field; insert and update write it
					// under the same column name.
					bean.add = mycursor.getString(mycursor
							.getColumnIndex("dizhi"));
					bean.time = mycursor.getString(mycursor
							.getColumnIndex("time"));
					bean.headpath = mycursor.getString(mycursor
							.getColumnIndex("headpath"));
					MyLog.e("FrientCircleDao", "bean.name=" + bean.name);
					ArrayList<String> imgs = new ArrayList<String>();
					// Reads all nine slots in order and keeps only non-empty ones, so gaps close
					// up: img1="a", img2=null, img3="c" gives ["a","c"].
					for (int i = 0; i < 9; i++) {
						String img = mycursor.getString(mycursor
								.getColumnIndex("img" + (i + 1)));
						if (img != null && img.length() > 0) {
							imgs.add(img);
						}
					}
					bean.UserImgs = imgs;
					list.add(bean);
				}
			}
		} catch (Exception e) {
		} finally {
			if (mycursor != null) {
				mycursor.close();
			}
		}
		return list;
	}

	public void insert(FrientCircleBean bean) {
		SQLiteDatabase db = openHelper.getWritableDatabase();// 获取一个连接的实例
		if (bean == null)
			return;
		ContentValues values = new ContentValues();
		values.put("name", bean.name);
		values.put("headpath", bean.headpath);
		values.put("content", bean.content);
		values.put("zanman", bean.zanman);
		values.put("pinlun", bean.pinlun);
		values.put("dizhi", bean.add);
		values.put("time", bean.time);
		// Image i goes to column img(i+1). Slots past the list's end are left out of values, so
		// they stay null in the new row.
		if (bean.UserImgs != null && bean.UserImgs.size() > 0) {
			for (int i = 0; i < bean.UserImgs.size(); i++) {
				values.put("img" + (i + 1), bean.UserImgs.get(i));
			}
		}
		db.insert(FrientCircleOpenHelper.dbname, null, values);
		db.close();
	}

	public Cursor select() {
		SQLiteDatabase db = openHelper.getReadableDatabase();
		Cursor mycursor = db
				.query(FrientCircleOpenHelper.dbname, null, null, null, null, null, null);

		return mycursor;
	}

	public void delete(FrientCircleBean bean) {
		SQLiteDatabase db = openHelper.getWritableDatabase();// 获取一个连接的实例
		// 第一个参数为数据库表名，
		// 第二个参数为where表达式，可使用“？”作变量值的占位符，
		// 第三个为变量数组，对应占位符

		String whereClause = "name = ? and time = ?";// 删除时的where语句
		String[] whereArgs = { bean.name, bean.time };// 删除时where语句中的变量值，变量值依次对应where中的占位符
		// Every row with the same name and time is removed, so entries sharing both go together.
		db.delete(FrientCircleOpenHelper.dbname, whereClause, whereArgs);
		db.close();
	}

	public void update(FrientCircleBean bean, FrientCircleBean oldbean) {
		SQLiteDatabase db = openHelper.getWritableDatabase();// 获取一个连接的实例

		ContentValues values = new ContentValues();
		// 第二个参数是ContentValues类型，也是一个map的子类，专门用来存储一系列的<key、value>数据
		values.put("name", bean.name);
		values.put("headpath", bean.headpath);
		values.put("content", bean.content);
		values.put("zanman", bean.zanman);
		values.put("pinlun", bean.pinlun);
		values.put("dizhi", bean.add);
		values.put("time", bean.time);
		// Image i goes to column img(i+1), and the columns past the new list's end are cleared, so
		// images taken out of the entry stay out. An empty or null list clears all images.
		if (bean.UserImgs != null && bean.UserImgs.size() > 0) {
			for (int i = 0; i < bean.UserImgs.size(); i++) {
				values.put("img" + (i + 1), bean.UserImgs.get(i));
			}
		}
		// With three images i starts at 3 and img4 through img9 are set to null; with a null list
		// all nine slots are cleared.
		for (int i = bean.UserImgs == null ? 0 : bean.UserImgs.size(); i < 9; i++) {
			values.putNull("img" + (i + 1));
		}
		String whereClause = "name = ? and time = ?";// 更新的where语句
		String[] whereArgs = new String[] { oldbean.name, oldbean.time };// where语句中的值

		// Rows are found by the old bean's name and time; the new bean's values replace them.
		db.update(FrientCircleOpenHelper.dbname, values, whereClause, whereArgs);
		db.close();
	}

	public void clearTable() {
		SQLiteDatabase db = openHelper.getWritableDatabase();// 获取一个连接的实例
		// Empties the table in one statement; the autoincrement counter keeps counting upward.
		String sql = "delete from " + FrientCircleOpenHelper.dbname;
		db.execSQL(sql);
	}
}
