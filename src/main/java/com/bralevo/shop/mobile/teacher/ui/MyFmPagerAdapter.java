/*
 * Backs a pager with a list of fragments: position indexes the list and the count is its size at
 * each call, so position must stay below that size.
 */
package com.bralevo.shop.mobile.teacher.ui;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * ViewPager 的页面适配器：按给定列表依次显示各个 Fragment
 */
public class MyFmPagerAdapter<T extends Fragment> extends FragmentPagerAdapter {

	private List<T> list;

	public MyFmPagerAdapter(FragmentManager fm, List<T> list) {
		super(fm);
		this.list = list;
	}

	@Override
	public Fragment getItem(int position) {
		return list.get(position);
	}

	@Override
	public int getCount() {
		return list.size();
	}
}
