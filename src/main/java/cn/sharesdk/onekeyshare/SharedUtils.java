/*
 * Saves the id and name to be shared into a SharedPreferences file and then shows a share dialog
 * over an Activity. Each method commits both values before it builds its dialog, so the dialog
 * finds them when it reads the file. The two methods differ only in the file name and the dialog
 * class.
 */
package cn.sharesdk.onekeyshare;

import android.app.Activity;
import android.content.Context;

import com.bralevo.shop.mobile.teacher.R;
import com.bralevo.shop.mobile.teacher.framework.AppManager;
import com.bralevo.shop.mobile.teacher.ui.dialog.CourseShareDialog;
import com.bralevo.shop.mobile.teacher.ui.dialog.ShareDialog;

/**
 * 分享入口（应用自己的代码，不是ShareSDK）：把课程或老师的id、名字存到分享对话框读取的地方，再弹出对话框
 */
public class SharedUtils {

	/** 分享课程：CourseShareDialog从“COURSE”里读id和name */
	public static void showCourseShare(Context context, String id, String name) {
		// commit() writes synchronously, so the values are stored before the dialog below is
		// created.
		context.getSharedPreferences("COURSE", Context.MODE_PRIVATE).edit()
				.putString("id", id).putString("name", name).commit();
		new CourseShareDialog(owner(context), null, R.style.auth_dialog).show();
	}

	/** 分享老师主页：ShareDialog从“TIME”里读id和name */
	public static void showClassShare(Context context, String id, String name) {
		// "TIME" also holds the date keys written by MyApplication and the same id and name keys
		// written by LoginActivity, so this call replaces the ones stored at login.
		context.getSharedPreferences("TIME", Context.MODE_PRIVATE).edit()
				.putString("id", id).putString("name", name).commit();
		new ShareDialog(owner(context), null, R.style.auth_dialog).show();
	}

	/** 对话框要挂在界面上：调用方传的是Application时用当前界面 */
	private static Context owner(Context context) {
		Activity current = AppManager.getAppManager().currentActivity();
		// The given context is kept if it is an Activity, or if AppManager knows no current
		// Activity; only an Application context with a known current Activity is swapped.
		return context instanceof Activity || current == null ? context : current;
	}
}
