/*
 * Second quick-reply button: sends its content description as an SMS to the overlay's phoneNumber,
 * shows a sent toast, removes the overlay, and finishes the activity.
 */
package com.app.contacts;

import android.view.View;
import android.widget.Toast;

import com.talbenia.contact.mms.data.MessageSender;
import com.talbenia.contact.util.UserLog;
import com.talbenia.contact.util.UserLog.UserLogEnum;

final class SmsSendSecondClickListener implements View.OnClickListener {

	private IntelligenceDialActivity activity;

	SmsSendSecondClickListener(IntelligenceDialActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {

		MessageSender msgSender = new MessageSender(
				activity.getApplicationContext());
		String body = v.getContentDescription().toString();
		msgSender.sendSms(body, activity.phoneNumber);
		Toast.makeText(activity, "短信已发送!", Toast.LENGTH_SHORT).show();
		// overlayView is removed without a null check, so it must still be attached when the
		// button is clicked. The event logged afterwards is specific to this button.
		activity.windowManager.removeView(activity.overlayView);
		activity.activityFinishAfterRemoveView();
		// 统计
		UserLog.submitLog(activity.getApplicationContext(), UserLogEnum.LOG134);
	}

}
