/*
 * Extends ListView with pull-to-refresh and load-more. A header added at height 0 grows as the
 * finger drags down at the top of the list, and onTouchEvent decides on release whether to start a
 * refresh. onScroll starts a load when the last row comes into view, and so does a click on the
 * footer hint. mPullRefreshing and mPullLoading block repeat requests until the caller calls
 * stopRefresh or stopLoadMore. The view is its own scroll listener and passes each callback on to
 * the one set from outside.
 */
package com.bralevo.shop.mobile.teacher.mylistview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

/**
 * 下拉刷新、上拉加载更多的ListView：在顶部下拉超过一定高度后松开即刷新；
 * 允许加载更多时，滑到列表末尾（或点击底部“查看更多”）即加载下一页
 */
public class XListView extends ListView implements AbsListView.OnScrollListener {

	public interface IXListViewListener {
		void onRefresh();

		void onLoadMore();
	}

	/**
	 * Receives onRefresh and onLoadMore; when null, the state still changes but nothing is called.
	 */
	private IXListViewListener mListViewListener;
	/**
	 * Outside scroll listener; this view stays the registered one and forwards to it.
	 */
	private OnScrollListener mScrollListener;

	// 头部：提示和上次刷新时间，高度随下拉变化
	private LinearLayout mHeaderView;
	private TextView mHeaderHint, mHeaderTime;
	/**
	 * Pixel height the header must pass on release to start a refresh; also the height held while
	 * refreshing.
	 */
	private int mRefreshHeight;
	// 底部：查看更多
	private LinearLayout mFooterView;
	private TextView mFooterHint;
	private boolean mFooterAdded = false;

	private boolean mEnablePullRefresh = true;
	private boolean mPullRefreshing = false;
	private boolean mEnablePullLoad = false;
	private boolean mPullLoading = false;
	/**
	 * -1 means no tracked touch; it is reset when a gesture ends.
	 */
	private float mLastY = -1;
	// 上次滚动时是否已在末尾：只有滑到末尾的那一下才加载更多
	private boolean mAtEnd = false;

	public XListView(Context context) {
		super(context);
		init(context);
	}

