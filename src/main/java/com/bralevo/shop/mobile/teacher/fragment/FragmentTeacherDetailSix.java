/*
 * Shows the teacher's pictures in a grid under a fixed album title. The items arrive as a
 * serialized list of SixItem under the "list" argument and are handed to a SixAdapter after it is
 * attached to the grid; the click handler does nothing.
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

public class FragmentTeacherDetailSix extends Fragment implements View.OnClickListener {

	private GridView detail_six_gridview;
	private SixAdapter adapter;
	private ArrayList<SixItem> list;
	private LinearLayout teacher_six_linear;
	private TextView tv_picture;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_teacher_detail_six, container, false);
		initView(view);
		return view;
	}

	public void initView(View view) {
		Bundle arguments = getArguments();
		// Unchecked cast: the fragment must have arguments, and "list" must hold an ArrayList of
		// SixItem.
		list = (ArrayList<SixItem>) arguments.getSerializable("list");
		teacher_six_linear = (LinearLayout) view.findViewById(R.id.teacher_six_linear);
		// Alpha 35 of 255 leaves the panel background about 14% opaque.
		teacher_six_linear.getBackground().setAlpha(35);
		tv_picture = (TextView) view.findViewById(R.id.tv_picture);
		tv_picture.setText("我的相册");
		detail_six_gridview = (GridView) view.findViewById(R.id.detail_six_gridview);
		adapter = new SixAdapter(getActivity());
		detail_six_gridview.setAdapter(adapter);
		adapter.setList(list);
	}

	@Override
	public void onClick(View v) {
	}

	@Override
	public void onPause() {
		super.onPause();
	}

}
