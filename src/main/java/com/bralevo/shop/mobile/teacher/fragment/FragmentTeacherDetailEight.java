/*
 * Collects a name and phone number, checks them, and posts them with type "2" to the addStudent
 * endpoint for the id passed in the arguments. onClick runs the checks in order (name present,
 * phone present, phone format) and stops at the first failure with a toast. baoming checks
 * connectivity, shows a progress dialog and dismisses it in both callbacks.
 */
package com.bralevo.shop.mobile.teacher.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.bralevo.shop.mobile.teacher.R;
import com.bralevo.shop.mobile.teacher.utils.CommonUtils;
import com.bralevo.shop.mobile.teacher.utils.DialogUtil;
import com.bralevo.shop.mobile.teacher.utils.HttpUtil;
import com.bralevo.shop.mobile.teacher.utils.StringUtils;
import com.bralevo.shop.mobile.teacher.utils.ToastUtil;
import com.loopj.android.http.RequestParams;

import org.json.JSONObject;

public class FragmentTeacherDetailEight extends Fragment implements
        View.OnClickListener {

    private LinearLayout teacher_detail_linear_bm1;
    private LinearLayout teacher_detail_linear_bm2;

    private EditText eight_edit_name;
    private EditText eight_edit_mobile;
    private LinearLayout eight_linear_baoming;
    // 上个页面
    private String id;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.fragment_teacher_detail_eight,
                container, false);
        initView(view);
        return view;
    }

    public void initView(View view)
    {
        id = getArguments().getString("id");

        eight_edit_name = (EditText) view.findViewById(R.id.eight_edit_name);
        eight_edit_mobile = (EditText) view
                .findViewById(R.id.eight_edit_mobile);
        eight_linear_baoming = (LinearLayout) view
                .findViewById(R.id.eight_linear_baoming);
        eight_linear_baoming.setOnClickListener(this);

        teacher_detail_linear_bm1 = (LinearLayout) view
                .findViewById(R.id.teacher_detail_linear_bm1);
        teacher_detail_linear_bm2 = (LinearLayout) view
                .findViewById(R.id.teacher_detail_linear_bm2);
        // 150 on the 0–255 alpha scale leaves both backgrounds about 59% opaque.
        teacher_detail_linear_bm1.getBackground().setAlpha(150);
        teacher_detail_linear_bm2.getBackground().setAlpha(150);
    }

    @Override
    public void onClick(View v)
    {
        // This local id hides the field of the same name; baoming still reads the field.
        int id = v.getId();
        switch (id)
        {
        case R.id.eight_linear_baoming:
            String name, phone;
            name = eight_edit_name.getText().toString().trim();
            phone = eight_edit_mobile.getText().toString().trim();
            // Input is trimmed first, so a name of only spaces counts as empty.
            if (StringUtils.isEmpty(name))
            {
                ToastUtil.showMsg(getActivity(), R.string.teacher_detail_name);
                return;
            }
            if (StringUtils.isEmpty(phone))
            {
                ToastUtil.showMsg(getActivity(), R.string.teacher_detail_phone);
                return;
            }
            // Format is checked only after the empty checks, so an empty phone gets its own
            // message.
            if (!StringUtils.isPhone(phone))
            {
                ToastUtil.showMsg(getActivity(),
                        R.string.teacher_detail_is_not_phone);
                return;
            }
            baoming(name, phone);
            break;
        }
    }

    private void baoming(String name, String phone)
    {
        // Checked before the dialog, so no dialog appears when offline.
        if (!CommonUtils.isNetWorkConnected(getActivity()))
        {
            Toast.makeText(getActivity(), "网络不可用", Toast.LENGTH_SHORT).show();
            return;
        }

        DialogUtil.showProgressDialog(getActivity());

        RequestParams rp = new RequestParams();
        rp.put("contentID", id);
        rp.put("type", "2");
        rp.put("name", name);
        rp.put("tel", phone);

        final String url = "https://api.example/app/course/addStudent";
        HttpUtil.startHttp(getActivity(), url, rp, new HttpUtil.HttpCallBack()
        {

            @Override
            public void onOk(JSONObject obj)
            {
                String code = obj.optString("code");
                String msg = obj.optString("msg");

                // Both branches show the server message through the application, since the
                // fragment may have left its activity by now. The entered name and phone are left
                // in the fields.
                if (code.equals("0"))
                {
                    ToastUtil.show(msg);
                }
                else
                {
                    ToastUtil.show(msg);
                }
                // 隐藏加载
                DialogUtil.dismissDialog();
            }

            // Failure only hides the dialog; no message is shown and the entered name and phone
            // stay in the fields.
            @Override
            public void onFail()
            {
                // 隐藏加载
                DialogUtil.dismissDialog();

            }

        });

    }

}
