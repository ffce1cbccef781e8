package com.galvovel.contacts.ui;

import android.content.Context;
import android.os.Handler;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.Scroller;

import java.util.ArrayList;
import java.util.List;

/**
 * 横向分页视图：每页是 adapter 的一个 view，占满整个视图。手指左右滑动翻页，松手后
 * 由 ScrollRunnable 滚到目标页，滚完后通知 PageChangeListener。
 */
public class PagedView extends ViewGroup {
	/** 当前显示的页 */
	int currentPage = 0;
	/** 正在滚向的页，滚动结束时报告给监听器 */
	int targetPage = 0;
	Adapter adapter;
	Scroller scroller;
	Handler handler = new Handler();

	private PagedDataObserver dataObserver;
	private final ScrollRunnable scrollRunnable = new ScrollRunnable(this);
	private final List<PageChangeListener> listeners = new ArrayList<PageChangeListener>();

	private VelocityTracker velocityTracker;
	private float lastX;
	private float downX;
	private boolean dragging = false;
	private final int touchSlop;
	private final int minFlingVelocity;

	public PagedView(Context context, AttributeSet attrs) {
		super(context, attrs);
		scroller = new Scroller(context);
		ViewConfiguration config = ViewConfiguration.get(context);
		touchSlop = config.getScaledTouchSlop();
		minFlingVelocity = config.getScaledMinimumFlingVelocity() * 4;
	}

	/**
	 * 每页一个子 view，回到第 0 页。数据变化时 PagedDataObserver 重新调用本方法并恢复原来的页。
	 */
	public void setAdapter(Adapter adapter) {
		if (this.adapter != null && dataObserver != null) {
			this.adapter.unregisterDataSetObserver(dataObserver);
		}
		this.adapter = adapter;
		removeAllViews();
		currentPage = 0;
		targetPage = 0;
		if (adapter != null) {
			dataObserver = new PagedDataObserver(this);
			adapter.registerDataSetObserver(dataObserver);
			for (int i = 0; i < adapter.getCount(); i++) {
				addView(adapter.getView(i, null, this));
			}
		}
		setScrollPosition(0);
		requestLayout();
	}

	public void addPageChangeListener(PageChangeListener listener) {
		listeners.add(listener);
	}

	/** 把视图横向滚到 x 像素处 */
	final void setScrollPosition(int x) {
		scrollTo(x, 0);
	}

	/** 第 page 页左边缘的横坐标 */
	final int getPagePosition(int page) {
		return page * getWidth();
	}

	/** 滚动结束：记下当前页，页变了才通知监听器 */
	final void onScrollFinished(int page) {
		boolean changed = page != currentPage;
		currentPage = page;
		if (changed) {
			for (PageChangeListener l : new ArrayList<PageChangeListener>(listeners)) {
				l.onPageChanged(this, page);
			}
		}
	}

	/** 滚到第 page 页（超出范围时取最近的一页） */
	private void scrollToPage(int page) {
		int count = getChildCount();
		if (count == 0) {
			return;
		}
		page = Math.max(0, Math.min(page, count - 1));
		targetPage = page;
		handler.removeCallbacks(scrollRunnable);
		scroller.forceFinished(true);
		int startX = getScrollX();
		int dx = getPagePosition(page) - startX;
		scroller.startScroll(startX, 0, dx, 0, Math.min(600, Math.abs(dx) + 200));
		handler.post(scrollRunnable);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int height = MeasureSpec.getSize(heightMeasureSpec);
		int childWidth = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
		int childHeight = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
		for (int i = 0; i < getChildCount(); i++) {
			getChildAt(i).measure(childWidth, childHeight);
		}
		setMeasuredDimension(width, height);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int width = r - l;
		int height = b - t;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			child.layout(i * width, 0, (i + 1) * width, height);
		}
		// After a size change the current page stays in view.
		if (changed && scroller.isFinished()) {
			setScrollPosition(getPagePosition(currentPage));
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getAction() & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN:
			downX = ev.getX();
			lastX = downX;
			dragging = !scroller.isFinished();
			break;
		case MotionEvent.ACTION_MOVE:
			if (Math.abs(ev.getX() - downX) > touchSlop) {
				dragging = true;
				lastX = ev.getX();
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			dragging = false;
			break;
		}
		return dragging;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (velocityTracker == null) {
			velocityTracker = VelocityTracker.obtain();
		}
		velocityTracker.addMovement(ev);
		float x = ev.getX();
		switch (ev.getAction() & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN:
			handler.removeCallbacks(scrollRunnable);
			scroller.forceFinished(true);
			lastX = x;
			downX = x;
			dragging = true;
			break;
		case MotionEvent.ACTION_MOVE:
			int dx = (int) (lastX - x);
			lastX = x;
			int maxX = Math.max(0, getPagePosition(getChildCount() - 1));
			setScrollPosition(Math.max(0, Math.min(maxX, getScrollX() + dx)));
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			velocityTracker.computeCurrentVelocity(1000);
			float velocity = velocityTracker.getXVelocity();
			velocityTracker.recycle();
			velocityTracker = null;
			dragging = false;
			int width = getWidth();
			int page = width > 0 ? (getScrollX() + width / 2) / width : currentPage;
			// A quick swipe turns one page even if less than half of it was dragged.
			if (velocity > minFlingVelocity && page >= currentPage) {
				page = currentPage - 1;
			} else if (velocity < -minFlingVelocity && page <= currentPage) {
				page = currentPage + 1;
			}
			scrollToPage(page);
			break;
		}
		return true;
	}

	@Override
	protected Parcelable onSaveInstanceState() {
		SavedState state = new SavedState(super.onSaveInstanceState());
		state.currentPage = currentPage;
		return state;
	}

	@Override
	protected void onRestoreInstanceState(Parcelable state) {
		if (!(state instanceof SavedState)) {
			super.onRestoreInstanceState(state);
			return;
		}
		SavedState saved = (SavedState) state;
		super.onRestoreInstanceState(saved.getSuperState());
		currentPage = saved.currentPage;
		targetPage = currentPage;
		setScrollPosition(getPagePosition(currentPage));
	}

	/**
	 * 保存当前页，旋转屏幕等重建后回到同一页。
	 */
	public static class SavedState extends View.BaseSavedState {
		int currentPage;

		public static final Parcelable.Creator CREATOR = new SavedStateCreator();

		SavedState(Parcelable superState) {
			super(superState);
		}

		SavedState(Parcel source) {
			super(source);
			currentPage = source.readInt();
		}

		@Override
		public void writeToParcel(Parcel out, int flags) {
			super.writeToParcel(out, flags);
			out.writeInt(currentPage);
		}
	}
}
