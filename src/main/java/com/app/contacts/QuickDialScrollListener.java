package com.app.contacts;

import android.widget.AbsListView;

import com.galvovel.contacts.ui.SlideAnimations;

/**
 * 快速拨号列表滚动时收起确定/取消按钮，停止时再滑回来（同选择联系人界面）。
 */
final class QuickDialScrollListener implements AbsListView.OnScrollListener {

	private QuickDialActivity activity;

	QuickDialScrollListener(QuickDialActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onScrollStateChanged(AbsListView view, int scrollState) {
		if (scrollState == SCROLL_STATE_IDLE) {
			if (activity.isScrolling) {
				activity.isScrolling = false;
				activity.confirmButton.startAnimation(SlideAnimations.slideInFromLeft);
				activity.cancelButton.startAnimation(SlideAnimations.slideInFromRight);
			}
		} else if (!activity.isScrolling) {
			activity.isScrolling = true;
			activity.confirmButton.startAnimation(SlideAnimations.slideOutToLeft);
			activity.cancelButton.startAnimation(SlideAnimations.slideOutToRight);
		}
	}

	@Override
	public final void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
	}
}
