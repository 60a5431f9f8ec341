/*
 * Process-wide registry of open activities, kept as a stack with the newest on top. Callers push
 * with addActivity and later finish one activity, every activity of one class, or all of them. All
 * stack-touching methods synchronize on the single instance. finishAllActivities, finishAll and
 * AppExit only forward to finishAllActivity.
 */
package com.ralretec.microcampus;

import java.util.Stack;

import android.app.Activity;
import android.content.Context;

/**
 * 界面栈：记录已打开的 Activity，用于关闭指定界面、全部界面及退出应用
 */
public class AppManager {

	private static AppManager instance;

	private final Stack<Activity> activityStack = new Stack<Activity>();

	private AppManager() {
	}

	/**
	 * Lazily creates the instance; synchronized so that concurrent first calls share one instance.
	 */
	public static synchronized AppManager getAppManager() {
		if (instance == null) {
			instance = new AppManager();
		}
		return instance;
	}

	public synchronized void addActivity(Activity activity) {
		activityStack.add(activity);
	}

	/** 栈顶（最后加入）的 Activity，栈空时为 null */
	public synchronized Activity currentActivity() {
		return activityStack.isEmpty() ? null : activityStack.lastElement();
	}

	/** 关闭栈顶的 Activity */
	public synchronized void finishActivity() {
		Activity activity = currentActivity();
		if (activity != null) {
			finishActivity(activity);
		}
	}

	public synchronized void finishActivity(Activity activity) {
		if (activity != null) {
			// Activity does not override equals, so the removal matches this exact instance; a
			// null argument is ignored.
			activityStack.remove(activity);
			// For an activity that is already finishing, only its stack entry is removed.
			if (!activity.isFinishing()) {
				activity.finish();
			}
		}
	}

	/** 关闭该类的所有 Activity */
	public synchronized void finishActivity(Class<?> cls) {
		// Iterates over a copy because finishActivity removes from activityStack, which would make
		// the stack's own iterator throw ConcurrentModificationException.
		for (Activity activity : new java.util.ArrayList<Activity>(activityStack)) {
			// Exact class match, so instances of subclasses of cls are not finished.
			if (activity.getClass().equals(cls)) {
				finishActivity(activity);
			}
		}
	}

	public synchronized boolean isActivityExists(Class<?> cls) {
		for (Activity activity : activityStack) {
			if (activity.getClass().equals(cls)) {
				return true;
			}
		}
		return false;
	}

	/** 关闭所有 Activity */
	public synchronized void finishAllActivity() {
		for (Activity activity : activityStack) {
			if (activity != null && !activity.isFinishing()) {
				activity.finish();
			}
		}
		// Cleared after the loop rather than removed inside it, so the iteration never modifies
		// the stack.
		activityStack.clear();
	}

	public void finishAllActivities() {
		finishAllActivity();
	}

	public void finishAll() {
		finishAllActivity();
	}

	/** 退出应用 */
	public void AppExit(Context context) {
		finishAllActivity();
	}
}
