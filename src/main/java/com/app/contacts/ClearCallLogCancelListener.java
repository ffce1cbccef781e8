package com.app.contacts;

import android.content.DialogInterface;

final class ClearCallLogCancelListener implements DialogInterface.OnClickListener {
	
	private CallLogInfoActivity activity;

	ClearCallLogCancelListener(CallLogInfoActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		
	}
	
}
