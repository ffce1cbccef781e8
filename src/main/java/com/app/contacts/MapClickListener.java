/*
 * Logs the tap, then opens a map search for the address in the tapped view's tag with ACTION_VIEW,
 * showing a toast if the launch throws.
 */
package com.app.contacts;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

import com.talbenia.contact.util.UserLog;
import com.talbenia.contact.util.UserLog.UserLogEnum;

final class MapClickListener implements View.OnClickListener {
	private ContactsInfoActivity activity;

	MapClickListener(ContactsInfoActivity activity) {
		this.activity = activity;
	}

	public final void onClick(View v) {
		try {
			UserLog.submitLog(activity, UserLogEnum.LOG100);
			// A geo URI of 0,0 with a q parameter asks for a search on the query text instead of a
			// fixed coordinate.
			final Uri uri = Uri.parse("geo:0,0?q=" + v.getTag());
			activity.intent = new Intent(Intent.ACTION_VIEW, uri);
			activity.startActivity(activity.intent);
		} catch (Exception e) {
			activity.showToast("无可用程序完成此操作!", Toast.LENGTH_SHORT);
		}
	}
}
