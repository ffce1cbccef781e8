package com.app.contacts;

import android.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;

import com.talbenia.contact.model.ContactOrganization;

final class CallLogLongClickListener implements AdapterView.OnItemLongClickListener {

	private CallLogInfoActivity activity;
	
	CallLogLongClickListener(CallLogInfoActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final boolean onItemLongClick(AdapterView parent, View view, int position, long id) {
		ContactOrganization tag = activity.callRecords.get(position);
		new AlertDialog.Builder(this.activity)
			.setTitle(R.string.choice)
			.setItems(R.array.clear_call_log_array
					, new CallLogItemMenuListener(this.activity, position, tag))
			.show();
		return true;
	}
	
}
