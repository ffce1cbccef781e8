/*
 * Handles the save outcome for EditContactsActivity. On success it shows a toast, dismisses any
 * progress dialog, and closes the screen in a way that depends on the "come_from" extra. On
 * failure it keeps the screen open and reports an invalid email address.
 */
package com.app.contacts;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.talbenia.contact.util.GlobalProperties;
import com.talbenia.contact.util.UserLog;
import com.talbenia.contact.util.UserLog.UserLogEnum;

final class EditContactsHandler extends Handler {

	private EditContactsActivity activity;

	EditContactsHandler(EditContactsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(final Message msg) {
		switch (msg.what) {
		case 111:
			activity.showToast("联系人已保存", Toast.LENGTH_SHORT);
			if (activity.progressDialog != null) {
				activity.progressDialog.dismiss();
			}
			// A null extra just finishes, and "edit" returns the contact id with RESULT_OK. The
			// GlobalProperties tag logs an event before finishing, and "meger" returns RESULT_OK
			// alone. Any other value leaves the activity open.
			String comeFrom = activity.getIntent().getStringExtra("come_from");
			if (comeFrom == null) {
				activity.finish();
			} else if ("edit".equals(comeFrom)) {
				activity.intent = new Intent();
				activity.intent.putExtra("id", activity.contactsInfo.getId());
				activity.setResult(Activity.RESULT_OK, activity.intent);
				activity.finish();
			} else if (GlobalProperties.comeFromTag.equals(comeFrom)) {
				UserLog.submitLog(activity, UserLogEnum.LOG116);
				activity.finish();
			} else if ("meger".equals(comeFrom)) {
				activity.setResult(Activity.RESULT_OK);
				activity.finish();
			}
			break;
		case 130:
			if (activity.progressDialog != null) {
				activity.progressDialog.dismiss();
			}
			activity.showToast("邮箱地址不正确", Toast.LENGTH_SHORT);
			break;
		default:
			break;
		}
	}

}
