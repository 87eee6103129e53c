/*
 * Single-method callback, invoked when more items are loaded at the bottom of a list.
 */
package com.bralevo.shop.mobile.teacher.mylistview;

public interface OnRefreshListener {

	/**
	 * 底部加载更多时触发
	 */
	public abstract void onLoadingMore();

}
