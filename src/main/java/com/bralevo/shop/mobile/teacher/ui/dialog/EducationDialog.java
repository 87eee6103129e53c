/*
 * Shows a dialog with four education choices and a cancel row. onCreate inflates education_dialog,
 * then init attaches this dialog as the click listener of all five rows. onClick sends the chosen
 * label to the listener and dismisses. Only the three-argument constructor sets mListener, so the
 * choice rows depend on that constructor having been used.
 */
package com.bralevo.shop.mobile.teacher.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.bralevo.shop.mobile.teacher.R;

public class EducationDialog extends Dialog implements android.view.View.OnClickListener {
	/**
	 * 定义接口
	 * 
	 */
	public interface OnChangeEducationClickListener {

		/**
		 * Receives the label of the tapped row and an integer code; every choice in this dialog
		 * passes 102.
		 */
		public void getText(String educationName, int code);

	}

	private LinearLayout education_dazhuan;
	private LinearLayout education_benke;
	private LinearLayout education_shuoshi;
	private LinearLayout education_boshi;
	private LinearLayout education_canel;
	/**
	 * These exact strings reach the listener as educationName, so any caller matching on them must
	 * use the same characters.
	 */
	private String DAZHUAN = "大专";
	private String BENKE = "本科";
	private String SHUOSHI = "硕士";
	private String BOSHI = "博士";
	private Context context;
	private OnChangeEducationClickListener mListener;

	public EducationDialog(Context context) {
		super(context);
		this.context = context;
	}

	public EducationDialog(Context context, OnChangeEducationClickListener listener, int theme) {
		super(context, theme);
		this.context = context;
		this.mListener = listener;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.education_dialog);
		init();
	}

	/**
	 * Must run after setContentView, because findViewById searches the inflated education_dialog
	 * layout; onCreate keeps that order.
	 */
	public void init() {

		education_dazhuan = (LinearLayout) this.findViewById(R.id.education_dazhuan);
		education_benke = (LinearLayout) this.findViewById(R.id.education_benke);
		education_shuoshi = (LinearLayout) this.findViewById(R.id.education_shuoshi);
		education_boshi = (LinearLayout) this.findViewById(R.id.education_boshi);

		education_canel = (LinearLayout) this.findViewById(R.id.education_canel);
		education_dazhuan.setOnClickListener(this);
		education_benke.setOnClickListener(this);
		education_shuoshi.setOnClickListener(this);
		education_boshi.setOnClickListener(this);

		education_canel.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Each of the four choice rows reports its label with code 102 and then dismisses. The
		// cancel row only dismisses, so the listener hears nothing when the user cancels.
		switch (v.getId()) {
		case R.id.education_dazhuan:
			mListener.getText(DAZHUAN, 102);
			this.dismiss();
			break;
		case R.id.education_benke:
			mListener.getText(BENKE, 102);
			this.dismiss();
			break;
		case R.id.education_shuoshi:
			mListener.getText(SHUOSHI, 102);
			this.dismiss();
			break;
		case R.id.education_boshi:
			mListener.getText(BOSHI, 102);
			this.dismiss();
			break;
		case R.id.education_canel:
			this.dismiss();
			break;
		}
	}

}
