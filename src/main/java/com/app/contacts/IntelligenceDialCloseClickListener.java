/*
 * Close button of the dial overlay. When an overlay view exists, it is removed from the window
 * manager and the activity then finishes through activityFinishAfterRemoveView.
 */
package com.app.contacts;

import android.view.View;

/**
 * 智能拨号 关闭按钮监听器.
 */
final class IntelligenceDialCloseClickListener implements View.OnClickListener {

	/**
	 * 要关闭的activity.
	 */
	private IntelligenceDialActivity activity;

	/**
	 * 构造.
	 * 
	 * @param activity
	 *            {IntelligenceDialActivity}
	 */
	IntelligenceDialCloseClickListener(final IntelligenceDialActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(final View view) {
		if (activity.overlayView != null) {
			activity.windowManager.removeView(activity.overlayView);
			activity.activityFinishAfterRemoveView();
		}
	}
}
