/*
 * Base fragment that inflates the subclass's layout and then calls initView before initData, so
 * subclasses can look up views in layout before loading data.
 */
package com.bralevo.shop.mobile.teacher.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.bralevo.shop.mobile.teacher.MyApplication;

public abstract  class MainFragment extends Fragment {

	protected MyApplication app = MyApplication.getInstance();
	/**
	 * Rows requested per page; subclasses use it both to ask for a page and to detect the last
	 * one.
	 */
	protected int pageSize = 10;
	
	protected View layout = null;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		app = MyApplication.getInstance();
		layout = inflater.inflate(layoutResId(), null);
		initView();
		initData();
		return layout;
	}

	protected abstract int layoutResId();
	protected abstract void initView();
	protected abstract void initData();
	
	public void showToast(String msg) {
		Toast.makeText(app, msg, Toast.LENGTH_SHORT).show();
	}
	
	public void showToast(int msg) {
		Toast.makeText(app, msg, Toast.LENGTH_SHORT).show();
	}
}
