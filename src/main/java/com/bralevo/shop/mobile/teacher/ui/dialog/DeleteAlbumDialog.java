/*
 * Dialog with a delete row and a cancel row. Delete reports choice 1, with code 102, to the
 * listener and then closes the dialog. Cancel only closes it, without calling the listener.
 */
package com.bralevo.shop.mobile.teacher.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.bralevo.shop.mobile.teacher.R;

public class DeleteAlbumDialog extends Dialog implements
		android.view.View.OnClickListener{
	private LinearLayout linear_delete;
	private LinearLayout linear_delete_canel;
	//监听接口
	private OnChangedeleteAlbumClickListener mListener;
	private Context context;
	
	
	//删除相册
	public interface OnChangedeleteAlbumClickListener{
		public void getText(int choice,int code);
	}
	
	/**
	 * mListener stays unset here, but clicking linear_delete calls it, so use the three-argument
	 * constructor whenever delete can be chosen.
	 */
	public DeleteAlbumDialog(Context context) {
		super(context);
		this.context = context;
	}
	
	/**
	 * This is the constructor that sets mListener and the theme.
	 */
	public DeleteAlbumDialog(Context context,OnChangedeleteAlbumClickListener mListener,int theme) {
		super(context, theme);
		this.context = context;
		this.mListener = mListener;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_delete_album);
		init();
	}
	
	public void init(){
		linear_delete = (LinearLayout) findViewById(R.id.linear_delete);
		linear_delete_canel = (LinearLayout) findViewById(R.id.linear_delete_canel);
		linear_delete.setOnClickListener(this);
		linear_delete_canel.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.linear_delete:
			// Choice 1 is the only value this dialog ever sends, so a caller can treat any call as
			// a confirmed delete.
			mListener.getText(1,102);
			dismiss();
			break;
			
		case R.id.linear_delete_canel:
			dismiss();
			break;

		default:
			break;
		}
	}

}
