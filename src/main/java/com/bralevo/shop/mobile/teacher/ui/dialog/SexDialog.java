/*
 * Offers two choices and a cancel row in a dialog. Each choice sends an int to the listener from
 * the three-argument constructor, with code 102, and dismisses. Cancel dismisses without calling
 * back.
 */
package com.bralevo.shop.mobile.teacher.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.bralevo.shop.mobile.teacher.R;

public class SexDialog extends Dialog implements android.view.View.OnClickListener {
	/**
	 * 定义接口
	 * 
	 */
	public interface OnChangeSexClickListener {

		/**
		 * sex is 0 for the sex_man row and 1 for the sex_woman row, taken from the MAN and WOMAN
		 * fields.
		 */
		public void getText(int sex, int code);

	}

	private LinearLayout sex_man;
	private LinearLayout sex_woman;
	private LinearLayout sex_canel;
	private int MAN = 0;
	private int WOMAN = 1;
	private Context context;
	private OnChangeSexClickListener mListener;

	public SexDialog(Context context) {
		super(context);
		this.context = context;
	}

	public SexDialog(Context context, OnChangeSexClickListener listener, int theme) {
		super(context, theme);
		this.context = context;
		this.mListener = listener;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.dialog_sex);
		init();
	}

	/**
	 * Looks up the three rows in the inflated dialog_sex layout and sends all their clicks to
	 * onClick, so it must follow setContentView.
	 */
	public void init() {

		sex_man = (LinearLayout) this.findViewById(R.id.sex_man);
		sex_woman = (LinearLayout) this.findViewById(R.id.sex_woman);
		sex_canel = (LinearLayout) this.findViewById(R.id.sex_canel);
		sex_man.setOnClickListener(this);
		sex_woman.setOnClickListener(this);

		sex_canel.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// The cancel row skips the listener, so callers get no event when the user leaves this
		// way.
		switch (v.getId()) {
		case R.id.sex_man:
			mListener.getText(MAN, 102);
			this.dismiss();
			break;
		case R.id.sex_woman:
			mListener.getText(WOMAN, 102);
			this.dismiss();
			break;
		case R.id.sex_canel:
			this.dismiss();
			break;
		}
	}

}
