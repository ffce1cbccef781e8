/*
 * Logs the tap, then opens a compose-email action for the address in the tapped view's tag through
 * a mailto URI.
 */
package com.app.contacts;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

import com.talbenia.contact.util.UserLog;
import com.talbenia.contact.util.UserLog.UserLogEnum;

final class EmailClickListener implements View.OnClickListener {
	private ContactsInfoActivity activity;

	EmailClickListener(ContactsInfoActivity activity) {
		this.activity = activity;
	}

	public final void onClick(View v) {
		// If no installed app handles ACTION_SENDTO, startActivity throws, and the catch turns
		// that exception, or any other thrown here, into a short toast.
		try {
			UserLog.submitLog(activity, UserLogEnum.LOG101);
			final Uri uri = Uri.parse("mailto:" + v.getTag());
			final Intent activity1 = new Intent(Intent.ACTION_SENDTO, uri);
			activity.startActivity(activity1);
		} catch (Exception e) {
			activity.showToast("无可用程序完成此操作!", Toast.LENGTH_SHORT);
		}
	}
}