	public XListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public XListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context context) {
		// Goes through super, because this class's own setOnScrollListener only stores the outside
		// listener.
		super.setOnScrollListener(this);
		int pad = dp(10);
		mRefreshHeight = dp(60);
		mHeaderView = new LinearLayout(context);
		mHeaderView.setOrientation(LinearLayout.VERTICAL);
		mHeaderView.setGravity(Gravity.CENTER);
		mHeaderHint = new TextView(context);
		mHeaderHint.setText("下拉刷新");
		mHeaderTime = new TextView(context);
		mHeaderView.addView(mHeaderHint);
		mHeaderView.addView(mHeaderTime);
		// Starts at height 0 so nothing shows until a pull.
		mHeaderView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, 0));
		addHeaderView(mHeaderView, null, false);

		mFooterView = new LinearLayout(context);
		mFooterView.setGravity(Gravity.CENTER);
		mFooterHint = new TextView(context);
		mFooterHint.setPadding(pad, pad, pad, pad);
		mFooterHint.setText("查看更多");
		mFooterHint.setVisibility(View.GONE);
		mFooterHint.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startLoadMore();
			}
		});
		mFooterView.addView(mFooterHint);
	}

	private int dp(int dp) {
		// Rounds to the nearest pixel: at density 1.5, dp(10) is 15.5 before the cast, so 15.
		return (int) (dp * getResources().getDisplayMetrics().density + 0.5f);
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		// 底部放在最后，只加一次
		if (!mFooterAdded) {
			mFooterAdded = true;
			addFooterView(mFooterView, null, false);
		}
		super.setAdapter(adapter);
	}

	public void setPullRefreshEnable(boolean enable) {
		mEnablePullRefresh = enable;
		if (!enable) {
			// Collapses an open header but does not end a refresh in progress.
			setHeaderHeight(0);
		}
	}

	public void setPullLoadEnable(boolean enable) {
		mEnablePullLoad = enable;
		if (enable) {
			mFooterHint.setVisibility(View.VISIBLE);
		} else {
			mFooterHint.setVisibility(View.GONE);
		}
	}

	public void setXListViewListener(IXListViewListener l) {
		mListViewListener = l;
	}

	/** 上次刷新时间，如“刚刚” */
	public void setRefreshTime(String time) {
		mHeaderTime.setText(time);
	}

	public void stopRefresh() {
		if (mPullRefreshing) {
			mPullRefreshing = false;
			mHeaderHint.setText("下拉刷新");
			setHeaderHeight(0);
		}
	}

	public void stopLoadMore() {
		if (mPullLoading) {
			// Until this runs, startLoadMore returns early and no further load starts.
			mPullLoading = false;
			mFooterHint.setText("查看更多");
		}
	}

	@Override
	public void setOnScrollListener(OnScrollListener l) {
		mScrollListener = l;
	}

	private int headerHeight() {
		return mHeaderView.getLayoutParams().height;
	}

	private void setHeaderHeight(int height) {
		AbsListView.LayoutParams lp = (AbsListView.LayoutParams) mHeaderView.getLayoutParams();
		lp.height = Math.max(0, height);
		mHeaderView.setLayoutParams(lp);
	}

	private void startLoadMore() {
		if (!mEnablePullLoad || mPullLoading) {
			return;
		}
		mPullLoading = true;
		mFooterHint.setText("正在加载...");
		if (mListViewListener != null) {
			mListViewListener.onLoadMore();
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// Covers gestures whose ACTION_DOWN did not reach this view, so the first move has a base.
		if (mLastY == -1) {
			mLastY = ev.getRawY();
		}
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mLastY = ev.getRawY();
			break;
		case MotionEvent.ACTION_MOVE:
			float deltaY = ev.getRawY() - mLastY;
			mLastY = ev.getRawY();
			// Drags the header only at the top, with refresh enabled and none running; an upward
			// move only shrinks a header already open, otherwise the list scrolls normally.
			if (mEnablePullRefresh && !mPullRefreshing && getFirstVisiblePosition() == 0
					&& (headerHeight() > 0 || deltaY > 0)) {
				// Damped by 1.8: a 90 px finger move grows the header by 50 px.
				setHeaderHeight(headerHeight() + (int) (deltaY / 1.8f));
				mHeaderHint.setText(headerHeight() > mRefreshHeight ? "松开刷新数据" : "下拉刷新");
				// Keeps the first row pinned while the header grows; returning true stops the list
				// itself from scrolling.
				setSelection(0);
				return true;
			}
			break;
		default:
			mLastY = -1;
			if (!mPullRefreshing && headerHeight() > 0) {
				// Past the threshold (120 px at density 2), the header stays at that height while
				// refreshing; otherwise it collapses.
				if (mEnablePullRefresh && headerHeight() > mRefreshHeight) {
					mPullRefreshing = true;
					mHeaderHint.setText("正在刷新...");
					setHeaderHeight(mRefreshHeight);
					if (mListViewListener != null) {
						mListViewListener.onRefresh();
					}
				} else {
					setHeaderHeight(0);
				}
			}
			break;
		}
		return super.onTouchEvent(ev);
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (mScrollListener != null) {
			mScrollListener.onScrollStateChanged(view, scrollState);
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		if (mScrollListener != null) {
			mScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
		}
		// 有数据且刚滑到末尾（底部露出）；停在末尾时换了数据不算
		boolean atEnd = totalItemCount > getHeaderViewsCount() + getFooterViewsCount() && visibleItemCount > 0
				&& firstVisibleItem + visibleItemCount >= totalItemCount;
		// There must be at least one data row beyond headers and footers. With one of each and ten
		// rows the total is 12, and a first visible of 7 plus 5 visible reaches 12. A load fires
		// only on the change from not at the end to at the end.
		if (atEnd && !mAtEnd) {
			startLoadMore();
		}
		mAtEnd = atEnd;
	}
}
