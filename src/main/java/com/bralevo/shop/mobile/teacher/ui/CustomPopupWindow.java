/*
 * Popup window that sets a fixed animation style, focus and a background drawable as soon as it is
 * constructed.
 */
package com.bralevo.shop.mobile.teacher.ui;

import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.PopupWindow;

import com.bralevo.shop.mobile.teacher.R;

public class CustomPopupWindow extends PopupWindow {  
    public CustomPopupWindow(View contentView, int width, int height) {  
        super(contentView, width, height);  
        init();  
    }  
    
    /** 
     * 初始化. 
     */  
    public void init() {  
        setAnimationStyle(R.style.popup_animation);  
        setFocusable(true);  
        // An empty BitmapDrawable gives the popup a non-null background, which PopupWindow needs
        // before touches outside it or the back key can dismiss a focusable popup.
        setBackgroundDrawable(new BitmapDrawable());  
    }  
}
