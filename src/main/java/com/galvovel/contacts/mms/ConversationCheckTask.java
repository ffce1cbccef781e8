/*
 * Background job that deletes each selected conversation through SmsUtil and advances the shared
 * progress dialog after every success. It then posts code 201 to the list activity's uiHandler,
 * with the deleted Conversation objects as obj and the failure count under the key failCount.
 */
package com.galvovel.contacts.mms;

import android.os.Message;

import com.talbenia.contact.mms.model.Conversation;
import com.talbenia.contact.mms.util.SmsUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 批量删除会话的线程
 * 
 * 
 */
final class ConversationCheckTask implements Runnable {
	private DeleteProgressListener holder;

	ConversationCheckTask(DeleteProgressListener holder) {
		this.holder = holder;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see java.lang.Runnable#run()
	 */
	@Override
	public final void run() {
		SmsUtil smsUtil = new SmsUtil(holder.host.activity);

		List<Conversation> threads = new ArrayList<Conversation>();
		int success = 0;

		// selectedItems holds positions into conversations; a null entry is skipped, so it counts
		// as a failure in the count below.
		for (int i : (List<Integer>) holder.host.activity.selectedItems) {
			Conversation thread = (Conversation) holder.host.activity.conversations
					.get(i);

			if (thread != null) {
				boolean result = smsUtil.deleteThread(thread.getThreadId());

				if (result) {
					success++;
					holder.host.activity.progressDialog.setProgress(success);
					threads.add(thread);
				}
			}
		}

		Message message = new Message();

		message.obj = threads;
		// Example: 5 selected and 3 deleted give failCount 2.
		message.getData().putInt("failCount",
				holder.host.activity.selectedItems.size() - threads.size());
		message.what = 201;

		holder.host.activity.uiHandler.sendMessage(message);
	}
}
