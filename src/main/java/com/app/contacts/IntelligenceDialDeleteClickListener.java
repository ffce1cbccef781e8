/*
 * Adds the current phoneNumber to the blacklist, then removes the overlay window, finishes the
 * activity, and logs the event.
 */
package com.app.contacts;

import android.view.View;

import com.talbenia.contact.util.ContactUtils;
import com.talbenia.contact.util.UserLog;
import com.talbenia.contact.util.UserLog.UserLogEnum;

final class IntelligenceDialDeleteClickListener implements View.OnClickListener {

	private IntelligenceDialActivity activity;

	IntelligenceDialDeleteClickListener(IntelligenceDialActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		ContactUtils.addToBlacklist(activity.getApplicationContext(), activity.phoneNumber);
		// Unlike the close button, this removes the overlay without a null check, so overlayView
		// must be set whenever this button can be clicked.
		activity.windowManager.removeView(activity.overlayView);
		activity.activityFinishAfterRemoveView();
		UserLog.submitLog(activity.getApplicationContext(), UserLogEnum.LOG136);
	}

}
