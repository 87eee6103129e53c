/*
 * Shows up to four courses from a JSON string passed as the "courseList" argument in a grid, or a
 * no-data layout when that string is empty or "[]". Parsing happens once, in initView during
 * onCreateView. Tapping a cell opens CourseDetailActivity with that course's id. The onClick,
 * onPause, onResume and onDestroy methods add nothing to the superclass.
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

public class FragmentTeacherDetailCourse extends Fragment implements
        View.OnClickListener {
    private LinearLayout ll_teacher_course_fail;// 没有数据时
    private LinearLayout teacher_course_linear;
    private GridView course_grid;// 有数据时
    private ClassCourseAdapter adapter;// 适配器

    // 数据
    private String courseList;

    private List<ClassDetailCourse> list = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState)
    {

        View view = inflater.inflate(R.layout.fragment_teacher_course,
                container, false);
        initView(view);
        return view;
    }

    public void initView(View view)
    {

        // getArguments() must return a Bundle here, or the call fails before any view is set up.
        courseList = getArguments().getString("courseList");

        ll_teacher_course_fail = (LinearLayout) view
                .findViewById(R.id.ll_teacher_course_fail);
        // 透明颜色
        teacher_course_linear = (LinearLayout) view
                .findViewById(R.id.teacher_course_linear);
        // Alpha runs from 0 to 255, so 35 leaves the background at about 14% opacity.
        teacher_course_linear.getBackground().setAlpha(35);
        course_grid = (GridView) view.findViewById(R.id.teacher_course_grid);

        adapter = new ClassCourseAdapter(getActivity());

        // 绑定适配器
        course_grid.setAdapter(adapter);

        course_grid.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                    int position, long id)
            {

                // Read from the grid's adapter, so the position matches the course drawn in that
                // cell.
                ClassDetailCourse course = (ClassDetailCourse) parent
                        .getAdapter().getItem(position);

                Intent intent = new Intent(getActivity(),
                        CourseDetailActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("id", course.getId());
                intent.putExtras(bundle);
                startActivity(intent);
                getActivity().overridePendingTransition(R.anim.base_slide_right_in, R.anim.base_slide_remain);
            }
        });

        // Only the exact text "[]" counts as empty here; "[ ]" parses to no items and leaves an
        // empty grid visible instead.
        if (StringUtils.isEmpty(courseList) || courseList.equals("[]"))
        {
            ll_teacher_course_fail.setVisibility(View.VISIBLE);
            course_grid.setVisibility(View.GONE);
        }
        else
        {
            try
            {
                JSONArray array = new JSONArray(courseList);

                list = new ArrayList<ClassDetailCourse>();
                // Caps the grid at four: 6 or 5 courses show the first 4, while 4 or fewer show
                // all of them.
                if (array.length() >= 5)
                {
                    for (int i = 0; i < 4; i++)
                    {
                        ClassDetailCourse bean = new ClassDetailCourse();
                        JSONObject obj = array.optJSONObject(i);
                        bean.setId(obj.optString("id"));
                        // end_time is stored as the time and section as the grade.
                        bean.setTime(obj.optString("end_time"));
                        bean.setName(obj.optString("name"));
                        bean.setUrl(obj.optString("cover_url"));
                        bean.setPrice(obj.optString("price"));
                        bean.setGrade(obj.optString("section"));
                        list.add(bean);
                    }
                }
                else
                {
                    for (int i = 0; i < array.length(); i++)
                    {
                        ClassDetailCourse bean = new ClassDetailCourse();
                        JSONObject obj = array.optJSONObject(i);
                        bean.setId(obj.optString("id"));
                        bean.setTime(obj.optString("end_time"));
                        bean.setName(obj.optString("name"));
                        bean.setUrl(obj.optString("cover_url"));
                        bean.setPrice(obj.optString("price"));
                        bean.setGrade(obj.optString("section"));
                        list.add(bean);
                    }
                }

                // 适配器设置数据
                adapter.setList(list);

            }
            catch (JSONException e)
            {
                // On malformed JSON the adapter receives no data, the grid stays visible and
                // empty, and the no-data layout keeps its layout-file visibility.
                e.printStackTrace();
            }
        }

    }

    @Override
    public void onClick(View v)
    {

    }

    @Override
    public void onPause()
    {
        super.onPause();
    }

    @Override
    public void onResume()
    {
        super.onResume();
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
    }
}
