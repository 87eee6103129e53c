/*
 * Parses the "teacherList" argument as a JSON array, turns each element's name and avatar into a
 * ClassDetailTeacher, and hands the list to the grid's adapter. An empty or missing argument gives
 * an empty grid. Text that does not parse as an array is logged and also gives an empty grid.
 */
package com.bralevo.shop.mobile.teacher.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.bralevo.shop.mobile.teacher.R;
import com.bralevo.shop.mobile.teacher.adapter.ClassDetailTeacherAdapter;
import com.bralevo.shop.mobile.teacher.model.ClassDetailTeacher;
import com.bralevo.shop.mobile.teacher.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 机构老师列表
 */
public class FragmentClassDetailTeacher extends Fragment {

	private GridView teacher_grid;
	private ClassDetailTeacherAdapter adapter;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_class_detail_teacher, container, false);
		initView(view);
		return view;
	}

	/**
	 * 读取Activity传入的老师列表（json数组）
	 */
	public void initView(View view) {
		// getArguments() returns null unless the host set arguments, so the fragment must be
		// created with a Bundle.
		String teacherList = getArguments().getString("teacherList");
		teacher_grid = (GridView) view.findViewById(R.id.teacher_grid);
		adapter = new ClassDetailTeacherAdapter(getActivity());
		teacher_grid.setAdapter(adapter);
		List<ClassDetailTeacher> list = new ArrayList<ClassDetailTeacher>();
		if (!StringUtils.isEmpty(teacherList)) {
			try {
				JSONArray array = new JSONArray(teacherList);
				for (int i = 0; i < array.length(); i++) {
					// optJSONObject returns null for an element that is not an object, so every
					// element is expected to be an object.
					JSONObject json = array.optJSONObject(i);
					ClassDetailTeacher bean = new ClassDetailTeacher();
					bean.setName(json.optString("name"));
					bean.setUrl(json.optString("avatar"));
					list.add(bean);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		// setList runs even after a parse error, so the adapter always gets a list, possibly
		// empty.
		adapter.setList(list);
	}
}
