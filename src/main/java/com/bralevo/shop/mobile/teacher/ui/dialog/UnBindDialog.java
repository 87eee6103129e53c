/*
 * A dialog with an unbind row and a cancel row. Unbind passes UNBIND (0) to the listener and then
 * dismisses. Cancel dismisses without calling the listener.
 */
package com.bralevo.shop.mobile.teacher.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.bralevo.shop.mobile.teacher.R;

/**
 * dialog for unbind  
 */
public class UnBindDialog extends Dialog implements android.view.View.OnClickListener {

	private Context context;
	/**
	 * Set only by the three-argument constructor, and the unbind click calls it.
	 */
	private OnBindClickListener mListener;
	private LinearLayout course_unbind;
	private LinearLayout course_cancel;
	private int UNBIND = 0;
	private int CANCEL = 1;

	public UnBindDialog(Context context) {
		super(context);
		this.context = context;
	}

	public UnBindDialog(Context context, OnBindClickListener listener, int theme) {
		super(context, theme);
		this.context = context;
		this.mListener = listener;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_unbind);
		init();
	}

	public void init() {
		// The dialog_unbind layout must contain both ids as LinearLayouts for these casts to
		// succeed.
		course_unbind = (LinearLayout) this.findViewById(R.id.course_unbind);
		course_cancel = (LinearLayout) this.findViewById(R.id.course_cancel);

		course_unbind.setOnClickListener(this);
		course_cancel.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()) {
		case R.id.course_unbind:
			// The listener runs before dismiss, while the dialog is still showing.
			mListener.unbind(UNBIND);
			dismiss();
			break;
		case R.id.course_cancel:
			dismiss();
			break;
		}
	}

	public interface OnBindClickListener {
		public void unbind(int type);
	}

}
