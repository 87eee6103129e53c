/*
 * Shows the TeacherDetailBean list passed under "list" in a ListView through
 * TeacherDetailFourAdapter, with no separators between rows, reading the data once when the view
 * is created.
 */
package com.bralevo.shop.mobile.teacher.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.bralevo.shop.mobile.teacher.R;
import com.bralevo.shop.mobile.teacher.adapter.TeacherDetailFourAdapter;
import com.bralevo.shop.mobile.teacher.model.TeacherDetailBean;

import java.util.ArrayList;
import java.util.List;

public class FragmentTeacherDetailFour extends Fragment implements
        View.OnClickListener {
    private ListView listView;
    private TeacherDetailFourAdapter timelineAdapter;

    private ArrayList<TeacherDetailBean> list;
    
    List<String> data;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.fragment_teacher_detail_four,
                container, false);
        initView(view);
        return view;
    }

    public void initView(View view)
    {
        // An unchecked cast: a value that is not an ArrayList throws here, while wrong element
        // types surface only when the adapter reads them.
        list = ( ArrayList<TeacherDetailBean>) getArguments().getSerializable("list");
        listView = (ListView) view.findViewById(R.id.teacher_detail_four_listview);
        // A divider height of 0 removes the separator lines between rows.
        listView.setDividerHeight(0); // 设置条目之间的分割线
        timelineAdapter = new TeacherDetailFourAdapter(getActivity());
        listView.setAdapter(timelineAdapter);
        // The list goes to the adapter after it is attached, so the rows appear as soon as the
        // view is laid out.
        timelineAdapter.setList(list);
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
}
