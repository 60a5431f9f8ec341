/*
 * Installs itself as the process-wide uncaught-exception handler, keeping the previous one. On a
 * crash it starts a toast thread, writes the stack traces to a file on external storage, waits
 * three seconds and kills the process. init must run before any crash, because the toast thread
 * reads the context field it sets.
 */
package com.epson.poc.fileupload;

import android.content.Context;
import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Map;

public class CrashHandler implements Thread.UncaughtExceptionHandler {
	private static CrashHandler instance = new CrashHandler();
	private Thread.UncaughtExceptionHandler defaultHandler;
	Context context;
	private Map<String, String> deviceInfo = new HashMap<String, String>();
	private DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss");

	private CrashHandler() {
	}

	public static CrashHandler getInstance() {
		return instance;
	}

	public void init(Context context) {
		this.context = context;
		defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
		Thread.setDefaultUncaughtExceptionHandler(this);
	}

	/**
	 * Every non-null throwable is handled, so the previous handler is reached only for a null one;
	 * a null throwable with no previous handler also takes the kill path.
	 */
	public void uncaughtException(Thread thread, Throwable throwable) {
		if (!handleException(throwable) && defaultHandler != null) {
			defaultHandler.uncaughtException(thread, throwable);
		} else {
			// The three-second pause lets the toast thread show its message before the process
			// dies.
			try {
				Thread.sleep(3000);
			} catch (InterruptedException ie) {
				Log.e("CrashHandler", "error : ", ie);
			}
			android.os.Process.killProcess(android.os.Process.myPid());
			System.exit(1);
		}
	}

	private boolean handleException(Throwable throwable) {
		if (throwable == null) {
			return false;
		}
		new CrashToastThread(this).start();
		saveCrashLog(throwable);
		return true;
	}

	private String saveCrashLog(Throwable throwable) {
		String fileName = null;
		PrintWriter printWriter;
		StringBuffer stringBuffer = new StringBuffer();
		for (Map.Entry<String, String> entry : deviceInfo.entrySet()) {
			String key = entry.getKey();
			String value = entry.getValue();
			stringBuffer.append(key + "=" + value + "\n");
		}
		StringWriter writer = new StringWriter();
		printWriter = new PrintWriter(writer);
		throwable.printStackTrace(printWriter);
		// Prints the trace of each cause in turn: A caused by B caused by C yields three appended
		// traces.
		Throwable throwableCopy = throwable.getCause();
		while (throwableCopy != null) {
			throwableCopy.printStackTrace(printWriter);
			throwableCopy = throwableCopy.getCause();
		}
		printWriter.close();
		String result = writer.toString();
		stringBuffer.append(result);
		try {
			fileName = "emarketing_err.txt";
			// The file is written only when external storage is mounted, and each crash overwrites
			// the same file.
			if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
				String path = Environment.getExternalStorageDirectory() + "/";
				File dir = new File(path);
				if (!dir.exists()) {
					dir.mkdirs();
				}
				FileOutputStream fos = new FileOutputStream(path + fileName);
				fos.write(stringBuffer.toString().getBytes());
				fos.close();
			}
		} catch (Exception e) {
			Log.e("CrashHandler", "an error occured while writing file...", e);
			return null;
		}
		return fileName;
	}
}
