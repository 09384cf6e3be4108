/*
 * Keeps alarm reservations as rows of a SQLite table in a database file on external storage, with
 * each alarm's media item stored as Gson JSON in the info column. Each database method first calls
 * createTable, which makes the folder, the file and the table if any is absent, then opens its own
 * connection and closes it before returning. setDBdata rejects a new alarm whose time collides
 * with a stored one before handing it to insertData. The flag column holds '0' until
 * setAlarmCallRun sets it to '1'; getRunAlarm reads only '1' rows, and cleanAllAlarmFlag resets
 * every row to '0'.
 */
package com.mirono.vooleradio.pane.alarm;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;

import com.google.gson.Gson;
import com.mirono.vooleradio.mediaui.bean.MediaViewBean;
import com.mirono.vooleradio.statistics.StatisticsDataUtil;

import java.io.File;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * 闹钟数据库操作
 * 
 */
public class MyAlarmData {

	private static final String TABLE_NAME = "alarm";
	public static String table = "UserAlarm";
	public static String Data = "Data";
	/**
	 * The database lives outside app storage under the external storage root, so createDBFile must
	 * create this folder before SQLite can open the file.
	 */
	private static final String DB_Dir = Environment.getExternalStorageDirectory().getPath() + "/mironoDownload/";
	private static final String DB_NAME = DB_Dir + "config.db";

	/**
	 * 实体类对象获取json字符串
	 * 
	 * @param data
	 * @return
	 */
	private String getJsonString(MediaViewBean data) {
		// A new Gson instance per call; the bean becomes the text stored in the info column.
		Gson gson = new Gson();
		return gson.toJson(data);
	}

	/**
	 * JSON字符串解析为实体类
	 * 
	 * @param json
	 * @return
	 */
	private MediaViewBean getAlarmModel(String json) {
		Gson gson = new Gson();
		// Reverses getJsonString for rows read back from the info column.
		return gson.fromJson(json, MediaViewBean.class);
	}

	/**
	 * 添加预约
	 * @param c
	 * @param Data
	 * @return
	 */
	public boolean setDBdata(Context c, AlarmModel Data) {
		boolean bFlag = true;
		String strFind;
		// Dated times look like year|month-day+HH:mm, so keeping the part from '+' gives "+07:30",
		// which then matches any stored alarm at 07:30 on any date; a plain "07:30" without '+' is
		// searched as is.
		int iPos = Data.getTime().indexOf("+");
		if (iPos != -1) {
			strFind = Data.getTime().substring(iPos);
		} else {
			strFind = Data.getTime();
		}
		String str12 = "";
		List<AlarmModel> TmpAlarm = this.getDBData();
		for (int i = 0; i < TmpAlarm.size(); i++) {
			String storedTime = TmpAlarm.get(i).getTime();
			// Containment, not equality, decides a clash, so a daily "07:30" also collides with a
			// dated entry ending in "+07:30".
			if (storedTime != null && storedTime.indexOf(strFind) != -1) {
				bFlag = false;
			}
			// Builds a comma list of the media ids of all stored alarms, e.g. "12,40".
			if (str12.equals("")) {
				str12 = TmpAlarm.get(i).getMediaViewBean().getId();
			} else {
				str12 += "," + TmpAlarm.get(i).getMediaViewBean().getId();
			}

		}
		if (!str12.equals("")) {
			// The id list is reported even when the new alarm is then refused as a duplicate.
			StatisticsDataUtil.UpdateTmpValue(c, "ab12", str12);
		}
		if (!bFlag) {
			return false;
		}

		return insertData(Data);
	}

