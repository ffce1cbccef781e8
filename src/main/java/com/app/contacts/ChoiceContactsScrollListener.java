/*
 * Keeps the picker's image loading and its confirm and cancel buttons in step with list scrolling.
 * It records scrollState on the activity, loads all images only when the list comes to rest, and
 * stops loading while it moves.
 */
package com.app.contacts;

import android.widget.AbsListView;

import com.galvovel.contacts.ui.SlideAnimations;

/**
 * 滚动监听.
 * 
 * 
 */
final class ChoiceContactsScrollListener implements AbsListView.OnScrollListener {

	/**
	 * 要处理的activity.
	 */
	private ChoiceContactsActivity activity;

	/**
	 * 构造.
	 * 
	 * @param activity
	 *            {ChoiceContactsActivity}
	 */
	ChoiceContactsScrollListener(final ChoiceContactsActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onScroll(final AbsListView view, final int firstVisibleItem,
			final int visibleItemCount, final int totalItemCount) {

	}

	@Override
	public void onScrollStateChanged(final AbsListView view,
			final int scrollState) {
		activity.scrollState = scrollState;
		// In groupMode 1 the buttons slide out on the first non-idle state and back in on idle.
		// searchActive marks them as hidden, so repeated scroll states do not restart the
		// slide-out.
		if (scrollState == SCROLL_STATE_IDLE) {
			activity.loadAllImages();
			if (activity.groupMode == 1) {
				// 停止滚动，显示确定和取消
				activity.confirmButton.startAnimation(SlideAnimations.slideInFromLeft);
				activity.cancelButton.startAnimation(SlideAnimations.slideInFromRight);
				activity.searchActive = false;
			}
		} else {
			activity.stopImageLoading();
			if (activity.groupMode == 1
					&& !activity.searchActive) {
				// 开始滚动，隐藏确定和取消
				activity.searchActive = true;
				activity.confirmButton.startAnimation(SlideAnimations.slideOutToLeft);
				activity.cancelButton.startAnimation(SlideAnimations.slideOutToRight);
			}
		}
	}
}
