/*
 * Draws a tab indicator strip that follows a ViewPager with three pages. setViewPager stores the
 * pager and three title TextViews and registers a page listener. While pages scroll, the group
 * scrolls its own content so that its first child slides along under the titles. That child is
 * laid out one third of the width wide. When a page is selected, its title turns blue and the
 * other two turn black. The scroll math depends on mWidth, which onMeasure sets.
 */
package com.bralevo.shop.mobile.teacher.ui;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Scroller;
import android.widget.TextView;

import com.bralevo.shop.mobile.teacher.R;

public class ViewPagerTabThree extends ViewGroup {

    private Context mContext;

    private Scroller mScroller;
    private int mWidth,mHeight;
    private ViewPager mViewPager;
    private PageListener mPageListener = new PageListener();
    private TextView mvelocity_frag1_tab,mvelocity_frag2_tab,mvelocity_frag3_tab;

    public ViewPagerTabThree(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        mScroller = new Scroller(mContext);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
      // Only the first child is laid out, as a bar one third of the measured width and full height
      // at the left edge. Any further children get no layout.
      if (getChildCount()>0) {
          getChildAt(0).layout(0, 0, mWidth / 3, mHeight);
           
      }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The raw spec sizes are stored whatever the measure mode, and onLayout and the scroll
        // offsets read them.
        mWidth = View.MeasureSpec.getSize(widthMeasureSpec);    
        mHeight = View.MeasureSpec.getSize(heightMeasureSpec);    
    }
    
    public void setViewPager(ViewPager viewPager,TextView velocity_frag1_tab,TextView velocity_frag2_tab,TextView velocity_frag3_tab) {
        this.mViewPager = viewPager;
        this.mvelocity_frag1_tab = velocity_frag1_tab;
        this.mvelocity_frag2_tab = velocity_frag2_tab;
        this.mvelocity_frag3_tab = velocity_frag3_tab;
        // The pager keeps only one listener set this way, so any listener set on it before is
        // replaced.
        mViewPager.setOnPageChangeListener(mPageListener);
    }

    private class PageListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrollStateChanged(int state) {
        }

        @Override
        public void onPageScrolled(int position, float positionOffset,int positionOffsetPixels) {
        	// A negative scroll shifts the bar right. For example, with a width of 900 at position
        	// 1 and offset 0.5, -900/3 - round(900*0.5/3) = -300 - 150 = -450. That puts the bar
        	// halfway between the second and third thirds.
        	ViewPagerTabThree.this.scrollTo(-position * mWidth / 3- Math.round(mWidth * positionOffset/3.0F), 0);
        }

        @Override
        public void onPageSelected(int position) {
            // setViewPager must have run with three non-null TextViews before a page is selected.
            // A position outside 0 to 2 matches no branch and leaves the colors unchanged.
            if (position == 0){
            	//标题颜色改变
            	mvelocity_frag1_tab.setTextColor(getResources().getColor(R.color.common_top_bar_blue));
            	mvelocity_frag2_tab.setTextColor(getResources().getColor(R.color.black));
            	mvelocity_frag3_tab.setTextColor(getResources().getColor(R.color.black));
            	
            }
            if (position == 1){
            	mvelocity_frag1_tab.setTextColor(getResources().getColor(R.color.black));
            	mvelocity_frag2_tab.setTextColor(getResources().getColor(R.color.common_top_bar_blue));
            	mvelocity_frag3_tab.setTextColor(getResources().getColor(R.color.black));
            }
            if (position == 2){
            	mvelocity_frag1_tab.setTextColor(getResources().getColor(R.color.black));
            	mvelocity_frag2_tab.setTextColor(getResources().getColor(R.color.black));
            	mvelocity_frag3_tab.setTextColor(getResources().getColor(R.color.common_top_bar_blue));
            }
        }
    }

    
    @Override
    public void computeScroll() {
        super.computeScroll();
        // While a Scroller animation is running, each frame jumps to its current position and asks
        // for another redraw until it finishes.
        if (mScroller.computeScrollOffset()) {
            scrollTo(mScroller.getCurrX(), mScroller.getCurrY());
            postInvalidate();
        }
    }
}
