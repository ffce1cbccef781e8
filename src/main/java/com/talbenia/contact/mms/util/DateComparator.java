/*
 * Orders MmsSmsMessageInfo objects by ascending date; Long.signum reduces the date difference to
 * -1, 0 or 1, so dates 5000 and 3000 give 1.
 */
package com.talbenia.contact.mms.util;

import com.talbenia.contact.mms.model.MmsSmsMessageInfo;

import java.util.Comparator;

/**
 * DateComparator orders messages by date.
 *
 */
final class DateComparator implements Comparator {
	private SmsUtil holder;

	DateComparator(SmsUtil holder) {
		this.holder = holder;
	}

	/**
	 * Casts both arguments, so sorting a list that holds any other type throws ClassCastException.
	 */
	public final int compare(Object o, Object o1) {
		MmsSmsMessageInfo first  = (MmsSmsMessageInfo) o;
		MmsSmsMessageInfo second = (MmsSmsMessageInfo) o1;

		return Long.signum(first.getDate() - second.getDate());
	}
}
