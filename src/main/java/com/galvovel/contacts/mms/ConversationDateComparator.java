/*
 * Orders MmsSmsMessageInfo items by date, oldest first, for the sort in ConversationQueryHandler.
 */
package com.galvovel.contacts.mms;

import com.talbenia.contact.mms.model.MmsSmsMessageInfo;

import java.util.Comparator;

/**
 * 会话时间比较器
 * 
 * 
 */
final class ConversationDateComparator implements Comparator<Object> {
	private ConversationQueryHandler owner;

	ConversationDateComparator(ConversationQueryHandler owner) {
		this.owner = owner;
	}

	@Override
	public final int compare(final Object obj1, final Object obj2) {
		MmsSmsMessageInfo first = (MmsSmsMessageInfo) obj1;
		MmsSmsMessageInfo second = (MmsSmsMessageInfo) obj2;

		// Long.signum reduces the long difference to -1, 0 or 1, so it fits the int result without
		// truncation.
		return Long.signum(first.getDate() - second.getDate());
	}

}
