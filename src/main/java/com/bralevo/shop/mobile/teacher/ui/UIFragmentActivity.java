/*
 * Base activity giving subclasses the application instance, a page size of 10, short toasts,
 * keyboard hiding and the app's version name.
 */
package com.bralevo.shop.mobile.teacher.ui;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.bralevo.shop.mobile.teacher.MyApplication;

/**
 * 界面基类
 */
public class UIFragmentActivity extends FragmentActivity {

	protected MyApplication app;
	protected int pageSize = 10;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Set here, so subclasses can use app only after super.onCreate.
		app = MyApplication.getInstance();
	}

	public void showToast(String msg) {
		Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
	}

	public void showToast(int resId) {
		Toast.makeText(this, resId, Toast.LENGTH_SHORT).show();
	}

	public void hideSoftInput() {
		View view = getCurrentFocus();
		// Without a focused view there is no window token to pass, so nothing happens.
		if (view != null) {
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
		}
	}

	public String getVersion() {
		try {
			return getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			// Returns an empty string when the package lookup fails.
			return "";
		}
	}
}
