/*
 * Shows a grid of SixItem entries taken from the "list" argument under the fixed title "校园风采".
 * initView passes the list to a SixAdapter attached to the GridView, and the adapter produces the
 * grid cells.
 */
package com.bralevo.shop.mobile.teacher.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bralevo.shop.mobile.teacher.R;
import com.bralevo.shop.mobile.teacher.adapter.SixAdapter;
import com.bralevo.shop.mobile.teacher.model.SixItem;

import java.util.ArrayList;

/**
 * 第六个fragment
 * 
 *
 */
public class FragmentClassRoomDetailSix extends Fragment implements View.OnClickListener{

	private GridView detail_six_gridview;
	private ArrayList<SixItem> list;
	private LinearLayout teacher_six_linear;
	private TextView tv_picture;
	private SixAdapter adapter;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_teacher_detail_six,container,false);
		initView(view);
		return view;
	}
	/**
	 * 初始化组件，并且接受Activity传递过来的值，
	 * @param view
	 */
	public void initView(View view){
		// Unchecked cast: the argument must hold an ArrayList of SixItem, or the cast throws
		// ClassCastException.
		list = (ArrayList<SixItem>) getArguments().getSerializable("list");//获取图片展示的List
		teacher_six_linear = (LinearLayout)view.findViewById(R.id.teacher_six_linear);//获取布局文件
		// The alpha value is out of 255, so 35 makes the panel background faint. The layout must
		// give this view a background.
		teacher_six_linear.getBackground().setAlpha(35);
		tv_picture = (TextView)view.findViewById(R.id.tv_picture);
		// Replaces whatever title text the layout sets with this fixed text.
		tv_picture.setText("校园风采");
		detail_six_gridview = (GridView)view.findViewById(R.id.detail_six_gridview);
		adapter = new SixAdapter(getActivity());
		// The adapter is attached to the grid before setList hands it the data, so the grid shows
		// whatever the adapter holds at each step.
		detail_six_gridview.setAdapter(adapter);
		adapter.setList(list);
	}
	/**
	 * Nothing in this class registers this listener, and the method body is empty.
	 */
	@Override
	public void onClick(View v) {
		
	}
	@Override
	public void onPause() {
		super.onPause();
	}
	
}
