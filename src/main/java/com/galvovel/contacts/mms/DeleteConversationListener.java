/*
 * Dialog button handler that forwards the click, with its dialog and button index, to a new
 * ConfirmDeleteListener built for the same conversation and the long-click listener's activity.
 */
package com.galvovel.contacts.mms;

import android.content.DialogInterface;

import com.talbenia.contact.mms.model.Conversation;

final class DeleteConversationListener implements DialogInterface.OnClickListener {
	
	private ConversationLongClickListener host;
	private final Conversation conversation;
	
	DeleteConversationListener(ConversationLongClickListener listener, Conversation conversation) {
		this.host = listener;
		this.conversation = conversation;
	}
	
	public final void onClick(DialogInterface dialog, int which) {
		new ConfirmDeleteListener(host.activity, conversation).onClick(dialog, which);
	}
	
}
