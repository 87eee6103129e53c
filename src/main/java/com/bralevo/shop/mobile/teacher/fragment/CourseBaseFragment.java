/*
 * Base fragment that inflates the layout its subclass names, then calls initView followed by
 * initData before returning the view. Separately, each visibility hint from setUserVisibleHint
 * records the state in isVisible and calls onVisible or onInvisible. By default onVisible calls
 * lazyLoad. Subclasses supply the layout id and the three abstract hooks.
 */
package com.bralevo.shop.mobile.teacher.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.bralevo.shop.mobile.teacher.MyApplication;

public abstract class CourseBaseFragment extends Fragment {
	
	protected MyApplication app;
	protected int pageSize = 10;
	protected View layout = null;
	protected boolean isVisible;
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		// The hint can arrive before onCreateView, so lazyLoad may run while app and layout are
		// still null.
		if (this.getUserVisibleHint()) {
			isVisible = true;
			onVisible();
		} else {
			isVisible = false;
			onInvisible();
		}
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		app = MyApplication.getInstance();
		// With no parent passed, the root's layout attributes are not resolved against a
		// container.
		layout = inflater.inflate(layoutResId() , null);
		initView();
		initData();
		return layout;
	}
	
	/**
	 * Both toast helpers use app, which is set only in onCreateView.
	 */
	public void showToast(String text){
		Toast.makeText(app, text, Toast.LENGTH_SHORT).show();
	}
	
	public void showToast(int res){
		Toast.makeText(app, res, Toast.LENGTH_SHORT).show();
	}
	
	protected void onVisible() {
		lazyLoad();
	}
	
	protected void onInvisible() {
	}
	
	protected abstract int layoutResId();
	
	protected abstract void lazyLoad();
	
	protected abstract void initView();
	
	protected abstract void initData();
}
