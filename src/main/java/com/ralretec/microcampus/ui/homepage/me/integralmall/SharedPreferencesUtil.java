/*
 * Lazily creates one process-wide wrapper around a private SharedPreferences file named by a fixed
 * prefix plus the current user id, with typed get and set overloads keyed by name. Every setter
 * writes with commit().
 */
package com.ralretec.microcampus.ui.homepage.me.integralmall;

import android.content.Context;
import android.content.SharedPreferences;

import com.ralretec.microcampus.MicroCampusApp;
import com.ralretec.microcampus.storage.UserPreference;

public class SharedPreferencesUtil {

	private static SharedPreferencesUtil instance = null;
	public  SharedPreferences app = null;

	private SharedPreferencesUtil() {
		// The user id is read only here, when the first getInstance call builds the instance;
		// later calls return that same instance and file.
		app =MicroCampusApp.getAppContext().getSharedPreferences("goodexchang"+UserPreference.getInstance().getCurrentUserId(), Context.MODE_PRIVATE);
	}

	/**
	 * Synchronized so two threads calling at once cannot build two instances.
	 */
	public static synchronized SharedPreferencesUtil getInstance() {
		if (instance == null) {
			instance = new SharedPreferencesUtil();
		}

		return instance;
	}
	
	 public String getSharedPreferences(String keyName, String defaultValue){
	     String value = app.getString(keyName, defaultValue);
		 return value;
	}
	 public  long getSharedPreferences(String keyName, long defaultValue){
		     long   value = app.getLong(keyName, defaultValue);
	 		 return value;
	 }
	 
	 public  int getSharedPreferences(String keyName, int defaultValue){
		     int  value = app.getInt(keyName, defaultValue);
	 		 return value;
	 }

	 public  boolean getSharedPreferences(String keyName, boolean defaultValue){
		     boolean   value = app.getBoolean(keyName, defaultValue);
    		 return value;
     }
	 public void setSharedPreferences(String keyName,String value){
		 // commit() writes synchronously, blocking the calling thread until the value is stored.
		 app.edit().putString(keyName, value).commit();
	 }
	 public void setSharedPreferences(String keyName,long value){
		 app.edit().putLong(keyName, value).commit();
	 }
	 public void setSharedPreferences(String keyName,int value){
		 app.edit().putInt(keyName, value).commit();
	 }

	 public void setSharedPreferences(String keyName,boolean value){
		 app.edit().putBoolean(keyName, value).commit();
	 }
	 
}
