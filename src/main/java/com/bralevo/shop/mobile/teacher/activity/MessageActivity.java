/*
 * Two-tab message screen. A ViewPager holds the conversation fragment at index 0 and the
 * customer-service fragment at index 1. Swiping the pager and tapping the two tab labels keep the
 * label colours and the page in step. A cursor image half the screen wide slides under the labels
 * as the pager scrolls. Every resume after the first refreshes the conversation list.
 */
package com.bralevo.shop.mobile.teacher.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bralevo.shop.mobile.teacher.R;
import com.bralevo.shop.mobile.teacher.domain.User;
import com.bralevo.shop.mobile.teacher.fragment.FragmentMessageCustomService;
import com.bralevo.shop.mobile.teacher.fragment.FragmentMessageMyMessage;
import com.bralevo.shop.mobile.teacher.framework.AppManager;
import com.bralevo.shop.mobile.teacher.ui.MyFmPagerAdapter;
import com.bralevo.shop.mobile.teacher.ui.UIFragmentActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 消息界面
 */
public class MessageActivity extends UIFragmentActivity implements View.OnClickListener{
	private ViewPager viewpager;
	private MyFmPagerAdapter<Fragment> myFmPagerAdapter;
	private TextView title_text;
	private Button left_button;
	/**
	 * Filled in initView and used only to size the cursor to half the screen.
	 */
	private int screenW;// 屏幕的宽度
	private int selectColor;
	private int unSelectColor;
	private ImageView cursor;// 移动游标
	private FragmentMessageCustomService contactListFragment;// 联系人界面
	private FragmentMessageMyMessage chatHistoryFragment;// 会话记录界面
	private List<Fragment> pagerList;
	private LinearLayout.LayoutParams layoutParams;
	private TextView text_xiaoxi;
	private TextView text_tongxun;
	
	/**
	 * Still false during the first onResume, which comes right after onCreate, so that pass skips
	 * the refresh; every later resume refreshes.
	 */
	private boolean is_first=false;
	
	/**
	 * Created empty in onCreate; nothing shown here fills or reads it.
	 */
	public List<User> ActivitHaoYouList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AppManager.getAppManager().addActivity(this);
		setContentView(R.layout.message);
		// Must run before the adapter is set, because it looks up the viewpager the adapter is
		// attached to.
		initView();
		
		ActivitHaoYouList=new ArrayList<User>();

		// Fields start out null on each new activity instance, so this block runs on every
		// onCreate. The order of pagerList fixes page 0 as the conversation fragment and page 1 as
		// the other fragment, which onPageSelected and onClick both rely on.
		if (chatHistoryFragment == null) {
			chatHistoryFragment = new FragmentMessageMyMessage();// 会话界面
			contactListFragment = new FragmentMessageCustomService();// 联系人界面
			pagerList = new ArrayList<Fragment>();
			// 会话界面添加到pagerList中
			pagerList.add(chatHistoryFragment);
			pagerList.add(contactListFragment);
			myFmPagerAdapter = new MyFmPagerAdapter<Fragment>(getSupportFragmentManager(), pagerList);
		}
		// 填充ViewPager的数据适配器
		viewpager.setAdapter(myFmPagerAdapter);
		viewpager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				// Any position other than 0 counts as the second tab.
				if (position == 0) {
					text_xiaoxi.setTextColor(selectColor);
					text_tongxun.setTextColor(unSelectColor);
				} else {
					text_xiaoxi.setTextColor(unSelectColor);
					text_tongxun.setTextColor(selectColor);
				}
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
				layoutParams = (LinearLayout.LayoutParams) cursor.getLayoutParams();
				// The cursor is one tab wide, so its left margin is its width times the fractional
				// page position. On a 1080 px screen the cursor is 540 px wide. Page 0 scrolled
				// 40% gives 540 * 0.4 = 216 px, and resting on page 1 gives 540 px.
				layoutParams.leftMargin = (int) (cursor.getWidth() * (position + positionOffset));
				cursor.setLayoutParams(layoutParams);
			}

			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		
		if(is_first){
			// Reloads the conversations on later resumes, for example when coming back from
			// another screen.
			chatHistoryFragment.refresh();
		}
		is_first=true;
	}
	
	public void initView(){
		title_text = (TextView) findViewById(R.id.title_textView);
		left_button = (Button) findViewById(R.id.left_button);
		title_text.setText("我的消息");
		left_button.setOnClickListener(this);
		viewpager = (ViewPager) findViewById(R.id.viewpager);
		selectColor = getResources().getColor(R.color.course_select_color);
		unSelectColor = getResources().getColor(R.color.text_color);
		cursor = (ImageView) findViewById(R.id.cursor);
		text_xiaoxi = (TextView) findViewById(R.id.text_xiaoxi);
		text_tongxun = (TextView) findViewById(R.id.text_tongxun);
		// Matches the pager's starting page 0, before any page-change callback has run.
		text_xiaoxi.setTextColor(selectColor);
		text_tongxun.setTextColor(unSelectColor);
		text_xiaoxi.setOnClickListener(this);
		text_tongxun.setOnClickListener(this);
		DisplayMetrics mDisplayMetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(mDisplayMetrics);
		screenW = mDisplayMetrics.widthPixels;
		layoutParams = (LinearLayout.LayoutParams) cursor.getLayoutParams();
		// Half the screen width because there are exactly two tabs; the height fills the parent.
		layoutParams.width = screenW / 2;
		layoutParams.height = LinearLayout.LayoutParams.MATCH_PARENT;
		cursor.setLayoutParams(layoutParams);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.text_xiaoxi:
			// onPageSelected sets the same colours once the page actually changes; setting them
			// here also covers a tap on the tab that is already showing.
			text_xiaoxi.setTextColor(selectColor);
			text_tongxun.setTextColor(unSelectColor);
			viewpager.setCurrentItem(0);
			break;
		case R.id.text_tongxun:
			text_xiaoxi.setTextColor(unSelectColor);
			text_tongxun.setTextColor(selectColor);
			viewpager.setCurrentItem(1);
			break;
		case R.id.left_button:
			AppManager.getAppManager().finishActivity();
			break;
		default:
			break;
		}
	}
}
