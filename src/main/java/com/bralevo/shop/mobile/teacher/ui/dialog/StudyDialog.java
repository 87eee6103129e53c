/*
 * Offers three level choices in a dialog. Tapping one sends its int (0, 1 or 2) to the listener
 * from the three-argument constructor with code 102, then dismisses. onClick handles no cancel
 * row.
 */
package com.bralevo.shop.mobile.teacher.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.bralevo.shop.mobile.teacher.R;

public class StudyDialog extends Dialog implements android.view.View.OnClickListener {
	/**
	 * 定义接口
	 * 
	 */
	public interface OnStudyClickListener {

		/**
		 * level is 0, 1 or 2 for the study_xiao, study_chu and study_gao rows, taken from the
		 * XIAO, CHU and GAO fields.
		 */
		public void getText(int level, int code);

	}

	private LinearLayout study_xiao;
	private LinearLayout study_chu;
	private LinearLayout study_gao;
	private int XIAO = 0;
	private int CHU = 1;
	private int GAO = 2;
	private Context context;
	private OnStudyClickListener mListener;

	public StudyDialog(Context context) {
		super(context);
		this.context = context;
	}

	public StudyDialog(Context context, OnStudyClickListener listener, int theme) {
		super(context, theme);
		this.context = context;
		this.mListener = listener;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.dialog_study);
		init();
	}

	/**
	 * Must follow setContentView in onCreate, because the three rows are looked up in
	 * dialog_study.
	 */
	public void init() {

		study_xiao = (LinearLayout) this.findViewById(R.id.study_xiao);
		study_chu = (LinearLayout) this.findViewById(R.id.study_chu);
		study_gao = (LinearLayout) this.findViewById(R.id.study_gao);
		study_xiao.setOnClickListener(this);
		study_chu.setOnClickListener(this);
		study_gao.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Each handled row calls the listener before dismiss, so the caller sees the choice while
		// the dialog is still showing.
		switch (v.getId()) {
		case R.id.study_xiao:
			mListener.getText(XIAO, 102);
			this.dismiss();
			break;
		case R.id.study_chu:
			mListener.getText(CHU, 102);
			this.dismiss();
			break;
		case R.id.study_gao:
			mListener.getText(GAO, 102);
			this.dismiss();
			break;
		}
	}

}
