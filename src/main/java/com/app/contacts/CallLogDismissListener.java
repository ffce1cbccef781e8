package com.app.contacts;

import android.content.DialogInterface;

final class CallLogDismissListener implements DialogInterface.OnClickListener {

	private CallLogInfoActivity activity;

	CallLogDismissListener(CallLogInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {

	}

}
