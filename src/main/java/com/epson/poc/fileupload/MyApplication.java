/*
 * Registers the crash handler with the application context at process start, before the base
 * onCreate runs.
 */
package com.epson.poc.fileupload;

import android.app.Application;

public class MyApplication extends Application {
	@Override
	public void onCreate() {
		CrashHandler crashHandler = CrashHandler.getInstance();
		crashHandler.init(getApplicationContext());
		super.onCreate();
	}
}
