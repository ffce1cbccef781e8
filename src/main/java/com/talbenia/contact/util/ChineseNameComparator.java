/*
 * Orders ContactSnapshot objects by their sort key using a Collator for Locale.CHINA; any other
 * element type fails the cast.
 */
package com.talbenia.contact.util;

import com.talbenia.contact.model.ContactSnapshot;

import java.text.Collator;
import java.util.Comparator;
import java.util.Locale;

final class ChineseNameComparator implements Comparator {
	private Comparator collator = Collator.getInstance(Locale.CHINA);
	
	public final int compare(Object a, Object b) {
		String sa = ((ContactSnapshot)a).getSortKey();
		String sb = ((ContactSnapshot)b).getSortKey();
		return this.collator.compare(sa, sb);
	}
	}
