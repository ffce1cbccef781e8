/*
 * Logs the tap, then opens the tapped view's tag in a browser through ACTION_VIEW, showing a toast
 * if the launch throws.
 */
package com.app.contacts;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

import com.talbenia.contact.util.UserLog;
import com.talbenia.contact.util.UserLog.UserLogEnum;

final class WebsiteClickListener implements View.OnClickListener {
	private ContactsInfoActivity activity;

	WebsiteClickListener(ContactsInfoActivity activity) {
		this.activity = activity;
	}

	public final void onClick(View v) {
		try {
			UserLog.submitLog(activity, UserLogEnum.LOG102);
			final String url = "" + v.getTag();
			String uri;
			if (url.indexOf("http://") < 0 && url.indexOf("https://") < 0) {
				uri = "http://" + url;
			} else {
				uri = url;
			}
			final Intent intent = new Intent(Intent.ACTION_VIEW,
					Uri.parse(uri));
			activity.startActivity(intent);
		} catch (Exception e) {
			activity.showToast("无可用程序完成此操作!", Toast.LENGTH_SHORT);
		}
	}
}
