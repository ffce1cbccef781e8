package com.app.contacts;

import android.widget.AbsListView;

import com.galvovel.contacts.ui.SlideAnimations;

final class CallLogScrollListener implements AbsListView.OnScrollListener {

	private CallLogInfoActivity activity;
	
	CallLogScrollListener(CallLogInfoActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
	}
	
	@Override
	public final void onScrollStateChanged(AbsListView view, int scrollState) {
		if(scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
			this.activity.leftPanel.startAnimation(SlideAnimations.slideInFromLeft);
			this.activity.rightPanel.startAnimation(SlideAnimations.slideInFromRight);
			this.activity.scrolling = false;
		} else {
			if(!this.activity.scrolling) {
				this.activity.scrolling = true;
				this.activity.leftPanel.startAnimation(SlideAnimations.slideOutToLeft);
				this.activity.rightPanel.startAnimation(SlideAnimations.slideOutToRight);
			}
		}
	}

}
