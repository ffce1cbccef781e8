/*
 * Handles taps on conversation rows. Outside selection mode, a tap on a downloadable MMS row
 * starts a background retrieval. In selection mode, a tap toggles the row's checkbox and keeps
 * selectedPositions in step with it.
 */
package com.galvovel.contacts.mms;

import android.net.Uri;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;

import com.talbenia.contact.mms.model.MmsSmsMessageInfo;
import com.app.contacts.R;

final class MessageItemClickListener implements AdapterView.OnItemClickListener {
	
	final ComposeMessageActivity activity;
	
	MessageItemClickListener(ComposeMessageActivity activity) {
		this.activity = activity;
	}
	
	public final void onItemClick(AdapterView parent, View view, int position, long id) {
		MmsSmsMessageInfo messageInfo = (MmsSmsMessageInfo) activity.messages.get(position);
		if (!activity.selectionMode) {
			// Outside selection mode, a tap starts a retrieval only for items that are an MMS (1), in the
			// inbox (1) and of a known size, and only when the status is not 135.
			if (messageInfo.getMmsSms() == 1 && messageInfo.getType() == 1 && messageInfo.getMmsSize() > 0L) { // MMS
				Uri uri = Uri.parse((new StringBuilder("content://mms/inbox/")).append(messageInfo.getMid()).toString());
				if (activity.smsUtil.getMmsStatus(uri) != 135) {
					// The row is made unclickable before the worker starts, so repeated taps do
					// not start another retrieval of the same message.
					view.setClickable(false);
					(new Thread(new RetrieveMmsTask(this, messageInfo))).start();
				}
			}
		} else { // 长按消息条目将会进入消息多选状态下的点击事件监听处理实现
			final CheckBox select = (CheckBox) view.findViewById(R.id.checked_mms);
			// The same MMS test excludes those rows, so tapping them here changes nothing.
			if (!(messageInfo.getMmsSms() == 1 && messageInfo.getType() == 1 && messageInfo.getMmsSize() > 0L)) {
				boolean checked = select.isChecked() ? false : true;
				select.setChecked(checked);
				if (checked) {
					if (!activity.selectedPositions.contains(position))
						activity.selectedPositions.add(position);
				} else {
					if (activity.selectedPositions.contains(position))
						activity.selectedPositions.remove(Integer.valueOf(position));
				}
			}
		}
	}
	
}
