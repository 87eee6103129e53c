/*
 * A ListView subclass with only the constructor that layout inflation uses, adding no behaviour of
 * its own.
 */
package com.bralevo.shop.mobile.teacher.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * 地址弹窗中的列表
 */
public class ListViewLin extends ListView {

	public ListViewLin(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
