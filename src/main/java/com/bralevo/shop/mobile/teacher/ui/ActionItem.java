/*
 * Holds the title of one action item, which is either passed in directly or read from a string
 * resource.
 */
package com.bralevo.shop.mobile.teacher.ui;

import android.content.Context;

public class ActionItem {
    public CharSequence mTitle;  

    /** 
     * 初始化 
     * @param title 
     */  
    public ActionItem(CharSequence title) {  
        this.mTitle = title;  
    }  
    
    /**
     * The resource text is resolved once here and then stored in mTitle.
     */
    public ActionItem(Context context, int titleId) {  
        this.mTitle = context.getResources().getText(titleId);  
    }
    
    /**
     * The context is not used, so this behaves like the single-argument constructor.
     */
    public ActionItem(Context context, CharSequence title) {  
        this.mTitle = title;  
    } 
}
