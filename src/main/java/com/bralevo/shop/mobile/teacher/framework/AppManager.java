package com.bralevo.shop.mobile.teacher.framework;

import java.util.Stack;

import android.app.Activity;

/**
 * 界面栈管理
 */
public class AppManager {

	private static AppManager instance;
	private final Stack<Activity> activityStack = new Stack<Activity>();

	public static AppManager getAppManager() {
		if (instance == null) {
			instance = new AppManager();
		}
		return instance;
	}

	public void addActivity(Activity activity) {
		activityStack.add(activity);
	}

	/** 结束当前界面（最后加入且仍打开的） */
	public void finishActivity() {
		while (!activityStack.isEmpty()) {
			Activity activity = activityStack.pop();
			if (!activity.isFinishing()) {
				activity.finish();
				return;
			}
		}
	}

	/** 当前界面（最后加入且仍打开的），没有时为null */
	public Activity currentActivity() {
		for (int i = activityStack.size() - 1; i >= 0; i--) {
			if (!activityStack.get(i).isFinishing()) {
				return activityStack.get(i);
			}
		}
		return null;
	}
}
