package com.app.contacts;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.talbenia.contact.adapter.CallLogInfoAdapter;
import com.talbenia.contact.model.ContactOrganization;

import java.util.List;

final class CallLogHandler extends Handler {
	
	private CallLogInfoActivity activity;

	CallLogHandler(CallLogInfoActivity activity) {
		this.activity = activity;
	}

	@SuppressWarnings("unchecked")
	@Override
	public final void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case 1:
			activity.callRecords.clear();
			activity.callRecords = (List<ContactOrganization>) msg.obj;
			activity.adapter = new CallLogInfoAdapter(activity, activity.callRecords);
			activity.callInfoList.setAdapter(activity.adapter);
			break;
		case 2:
			activity.adapter.notifyDataSetChanged();
			break;
		case 3:
			activity.callRecords.clear();
			activity.adapter.notifyDataSetChanged();
			activity.globalProperties.getCallRecords().remove(activity.number);
			activity.globalProperties.getCallNumbers().remove(activity.number);
			break;
		case 21:
			Toast.makeText(activity, "删除失败", Toast.LENGTH_SHORT).show();
			break;
		}
	}
}
