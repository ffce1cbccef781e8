/*
 * Runs on the main thread and applies the results of background work to the conversation screen.
 * Message 1 copies freshly loaded messages into the shown list, restores a cached draft, and
 * creates or refreshes the list adapter. Message 201 reports a batch delete with a toast, closes
 * the progress dialog, removes the deleted items and leaves selection mode.
 */
package com.galvovel.contacts.mms;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.talbenia.contact.mms.messageview.MessageListAdapter;
import com.talbenia.contact.mms.model.MmsSmsMessageInfo;
import com.talbenia.contact.mms.util.SmsUtil;

import java.util.List;

final class MessageHandler extends Handler {
	
	private ComposeMessageActivity activity;
	
	MessageHandler(ComposeMessageActivity activity) {
		this.activity = activity;
	}
	
	public final void handleMessage(Message msg) {
		switch (msg.what) {
			case 1: {
				// Clear followed by addAll keeps the same list object the adapter was built with,
				// so notifyDataSetChanged below sees the new contents.
				activity.messages.clear();
				activity.messages.addAll(activity.loadedMessages);
				if (activity.logEnabled)
					Log.v("messageInfo", (new StringBuilder("ComposeMessageActivity messageList....")).append(activity.messages.size()).toString());
				if (activity.singleMsgCount != null) {
					activity.singleMsgCount.setText((new StringBuilder("(")).append(activity.messages.size()).append(")").toString());
				}
				// A non-empty cached snippet is the thread's SMS draft: it comes back into the input
				// once, and its stored row goes (leaving with text saves it again).
				String name = (String) SmsUtil.threadSnippets.get(activity.threadId);
				if (!TextUtils.isEmpty(name)) {
					activity.messageInput.setText(name);
					activity.messageSender.deleteMessage(activity.threadId);
				}
				activity.updateBatchMode();
				if (activity.messageAdapter == null) {
					if (activity.logEnabled)
						Log.v("messageInfo", "ComposeMessageActivity messageInfoAdapter is null....");
					activity.messageAdapter = new MessageListAdapter(activity, activity.messages);
					activity.messageListView.setAdapter(activity.messageAdapter);
				} else {
					if (activity.logEnabled)
						Log.v("messageInfo", "ComposeMessageActivity messageInfoAdapter update....");
					activity.messageAdapter.notifyDataSetChanged();
				}
				activity.messageListView.setVisibility(View.VISIBLE);
				break;
			}
			case 201: {
				Bundle data = msg.getData();
				// failcount is the number of deletions that failed. For example, 2 gives a toast
				// naming two failed messages, while 0 gives the success toast.
				int failcount = data.getInt("failcount");
				if (failcount > 0) {
					Toast.makeText(activity, (new StringBuilder(String.valueOf(failcount))).append("条信息删除失败").toString(), Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(activity, "信息删除成功", Toast.LENGTH_SHORT).show();
				}
				activity.progressDialog.cancel();
				@SuppressWarnings("unchecked")
				List<MmsSmsMessageInfo> messageList = (List<MmsSmsMessageInfo>) msg.obj;
				activity.messages.removeAll(messageList);
				activity.singleMsgCount.setText("(" + activity.messages.size() + ")");
				// Leaving selection mode and clearing the positions keeps old indexes from
				// pointing at rows that have since shifted.
				activity.selectionMode = false;
				if (activity.selectedPositions != null) {
					activity.selectedPositions.clear();
				}
				activity.updateBatchMode();
				activity.messageAdapter.notifyDataSetChanged();
				break;
			}
		}// end switch
	}// end function
	
}
