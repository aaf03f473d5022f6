/*
 * Keeps counter requests in a SQLite table, so they last beyond the process, as a first-in
 * first-out queue ordered by row id. init builds the one instance, which opens the database,
 * creates the table and counts the stored rows; getInstance returns null until init has run.
 * enqueue stores cacheable requests and, once the in-memory count reaches the limit, first drops
 * the oldest row through dequeue. dequeue reads and deletes the row with the lowest id. If opening
 * fails, release clears the handles and both methods then do nothing.
 */
package com.ixderia.sgsdk.tgsdklib.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.ixderia.sgsdk.tgsdklib.TGSDK;
import com.ixderia.sgsdk.tgsdklib.TGSDKUtil;
import com.ixderia.sgsdk.tgsdklib.request.CounterRequest;

import org.json.JSONException;

/**
 * Counter队列(database实现)
 */
public final class CounterQueue {

	/**
	 * Row cap, replaced from the "counterLimit" SDK config when an instance is built; a missing,
	 * empty or non-numeric value gives 100.
	 */
	private static int LIMIT = 100;

	private DatabaseHelper helper = null;
	private SQLiteDatabase db = null;
	/**
	 * Row count kept in memory instead of queried each time; enqueue and dequeue keep it in step,
	 * and dequeue never takes it below zero.
	 */
	private int count = 0;

	private static CounterQueue instance = null;

	/**
	 * 初始化CounterQueue
	 */
	private CounterQueue(Context context) {
		String sLimit = TGSDK.getSDKConfig("counterLimit");
		if (sLimit != null && sLimit.length() > 0) {
			try {
				LIMIT = Integer.parseInt(sLimit);
			} catch (NumberFormatException ex) {
				ex.printStackTrace();
				LIMIT = 100;
			}
		} else {
			LIMIT = 100;
		}

		Cursor cursor = null;

		try {
			if (helper == null) {
				helper = new DatabaseHelper(context);
				db = helper.getWritableDatabase();
				db.execSQL("CREATE TABLE IF NOT EXISTS counter_queue (id INTEGER PRIMARY KEY AUTOINCREMENT, content TEXT);");
			}

			db.beginTransaction();
			cursor = db.rawQuery("SELECT * FROM counter_queue", null);
			if (cursor != null) {
				count = cursor.getCount();
			}

			db.setTransactionSuccessful();
			db.endTransaction();

			TGSDKUtil.debug("counter_queue count : " + count);

			// With the table empty, clearing its SQLITE_SEQUENCE entry makes AUTOINCREMENT ids
			// start again from 1.
			if (count == 0) {
				db.execSQL("DELETE FROM SQLITE_SEQUENCE WHERE NAME = 'counter_queue'");
			}
		} catch (Exception ex) {
			// On any failure the handles are cleared; enqueue and dequeue check helper before
			// touching db.
			release();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
	}

	/**
	 * 初始化一个CounterQueue对象
	 */
	public static synchronized void init(Context context) {
		if (instance == null) {
			instance = new CounterQueue(context);
		}
	}

	public static synchronized CounterQueue getInstance() {
		return instance;
	}

	/**
	 * 增加一个CounterRequest
	 */
	public final void enqueue(CounterRequest counterRequest) {
		if (helper == null) {
			return;
		}

		// Requests not marked cacheable are not stored at all.
		if (counterRequest.cacheable) {
			try {
				// Keeps the table at the cap: with a limit of 100 and 100 rows, the oldest row is
				// dropped and its request discarded, and the insert brings the count back to 100.
				// A limit of 0 or less drops a row before every insert.
				if (count >= LIMIT) {
					dequeue();
				}

				db.beginTransaction();
				ContentValues contentValues = new ContentValues();
				contentValues.put("content", counterRequest.toJsonString());
				// The new row id is written back onto the request.
				counterRequest.id = db.insert("counter_queue", null, contentValues);
				db.setTransactionSuccessful();
				db.endTransaction();
				++count;
			} catch (Exception ex) {
				// 入队失败时忽略
			}
		}
	}

	/**
	 * 取出一个CounterRequest
	 */
	public final CounterRequest dequeue() {
		if (helper == null) {
			return null;
		}

		Cursor cursor = null;
		CounterRequest counterRequest = null;

		try {
			db.beginTransaction();
			// The lowest id is the oldest row, because AUTOINCREMENT ids only grow.
			cursor = db.rawQuery("SELECT * FROM counter_queue ORDER BY id ASC LIMIT ?", new String[] { "1" });
			db.setTransactionSuccessful();
			db.endTransaction();

			if (cursor != null && cursor.getCount() > 0 && cursor.moveToNext()) {
				int id = cursor.getInt(cursor.getColumnIndex("id"));
				String content = cursor.getString(cursor.getColumnIndex("content"));

				try {
					counterRequest = CounterRequest.fromJson(content); // JSONException
					// Stored rows come only from cacheable requests, so the flag and the row id
					// are set back on the rebuilt request.
					counterRequest.cacheable = true;
					counterRequest.id = id;

					db.beginTransaction();
					db.execSQL("DELETE FROM counter_queue WHERE id = " + String.valueOf(id));
					db.setTransactionSuccessful();
					db.endTransaction();

					if (count > 0) {
						--count;
					}
				} catch (JSONException ex) {
					// A row whose JSON fails to parse is dropped, so that it does not stop the
					// queue; this call returns null.
					counterRequest = null;
					ex.printStackTrace();
					db.execSQL("DELETE FROM counter_queue WHERE id = ?", new Object[] { id });
					if (count > 0) {
						--count;
					}
				}
			}
		} catch (Exception ex) {
			// 已经解析出的请求照常返回
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}

		return counterRequest;
	}

	private void release() {
		helper = null;
		db = null;
		count = 0;
	}
}
