/*
 * Shows the courses passed as a JSON array string under the "courseList" argument in a grid.
 * Everything happens once in initView, called from onCreateView: each element becomes a
 * ClassDetailCourse bean, and the bean list goes to ClassCourseAdapter. Tapping a cell opens
 * CourseDetailActivity with that course's id and a slide-in animation. The remaining lifecycle
 * overrides only call through to the superclass.
 */
package com.bralevo.shop.mobile.teacher.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.bralevo.shop.mobile.teacher.R;
import com.bralevo.shop.mobile.teacher.activity.CourseDetailActivity;
import com.bralevo.shop.mobile.teacher.adapter.ClassCourseAdapter;
import com.bralevo.shop.mobile.teacher.model.ClassDetailCourse;
import com.bralevo.shop.mobile.teacher.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 机构指定课程
 * 
 */
public class FragmentClassDetailCourse extends Fragment implements View.OnClickListener{

	private ClassCourseAdapter adapter;
	private String courseList;
	private List<ClassDetailCourse> list = null;
	private GridView course_grid;
	private LinearLayout class_course_linear;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_class_detail_course, container, false);
		initView(view);
		return view;
	}

	public  void initView(View view){
		// getArguments() must not be null here; if the key is absent, courseList is null.
		courseList = getArguments().getString("courseList");
		class_course_linear = (LinearLayout)view.findViewById(R.id.class_course_linear);
		// Drawable alpha runs from 0 to 255, so 35 leaves the background about 14% opaque.
		class_course_linear.getBackground().setAlpha(35);
		course_grid = (GridView)view.findViewById(R.id.course_grid);
		adapter = new ClassCourseAdapter(getActivity());
		course_grid.setAdapter(adapter);
		course_grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// The cast assumes the adapter returns ClassDetailCourse objects for its
				// positions.
				ClassDetailCourse course = (ClassDetailCourse) parent.getAdapter().getItem(position);
				Intent intent = new Intent(getActivity(),CourseDetailActivity.class);
				Bundle bundle = new Bundle();
				bundle.putString("id", course.getId());
				intent.putExtras(bundle);
				startActivity(intent);
				// The transition is set right after startActivity so it applies to this launch.
				getActivity().overridePendingTransition(R.anim.base_slide_right_in,R.anim.base_slide_remain);
			}
		});
		
		try {
			if(!StringUtils.isEmpty(courseList)){
				JSONArray courseArray = new JSONArray(courseList);
				list = new ArrayList<ClassDetailCourse>();
				// With five or more courses only indexes 0 to 3 are read: seven courses give four
				// cells, four courses give four, and three give three.
				if(courseArray.length() >= 5){
					for(int i = 0; i < 4;i++){
						ClassDetailCourse bean = new ClassDetailCourse();
						// optJSONObject returns null when element i is not a JSON object, and the
						// calls below need an object at every index.
						JSONObject obj = courseArray.optJSONObject(i);
						bean.setId(obj.optString("id"));
						// The bean's time comes from the "end_time" field. Missing fields become
						// empty strings through optString.
						bean.setTime(obj.optString("end_time"));
						bean.setName(obj.optString("name"));
						bean.setUrl(obj.optString("cover_url"));
						bean.setPrice(obj.optString("price"));
						bean.setSection(obj.optString("section"));
						bean.setGrade(obj.optString("grade"));
						list.add(bean);
					}
				}else{
					for(int i = 0; i < courseArray.length();i++){
						ClassDetailCourse bean = new ClassDetailCourse();
						JSONObject obj = courseArray.optJSONObject(i);
						bean.setId(obj.optString("id"));
						bean.setTime(obj.optString("end_time"));
						bean.setName(obj.optString("name"));
						bean.setUrl(obj.optString("cover_url"));
						bean.setPrice(obj.optString("price"));
						bean.setSection(obj.optString("section"));
						bean.setGrade(obj.optString("grade"));
						list.add(bean);
					}
				}
				// The adapter is handed a list only when the string is non-empty and parses.
				// Otherwise it keeps whatever state it started with.
				adapter.setList(list);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
		}
	}

	@Override
	public void onPause() {
		super.onPause();
	}
	@Override
	public void onResume() {
		super.onResume();
		
	}
	@Override
	public void onDestroy() {
		super.onDestroy();
	}
}
