/*
 * Dialog with three rows: change_head_xiangce, change_head_paizhao and cancel. onCreate inflates
 * the layout and wires each row to this dialog. A click on change_head_xiangce or
 * change_head_paizhao reports choice 1 or 0, with code 102, to the listener and then closes the
 * dialog. Cancel only closes it.
 */
package com.bralevo.shop.mobile.teacher.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.DatePicker;
import android.widget.LinearLayout;

import com.bralevo.shop.mobile.teacher.R;

public class ChangeImageHeadDialog extends Dialog implements
		android.view.View.OnClickListener{
	private LinearLayout change_head_xiangce;
	private LinearLayout change_head_paizhao;
	private LinearLayout change_head_cancel;
	//监听接口
	private OnChangeImageHeadClickListener mListener;
	private Context context;
	private DatePicker datepicker;
	
	/**
	 * These are the choice values passed to the listener: 0 for the change_head_paizhao row and 1
	 * for change_head_xiangce.
	 */
	private final int  PAIZHAO = 0;
	private final int  XIANGCE = 1;
	//切换头像
	public interface OnChangeImageHeadClickListener{
		public void getText(int choice,int code);
	}
	
	/**
	 * This leaves mListener unset, but both choice rows call it, so use the three-argument
	 * constructor whenever those rows can be clicked.
	 */
	public ChangeImageHeadDialog(Context context) {
		super(context);
		this.context = context;
	}
	
	/**
	 * This is the constructor that sets mListener and the theme resource.
	 */
	public ChangeImageHeadDialog(Context context,OnChangeImageHeadClickListener mListener,int theme) {
		super(context, theme);
		this.context = context;
		this.mListener = mListener;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_changeimagehead);
		init();
	}
	
	public void init(){
		change_head_xiangce = (LinearLayout) findViewById(R.id.change_head_xiangce);
		change_head_paizhao = (LinearLayout) findViewById(R.id.change_head_paizhao);
		change_head_cancel = (LinearLayout) findViewById(R.id.change_head_cancel);
		change_head_xiangce.setOnClickListener(this);
		change_head_paizhao.setOnClickListener(this);
		change_head_cancel.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.change_head_xiangce:
			// The listener is called before dismiss, and every choice is reported with code 102.
			mListener.getText(XIANGCE,102);
			dismiss();
			break;
			
		case R.id.change_head_paizhao:
			mListener.getText(PAIZHAO,102);
			dismiss();
			break;
			
		case R.id.change_head_cancel:
			dismiss();
			break;

		default:
			break;
		}
	}

}
