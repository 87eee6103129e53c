/*
 * Keeps at most one progress dialog in a static field; showing one dismisses any earlier one
 * first, and dismissing when none is open does nothing.
 */
package com.bralevo.shop.mobile.teacher.utils;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * 共用的加载对话框
 */
public class DialogUtil {

	private static ProgressDialog dialog;

	public static void showProgressDialog(Context context) {
		dismissDialog();
		dialog = new ProgressDialog(context);
		dialog.setMessage("加载中…");
		dialog.show();
	}

	public static void dismissDialog() {
		if (dialog != null) {
			dialog.dismiss();
			dialog = null;
		}
	}
}
