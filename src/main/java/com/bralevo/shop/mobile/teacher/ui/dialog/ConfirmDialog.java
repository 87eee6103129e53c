/*
 * Yes/no dialog that reports the answer to its listener as a string. The sure row sends "1" and
 * the cancel row sends "0", both with code 102, and the dialog closes after either one.
 */
package com.bralevo.shop.mobile.teacher.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.bralevo.shop.mobile.teacher.R;

public class ConfirmDialog extends Dialog implements
		android.view.View.OnClickListener{
	private OnSureClickListener mListener;
	
	private Context context;
	private String sure = "1";
	private String canel = "0";
	public interface OnSureClickListener{
		public void getText(String choice,int code);
	}
	
	/**
	 * mListener stays unset here, but both rows call it, so only the three-argument constructor
	 * suits a dialog that will be clicked.
	 */
	public ConfirmDialog(Context context) {
		super(context);
		this.context = context;
	}
	
	/**
	 * Only this constructor sets the listener and the theme.
	 */
	public ConfirmDialog(Context context,OnSureClickListener listener,int theme) {
		super(context, theme);
		this.context = context;
		this.mListener = listener;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_confirm);
		init();
	}
	
	public void init(){
		findViewById(R.id.confirm_linear_sure).setOnClickListener(this);
		findViewById(R.id.confirm_linear_canel).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.confirm_linear_sure:
			mListener.getText(sure,102);
			dismiss();
			break;
			
		case R.id.confirm_linear_canel:
			// Cancel also goes through the listener, unlike a plain dismiss, so the caller always
			// learns which row closed the dialog.
			mListener.getText(canel,102);
			dismiss();
			break;
			
		default:
			break;
		}
	}

}
