package com.epson.poc.fileupload.download;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.epson.poc.fileupload.download.model.DownloadingDetail;

/**
 * Keeps the downloads of the print module in a database: the ones running (url, size, bytes
 * received) and the finished ones (url, file name).
 */
public class CloudPrintManager {

	private static final String DB_NAME = "kprint_download.db";
	private static final int DB_VERSION = 1;

	private static CloudPrintManager instance;

	private final DbHelper helper;

	protected CloudPrintManager(Context context) {
		helper = new DbHelper(context.getApplicationContext());
	}

	public static synchronized CloudPrintManager getInstance(Context context) {
		if (instance == null) {
			instance = new CloudPrintManager(context);
		}
		return instance;
	}

	/** Opens the database, creating its tables on first use. */
	public void initialize() {
		helper.getWritableDatabase();
	}

	/** Records a download that starts (or restarts) with the given size. */
	public synchronized void addDownloading(String url, int fileSize, int complete) {
		ContentValues values = new ContentValues();
		values.put("url", url);
		values.put("file_size", fileSize);
		values.put("complete", complete);
		helper.getWritableDatabase().replace("downloading", null, values);
	}

	public synchronized void updateDownloading(String url, int complete) {
		ContentValues values = new ContentValues();
		values.put("complete", complete);
		helper.getWritableDatabase().update("downloading", values, "url = ?", new String[] { url });
	}

	/** The running download of the url, null when there is none. */
	public synchronized DownloadingDetail getDownLoadingDetail(String url) {
		Cursor cursor = helper.getReadableDatabase().query("downloading",
				new String[] { "url", "file_size", "complete" }, "url = ?", new String[] { url }, null, null, null);
		try {
			if (cursor.moveToFirst()) {
				return new DownloadingDetail(cursor.getString(0), cursor.getInt(1), cursor.getInt(2));
			}
			return null;
		} finally {
			cursor.close();
		}
	}

	public synchronized void removeDownloading(String url) {
		helper.getWritableDatabase().delete("downloading", "url = ?", new String[] { url });
	}

	/** Records a finished download and the name of the file it was saved as. */
	public synchronized void addDownloaded(String url, String name) {
		ContentValues values = new ContentValues();
		values.put("url", url);
		values.put("name", name);
		helper.getWritableDatabase().replace("downloaded", null, values);
	}

	private static class DbHelper extends SQLiteOpenHelper {

		DbHelper(Context context) {
			super(context, DB_NAME, null, DB_VERSION);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			db.execSQL("CREATE TABLE downloading (url TEXT PRIMARY KEY, file_size INTEGER, complete INTEGER)");
			db.execSQL("CREATE TABLE downloaded (url TEXT PRIMARY KEY, name TEXT)");
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		}
	}
}
