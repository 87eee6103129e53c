package com.bralevo.shop.mobile.teacher.mylistview;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * 侧滑菜单：一行向左滑出的菜单项
 */
public class SwipeMenu {

	private Context context;
	private List<SwipeMenuItem> items = new ArrayList<SwipeMenuItem>();

	public SwipeMenu(Context context) {
		this.context = context;
	}

	public Context getContext() {
		return context;
	}

	public void addMenuItem(SwipeMenuItem item) {
		items.add(item);
	}

	public List<SwipeMenuItem> getMenuItems() {
		return items;
	}
}
