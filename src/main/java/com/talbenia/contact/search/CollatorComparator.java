/*
 * Orders ContactDetail objects by their sort keys using a Collator for Locale.CHINA, so the order
 * follows Chinese collation rules rather than raw char values.
 */
package com.talbenia.contact.search;

import com.talbenia.contact.model.ContactDetail;

import java.text.Collator;
import java.util.Comparator;
import java.util.Locale;

/**
 * 使用Collator进行拼音联系人排序的比较器
 */
final class CollatorComparator implements Comparator
{
	private PinyinSearchIndex source;
	private Comparator collator;

	CollatorComparator(PinyinSearchIndex source) {
		this.source = source;
		collator = Collator.getInstance(Locale.CHINA);
	}

	@Override
	public int compare(Object o1, Object o2) {
		// Casts without checking, so a list holding anything other than ContactDetail throws
		// ClassCastException during sorting.
		ContactDetail c1 = (ContactDetail) o1;
		ContactDetail c2 = (ContactDetail) o2;

		return collator.compare(c1.getSortKey(), c2.getSortKey());
	}
}
