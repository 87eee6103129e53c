/*
 * Shows a two-button confirmation dialog whose title and button texts come from the six-argument
 * constructor; init writes them into the dialog_loginout views. Either button calls the listener,
 * with "1" for sure and "0" for cancel, each with code 102, and then dismisses. The caller
 * therefore decides what to do in both cases.
 */
package com.bralevo.shop.mobile.teacher.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.bralevo.shop.mobile.teacher.R;

public class LoginOutDialog extends Dialog implements
		android.view.View.OnClickListener {
	/**
	 * 定义接口
	 * 
	 */
	public interface OnSureClickListener {

		/**
		 * choice is the string "1" or "0", so callers compare strings, not ints.
		 */
		public void getText(String choice, int code);

	}

	private String sure = "1";
	private String canel = "0";

	private Context context;
	private OnSureClickListener mListener;

	private String titleStr;
	private String sureStr;
	private String cancelStr;

	public LoginOutDialog(Context context) {
		super(context);
		this.context = context;
	}

	/**
	 * This is the only constructor that sets the listener and the three texts that init displays.
	 */
	public LoginOutDialog(Context context, OnSureClickListener listener,
			int theme, String titleStr, String sureStr, String cancelStr) {
		super(context, theme);
		this.context = context;
		this.mListener = listener;
		this.titleStr = titleStr;
		this.sureStr = sureStr;
		this.cancelStr = cancelStr;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.dialog_loginout);
		init();
	}

	/**
	 * Runs from onCreate after setContentView, so the texts must already be set by the constructor
	 * when the dialog is first shown.
	 */
	public void init() {
		TextView tv_dialog_title = (TextView)findViewById(R.id.tv_dialog_title);
		TextView tv_sure = (TextView)findViewById(R.id.tv_sure);
		TextView tv_cancel = (TextView)findViewById(R.id.tv_cancel);
		tv_dialog_title.setText(titleStr);
		tv_sure.setText(sureStr);
		tv_cancel.setText(cancelStr);
		
		findViewById(R.id.loginout_linear_sure).setOnClickListener(this);
		findViewById(R.id.loginout_linear_canel).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.loginout_linear_sure:
			mListener.getText(sure, 102);
			this.dismiss();
			break;
		case R.id.loginout_linear_canel:
            mListener.getText(canel, 102);
			this.dismiss();
			break;
		}
	}

}
