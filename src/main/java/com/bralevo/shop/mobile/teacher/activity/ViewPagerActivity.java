/*
 * Full-screen, swipeable image viewer opened with a list of image locations and a start index.
 * initData reads the Intent extras, builds a SamplePagerAdapter over the list, jumps to the start
 * page and keeps the title counter and del_position in step with the selected page. Each page is a
 * PhotoView that is filled from SDCardImageLoader when isShowLocal is true and from the shared
 * ImageTools loader otherwise. On recreation, the saved locked flag is reapplied to the
 * HackyViewPager.
 */
package com.bralevo.shop.mobile.teacher.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.bralevo.shop.mobile.teacher.R;
import com.bralevo.shop.mobile.teacher.ui.UIFragmentActivity;
import com.bralevo.shop.mobile.teacher.utils.ImageTools;
import com.bralevo.shop.mobile.teacher.utils.SDCardImageLoader;
import com.bralevo.shop.mobile.teacher.utils.ScreenUtils;
import com.bralevo.shop.mobile.teacher.widget.HackyViewPager;
import com.bralevo.shop.mobile.teacher.widget.photoview.PhotoView;

import java.util.ArrayList;

public class ViewPagerActivity extends UIFragmentActivity  implements View.OnClickListener {

	/**
	 * Key for the pager's locked flag, read from the saved state in onCreate.
	 */
	private static final String ISLOCKED_ARG = "isLocked";
	private SamplePagerAdapter adapter;
	private ViewPager mViewPager;
	private Button left_button;
	private TextView title_text;
	private SDCardImageLoader loader;
	int position;
	int total;
	private ArrayList<String> urlList = new ArrayList<String>();
	/**
	 * Index of the page currently shown, starting at the Intent's position and updated on every
	 * page change.
	 */
	int del_position = 0;
	boolean isShowDelete = false;
	boolean isShowFengmian=false;
	boolean isShowLocal=false;
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_pager);
		// initView must come first because initData writes to title_text.
		initView();
        initData();
        // The locked flag is restored only when the activity is recreated, and defaults to
        // unlocked.
        if (savedInstanceState != null) {
            boolean isLocked = savedInstanceState.getBoolean(ISLOCKED_ARG, false);
            ((HackyViewPager) mViewPager).setLocked(isLocked);
        }
    }
	
	protected void initView() {
		title_text = (TextView) findViewById(R.id.title_textView);
		left_button = (Button) findViewById(R.id.left_button);
		left_button.setOnClickListener(this);
	}
	
	protected void initData() {
		mViewPager = (HackyViewPager) findViewById(R.id.view_pager);
		Intent intent = getIntent();
		position = intent.getIntExtra("position", 0);
		// The caller must pass "urlList": the size call below needs a non-null list.
		urlList = intent.getStringArrayListExtra("urlList");
		isShowDelete = intent.getBooleanExtra("isShowDelect", false);
		// This flag defaults to true, while the delete and local flags default to false.
		isShowFengmian = intent.getBooleanExtra("isShowFengmian", true);
		isShowLocal = intent.getBooleanExtra("isShowLocal", false);
		del_position =position;
		total = urlList.size();
		// The counter is one-based: position 0 of 5 images shows 1/5.
		title_text.setText("相册 "+(position+1) + "/" + urlList.size());
		adapter = new SamplePagerAdapter(urlList);
		mViewPager.setAdapter(adapter);
		// Set after the adapter so that the index refers to existing pages.
		mViewPager.setCurrentItem(position);
		mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			
			@Override
			public void onPageSelected(int position) {
				// The parameter hides the field position, which keeps the start index.
				del_position = position ;
				title_text.setText("相册 "+(del_position + 1) + "/" +urlList.size());
			}
			
			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}
			
			@Override
			public void onPageScrollStateChanged(int arg0) {
			}
		});
	}
	
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.left_button:
			finish();
			break;
		}
	}
	
	class SamplePagerAdapter extends PagerAdapter {
		private ArrayList<String> urlList;
		public SamplePagerAdapter(ArrayList<String> urlList){
			this.urlList = urlList;
			// Creates the activity-wide loader sized to the screen; it is used only for local
			// images.
			loader = new SDCardImageLoader(ScreenUtils.getScreenW(), ScreenUtils.getScreenH());
		}
		@Override
        public int getCount() {
            return urlList.size();
        }

        @Override
        public View instantiateItem(ViewGroup container, final int position) {
            PhotoView photoView = new PhotoView(container.getContext());
            // Each page fills the container before its image loads.
            container.addView(photoView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
			if(isShowLocal){
				// The view is tagged with its path before the local load starts.
				photoView.setTag(urlList.get(position));
				loader.loadImage(3, urlList.get(position), photoView);
			}else{
				ImageTools.getImageLoader().displayImage(urlList.get(position), photoView, ImageTools.getFadeOptionsDefault());
			}
            return photoView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Pages are keyed by their own view, matching isViewFromObject, so removing the object
            // removes that page.
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    }
	
	@Override
    public void onSaveInstanceState(Bundle outState, PersistableBundle outPersistentState) {
        super.onSaveInstanceState(outState, outPersistentState);
    }
}
