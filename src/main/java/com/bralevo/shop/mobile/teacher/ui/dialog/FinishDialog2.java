/*
 * Shows the dialog_finish2 layout as a dialog, using the theme passed to the three-argument
 * constructor, which also stores the OnFinish2Listener. init registers no views and onClick
 * handles no ids, so the dialog runs no click logic of its own.
 */
package com.bralevo.shop.mobile.teacher.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.bralevo.shop.mobile.teacher.R;

public class FinishDialog2 extends Dialog implements View.OnClickListener {

    // ============================================================================================以下为声明对象
    /* 上下文 */
    private Context context;

    /**
     * 定义接口
     */
    public interface OnFinish2Listener {
        /**
         * Has the same callback shape as the other dialogs in this package: a text value plus an
         * integer code.
         */
        public void getText(String text, int code);
    }

    private OnFinish2Listener mListener;

    // ============================================================================================构造方法相关
    public FinishDialog2(Context context) {
        super(context);
        this.context = context;
    }

    public FinishDialog2(Context context,
                               OnFinish2Listener listener, int theme) {
        super(context, theme);
        this.context = context;
        this.mListener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is inflated before init, so any view lookups placed in init will find their
        // views.
        this.setContentView(R.layout.dialog_finish2);
        init();
    }

    public void init() {

    }

    // ============================================================================================button点击事件~~~~~~
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        }
    }

}
