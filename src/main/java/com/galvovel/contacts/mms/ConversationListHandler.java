/*
 * Main-thread handler that applies background results to ConversationListActivity. Code 1 binds or
 * refreshes the adapter after loading, 201 finishes a batch delete and 202 a single delete. Both
 * delete paths report failures with a toast, drop the deleted Conversation objects from the
 * activity's list and rebuild GlobalProperties.cachedConversations from that list. Only the delete
 * paths reach the final adapter refresh and set autoRefresh; code 1 and unknown codes return
 * first.
 */
package com.galvovel.contacts.mms;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import com.talbenia.contact.mms.messageview.ConversationListAdapter;
import com.talbenia.contact.mms.model.Conversation;
import com.talbenia.contact.util.GlobalProperties;

import java.util.List;

/**
 * 会话列表页面操作回调的响应
 * 
 * 
 */
final class ConversationListHandler extends Handler {
	private ConversationListActivity activity;

	ConversationListHandler(ConversationListActivity activity) {
		this.activity = activity;
	}

	/**
	 * 接收消息，刷新会话列表页面
	 * 
	 * @param msg
	 *            消息对象
	 */
	@Override
	public final void handleMessage(final Message msg) {
		int failCount;

		switch (msg.what) {
		case 1: // 会话列表加载完成
			// The adapter is created on the first load and only notified on later loads.
			if (activity.adapter != null) {
				activity.adapter.notifyDataSetChanged();
			} else {
				activity.adapter = new ConversationListAdapter(activity,
						activity.conversations);
				activity.conversationList.setAdapter(activity.adapter);
			}

			activity.progressBar.setVisibility(View.GONE);

			return;
		case 201: // 批量删除完成
			failCount = msg.getData().getInt("failCount");

			if (failCount > 0) {
				Toast.makeText(activity, failCount + "个会话删除失败",
						Toast.LENGTH_SHORT).show();
			}

			activity.progressDialog.dismiss();

			List<?> threads = (List<?>) msg.obj;
			// removeAll matches by equals against the objects the task collected, so conversations
			// whose deletion failed stay in the list.
			activity.conversations.removeAll(threads);

			// GlobalProperties.cachedConversations is rebuilt from conversations after every removal so the two stay
			// the same.
			GlobalProperties.cachedConversations.clear();
			GlobalProperties.cachedConversations.addAll(activity.conversations);

			// Leaving batch mode and clearing the selection before updateButtons lets the buttons
			// show the emptied state.
			activity.batchMode = false;

			// 清空选中项
			if (activity.selectedItems != null) {
				activity.selectedItems.clear();
			}

			activity.updateButtons();

			break;
		case 202: // 单个会话删除完成
			activity.deleteProgressDialog.cancel();

			boolean issuccess = Boolean.valueOf(msg.getData().getBoolean(
					"issuccess"));
			Conversation conversation = (Conversation) msg.obj;

			if (issuccess) {
				Toast.makeText(activity, "删除成功", Toast.LENGTH_SHORT).show();
				activity.conversations.remove(conversation);

				GlobalProperties.cachedConversations.clear();
				GlobalProperties.cachedConversations.addAll(activity.conversations);
			} else {
				Toast.makeText(activity, "删除失败", Toast.LENGTH_SHORT).show();
			}

			break;
		default:
			return;
		}

		activity.adapter.notifyDataSetChanged();

		activity.autoRefresh = true;
	}
}