	/**
	 * 按时间清理预约数据
	 */
	public void delTimePreData() {
		this.createTable();
		long time = System.currentTimeMillis();
		Calendar mCalendar = Calendar.getInstance();
		mCalendar.setTimeInMillis(time);
		List<String> delList = new ArrayList<String>();
		// Opened only after createTable so the file and table exist; the cursor closes in finally,
		// and the connection closes once the scan ends.
		SQLiteDatabase database = SQLiteDatabase.openDatabase(DB_NAME, null, SQLiteDatabase.OPEN_READWRITE);
		Cursor cr = null;
		try {
			String sql = "SELECT * FROM " + TABLE_NAME;

			System.out.println("sql:" + sql);
			cr = database.rawQuery(sql, null);

			if (cr.getCount() > 0) {
				cr.moveToFirst();

				cr.moveToFirst();
				while (!cr.isAfterLast()) {
					// 解析数据

					String strTime = cr.getString(cr.getColumnIndex("time"));
					// Only dated entries contain '|'; daily "HH:mm" entries are never parsed and
					// so never removed here.
					int iIndex1 = strTime.indexOf("|");
					if (iIndex1 != -1) {
						int iIndex2 = strTime.indexOf("-");
						int iIndex3 = strTime.indexOf("+");
						int iIndex4 = strTime.indexOf(":");

						String year = strTime.substring(0, iIndex1);
						String month = strTime.substring(iIndex1 + 1, iIndex2);
						String day = strTime.substring(iIndex2 + 1, iIndex3);
						String hour = strTime.substring(iIndex3 + 1, iIndex4);
						String min = strTime.substring(iIndex4 + 1, strTime.length());
						// Rebuilds the stored text as yyyy-MM-dd-HH-mm, e.g. "2|05-06+07:30" parts
						// become "2-05-06-07-30", for SimpleDateFormat.
						String sqlTime = year + "-" + month + "-" + day + "-" + hour + "-" + min;
						SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd-HH-mm");
						Date dBegin = sdf.parse(sqlTime);

						Calendar calBegin = Calendar.getInstance();
						calBegin.setTime(dBegin);
						// Entries earlier than the current moment are queued; a parse failure
						// jumps to the catch and ends the scan, though entries already queued are
						// still deleted.
						if (calBegin.before(mCalendar)) {
							delList.add(strTime);
						}
					}
					cr.moveToNext();
				}
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			if (cr != null) {
				try {
					cr.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		database.close();
		// Deletion runs after the cursor and connection are closed, since delDBdata opens its own
		// connection per call.
		for (int i = 0; i < delList.size(); i++) {
			this.delDBdata(delList.get(i));
		}
	}

	/**
	 * 删除指定时间的预约数据
	 * @param time
	 */
	public void delDBdata(String time) {
		this.createTable();
		SQLiteDatabase database = SQLiteDatabase.openDatabase(DB_NAME, null, SQLiteDatabase.OPEN_READWRITE);
		String sql = "delete from " + TABLE_NAME + " where time=?";

		// Deletes every row whose time text equals the argument, so several alarms at the same
		// time go together.
		database.execSQL(sql, new Object[] { time });

		database.close();
	}

	/**
	 * 根据闹钟ID设置预约程序已经运行过
	 * @param uid
	 */
	public void setAlarmCallRun(String uid) {
		this.createTable();
		SQLiteDatabase database = SQLiteDatabase.openDatabase(DB_NAME, null, SQLiteDatabase.OPEN_READWRITE);
		// The id column is cast to int so the uid string bound as a parameter compares by number.
		String sql = "update " + TABLE_NAME + " set flag='1' where cast(id as int)=?";
		database.execSQL(sql, new Object[] { uid });

		database.close();
	}


	/**
	 * 获取预约等待运行而还没有启动运行的程序
	 * @return
	 */
	public AlarmModel getRunAlarm() {
		this.createTable();
		List<AlarmModel> Data = new ArrayList<AlarmModel>();
		SQLiteDatabase database = SQLiteDatabase.openDatabase(DB_NAME, null, SQLiteDatabase.OPEN_READWRITE);
		Cursor cr = null;
		try {
			// Only alarms marked by setAlarmCallRun are read; only the first of them is considered
			// below.
			String sql = "SELECT * FROM " + TABLE_NAME + " WHERE FLAG='1'";
			System.out.println("sql:" + sql);
			cr = database.rawQuery(sql, null);

			if (cr.getCount() > 0) {
				cr.moveToFirst();
				cr.moveToFirst();
				while (!cr.isAfterLast()) {
					// 解析数据
					AlarmModel Tmp = new AlarmModel();
					Tmp.setUid(String.format("%d", cr.getInt(cr.getColumnIndex("id"))));
					Tmp.setEveryDay(cr.getString(cr.getColumnIndex("everyDay")));
					Tmp.setMark(cr.getString(cr.getColumnIndex("mark")));
					Tmp.setUrl(cr.getString(cr.getColumnIndex("url")));
					Tmp.setTime(cr.getString(cr.getColumnIndex("time")));
					Tmp.setMediaViewBean(this.getAlarmModel(cr.getString(cr.getColumnIndex("info"))));
					Tmp.setFlag(cr.getString(cr.getColumnIndex("flag")));
					Data.add(Tmp);
					cr.moveToNext();
				}
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			if (cr != null) {
				try {
					cr.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		database.close();
		if (Data.size() == 0) {
			return null;
		} else { // 判断是否过期
			long time = System.currentTimeMillis();
			Calendar mCalendar = Calendar.getInstance();
			mCalendar.setTimeInMillis(time);
			int mYear = mCalendar.get(Calendar.YEAR);
			// Calendar months start at zero, so one is added to match the stored month numbers.
			int mMouth = mCalendar.get(Calendar.MONTH) + 1;
			int mDay = mCalendar.get(Calendar.DAY_OF_MONTH);
			mCalendar.get(Calendar.HOUR_OF_DAY);
			mCalendar.get(Calendar.MINUTE);
			// The comparison point is now plus two minutes, truncated to whole minutes when
			// rebuilt as text.
			mCalendar.add(Calendar.MINUTE, 2);
			int aYear = mCalendar.get(Calendar.YEAR);
			int aMouth = mCalendar.get(Calendar.MONTH) + 1;
			int aDay = mCalendar.get(Calendar.DAY_OF_MONTH);
			int aHour = mCalendar.get(Calendar.HOUR_OF_DAY);
			int aMinuts = mCalendar.get(Calendar.MINUTE);
			AlarmModel TmpData = Data.get(0);
			Date dcur;
			Date dreal;
			try {
				dcur = new Date();
				dreal = new Date();
				String tTime = "";
				SimpleDateFormat sdf = new SimpleDateFormat("yyyy|MM-dd+HH:mm");
				// For everyDay values "9", "11" and "a9" the stored time already carries a date;
				// other values store only "HH:mm", which gets today's date prefixed.
				if (TmpData.getEveryDay().equals("9")||TmpData.getEveryDay().equals("11")||TmpData.getEveryDay().equals("a9")){
					dcur = sdf.parse(TmpData.getTime());

				}else{
					tTime = mYear + "|" + mMouth + "-" + mDay + "+" + TmpData.getTime();
					dcur = sdf.parse(tTime);
				}
				System.out.println("dcur:" + sdf.toString());
				tTime = aYear + "|" + aMouth + "-" + aDay + "+" + aHour + ":" + aMinuts;
				dreal =sdf.parse(tTime);
				System.out.println("dreal:" + sdf.toString());

				// An alarm later than now plus two minutes gives null; e.g. at 07:29:40 the bound
				// is 07:31, so a 07:30 alarm is returned and a 07:35 alarm is not.
				if (dcur.after(dreal)) {
					System.out.println("alarm time out");
					return null;
				}
			} catch (ParseException e) {
				e.printStackTrace();
			}
			// A ParseException also lands here, returning the first flagged row unchecked.
			return Data.get(0);
		}

	}

	/**
	 * 清空预约的程序运行过标识
	 */
	public void cleanAllAlarmFlag() {
		this.createTable();
		SQLiteDatabase database = SQLiteDatabase.openDatabase(DB_NAME, null, SQLiteDatabase.OPEN_READWRITE);
		if (database != null) {
			// No WHERE clause: every row is reset to '0'.
			String sql = "update " + TABLE_NAME + " set flag='0'";
			database.execSQL(sql);

			database.close();
		}
	}

	/**
	 * 取出所有数据
	 * @return
	 */
	public List<AlarmModel> getDBData() {
		this.createTable();
		List<AlarmModel> Data = new ArrayList<AlarmModel>();
		SQLiteDatabase database = SQLiteDatabase.openDatabase(DB_NAME, null, SQLiteDatabase.OPEN_READWRITE);
		Cursor cr = null;
		try {
			String sql = "SELECT * FROM " + TABLE_NAME;

			System.out.println("sql:" + sql);
			cr = database.rawQuery(sql, null);

			if (cr.getCount() > 0) {
				cr.moveToFirst();

				cr.moveToFirst();
				while (!cr.isAfterLast()) {
					// 解析数据
					AlarmModel Tmp = new AlarmModel();
					// The integer id is turned into a string uid, the form setAlarmCallRun later
					// binds.
					Tmp.setUid(String.format("%d", cr.getInt(cr.getColumnIndex("id"))));
					Tmp.setEveryDay(cr.getString(cr.getColumnIndex("everyDay")));
					Tmp.setMark(cr.getString(cr.getColumnIndex("mark")));
					Tmp.setUrl(cr.getString(cr.getColumnIndex("url")));
					Tmp.setTime(cr.getString(cr.getColumnIndex("time")));
					Tmp.setMediaViewBean(this.getAlarmModel(cr.getString(cr.getColumnIndex("info"))));
					Tmp.setFlag(cr.getString(cr.getColumnIndex("flag")));
					Data.add(Tmp);
					cr.moveToNext();
				}
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			if (cr != null) {
				try {
					cr.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		database.close();
		// Empty when the table has no rows or the query throws; a row whose info JSON fails to
		// parse ends the scan and returns only earlier rows.
		return Data;

	}

	/**
	 * 插入数据
	 * @param Data
	 * @return
	 */
	public boolean insertData(AlarmModel Data) {
		this.createTable();
		boolean bFlag = true;
		SQLiteDatabase database = SQLiteDatabase.openDatabase(DB_NAME, null, SQLiteDatabase.OPEN_READWRITE);
		// id is left to autoincrement and flag is always stored as "0", so a new alarm never
		// counts as already run.
		String sql = "insert into " + TABLE_NAME + "(everyDay,mark,url,time,info,flag" + ") values(?,?,?,?,?,?) ";
		try {
			database.execSQL(
					sql,
					new Object[] { Data.getEveryDay(), Data.getMark(), Data.getUrl(), Data.getTime(),
							getJsonString(Data.getMediaViewBean()), "0" });
		} catch (Exception ex) {
			ex.printStackTrace();
			// Any SQL failure is reported as false instead of being thrown to the caller.
			bFlag = false;
		}
		database.close();
		return bFlag;

	}

	/**
	 * 创建预约数据库文件
	 */
	public void createDBFile() {
		File file = new File(DB_Dir);
		if (!file.exists()) {
			// mkdir creates only the last folder level, so it fails if the storage root itself is
			// missing.
			boolean bFlag = file.mkdir();
			System.out.println("bFlag:" + bFlag);
		}

		File fileName = new File(DB_NAME);
		if (!fileName.exists()) {
			try {
				// An empty file is enough: SQLite treats it as a fresh database, and
				// OPEN_READWRITE without a create flag needs the file to exist.
				fileName.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

	}

	/**
	 * 创建数据库表
	 */
	private void createTable() {
		createDBFile();
		SQLiteDatabase db = SQLiteDatabase.openDatabase(DB_NAME, null, SQLiteDatabase.OPEN_READWRITE);
		// IF NOT EXISTS lets every method call this before each operation without losing data; all
		// columns but id are text.
		db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE_NAME + " (id integer primary key autoincrement, "
				+ "everyDay VARCHAR" + " , mark VARCHAR" + " , url VARCHAR" + " ," + "\ttime VARCHAR" + " ,"
				+ "\tflag VARCHAR" + " , info VARCHAR" + ");");
		db.close();
	}
}
