/*
 * Short-toast wrappers: the int overloads take string resource ids, and show uses the application
 * instance, so it needs no activity context.
 */
package com.bralevo.shop.mobile.teacher.utils;

import android.content.Context;
import android.widget.Toast;

import com.bralevo.shop.mobile.teacher.MyApplication;

public class ToastUtil {

	public static void MyToast(Context context, String msg) {
		Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
	}

	public static void MyToast(Context context, int msg) {
		Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
	}

	public static void showMsg(Context context, int msg) {
		Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
	}

	public static void show(String msg) {
		Toast.makeText(MyApplication.getInstance(), msg, Toast.LENGTH_SHORT).show();
	}
}
