/*
 * Draws the rows of text around the selected index and moves the selection by whole rows; offset
 * holds the part of a drag that has not yet become a row change. Each single-row change calls
 * selecting through select, and the end of a gesture calls endSelect once with the final row.
 * setData and resetData replace the list wholesale.
 */
package com.bralevo.shop.mobile.teacher.wheel;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;

import java.util.ArrayList;

/**
 * 滚动选择器：上下拖动、快速滑动或点击某一行来选中，选中项显示在中间。
 * 打开时选中第1项（各时间选择器把当前年、月放在第1项，第0项为空白或上一个月）。
 */
public class WheelView extends View {

	/** 选中项改变时回调 selecting，松手后回调 endSelect；id 为选中项的下标 */
	public interface OnSelectListener {
		void selecting(int id, String text);

		void endSelect(int id, String text);
	}

	/**
	 * Rows the preferred height fits; onDraw also paints one more row above and below.
	 */
	private static final int SHOW = 5;
	private ArrayList<String> data = new ArrayList<String>();
	private int selected;
	/**
	 * Pixels the rows are shifted from rest; a positive value means dragged down.
	 */
	private float offset;
	private float lastY;
	private float downY;
	private final float itemHeight;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private VelocityTracker tracker;
	private OnSelectListener listener;

	public WheelView(Context context) {
		this(context, null);
	}

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		float density = context.getResources().getDisplayMetrics().density;
		itemHeight = 34 * density;
		paint.setTextAlign(Paint.Align.CENTER);
		paint.setTextSize(16 * density);
	}

	public void setData(ArrayList<String> data) {
		this.data = data;
		// With zero or one item, the selection is row 0.
		selected = data.size() > 1 ? 1 : 0;
		invalidate();
	}

	/** 换一组数据，尽量保留选中的位置 */
	public void resetData(ArrayList<String> data) {
		this.data = data;
		// Clamps the old index to the new list; an empty list gives 0.
		selected = Math.max(0, Math.min(selected, data.size() - 1));
		invalidate();
	}

	public String getSelectedText() {
		return data.isEmpty() ? "" : data.get(selected);
	}

	public void setOnSelectListener(OnSelectListener listener) {
		this.listener = listener;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		setMeasuredDimension(resolveSize(getSuggestedMinimumWidth(), widthMeasureSpec),
				resolveSize((int) (itemHeight * SHOW), heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float center = getHeight() / 2f;
		paint.setColor(Color.LTGRAY);
		canvas.drawLine(0, center - itemHeight / 2, getWidth(), center - itemHeight / 2, paint);
		canvas.drawLine(0, center + itemHeight / 2, getWidth(), center + itemHeight / 2, paint);
		Paint.FontMetrics fm = paint.getFontMetrics();
		for (int i = -SHOW / 2 - 1; i <= SHOW / 2 + 1; i++) {
			int index = selected + i;
			if (index < 0 || index >= data.size()) {
				continue;
			}
			paint.setColor(i == 0 ? Color.BLACK : Color.GRAY);
			float y = center + i * itemHeight + offset;
			// Subtracting half of ascent plus descent centres the text on y.
			canvas.drawText(data.get(index), getWidth() / 2f, y - (fm.ascent + fm.descent) / 2, paint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (tracker == null) {
			tracker = VelocityTracker.obtain();
		}
		tracker.addMovement(event);
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			// Stops a scrolling parent from taking over the drag.
			getParent().requestDisallowInterceptTouchEvent(true);
			downY = lastY = event.getY();
			break;
		case MotionEvent.ACTION_MOVE:
			offset += event.getY() - lastY;
			lastY = event.getY();
			// 拖过半行就换一项
			while (offset > itemHeight / 2 && selected > 0) {
				// At row height 68, a 40 px drag down makes offset 40, past 34, so it becomes -28
				// and the previous row is selected. At the first or last row the loop stops, and
				// offset keeps growing until release.
				offset -= itemHeight;
				select(selected - 1);
			}
			while (offset < -itemHeight / 2 && selected < data.size() - 1) {
				offset += itemHeight;
				select(selected + 1);
			}
			invalidate();
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			tracker.computeCurrentVelocity(1000);
			float velocity = tracker.getYVelocity();
			tracker.recycle();
			tracker = null;
			// Tap and fling are judged from the down point; a plain drag keeps the row it reached.
			int to = selected;
			if (Math.abs(event.getY() - downY) < itemHeight / 4) {
				// 点击：选中被点的那一行
				to += Math.round((event.getY() - getHeight() / 2f) / itemHeight);
			} else if (Math.abs(velocity) > 1000) {
				// 快速滑动：按速度多走几行
				to -= Math.round(velocity / 4 / itemHeight);
			}
			// Tap at y 250 in a 340 px view: round(80 / 68) = 1, the next row. Fling at -2000
			// px/s: round(-2000 / 4 / 68) = -7, seven rows forward. Either result is then clamped
			// to the list.
			to = Math.max(0, Math.min(to, data.size() - 1));
			if (to != selected) {
				select(to);
			}
			// The row is settled, so any leftover drag offset is dropped.
			offset = 0;
			invalidate();
			if (listener != null && !data.isEmpty()) {
				listener.endSelect(selected, getSelectedText());
			}
			break;
		}
		return true;
	}

	private void select(int index) {
		// Each single-row step of a drag calls selecting, so crossing three rows calls it three
		// times.
		selected = index;
		if (listener != null) {
			listener.selecting(selected, getSelectedText());
		}
	}
}
