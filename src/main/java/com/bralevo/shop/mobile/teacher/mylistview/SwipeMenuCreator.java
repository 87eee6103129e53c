/*
 * Single-method callback that is handed a SwipeMenu so an implementation can build its contents.
 */
package com.bralevo.shop.mobile.teacher.mylistview;

public interface SwipeMenuCreator {

	void create(SwipeMenu menu);
}
