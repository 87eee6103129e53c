/*
 * Shows one fixed customer-service contact. A tap on it opens ChatActivity with that account as
 * the chat partner and the contact's name resource as the title.
 */
package com.bralevo.shop.mobile.teacher.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bralevo.shop.mobile.teacher.R;
import com.bralevo.shop.mobile.teacher.activity.ChatActivity;

/**
 * 消息页的"客服"标签：客服联系人，点击进入与客服的聊天
 */
public class FragmentMessageCustomService extends Fragment implements View.OnClickListener {

	/** 客服的环信账号 */
	public static final String CUSTOM_SERVICE_ID = "kefu";

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_message_custom_service, container, false);
		((TextView) view.findViewById(R.id.custom_service_name)).setText(R.string.custom_service_name);
		view.findViewById(R.id.custom_service_linear).setOnClickListener(this);
		return view;
	}

	@Override
	public void onClick(View v) {
		// Only the single contact row has this listener, so the clicked view is not checked.
		Intent intent = new Intent(getActivity(), ChatActivity.class);
		// "userId" and "TeacherName" are the extras ChatActivity reads for the conversation and
		// the title.
		intent.putExtra("userId", CUSTOM_SERVICE_ID);
		intent.putExtra("TeacherName", getString(R.string.custom_service_name));
		startActivity(intent);
	}
}
