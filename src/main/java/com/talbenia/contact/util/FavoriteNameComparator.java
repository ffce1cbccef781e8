/*
 * Orders Favorite objects by the pinyin form of their names, ignoring case; any other element type
 * makes the cast throw ClassCastException.
 */
package com.talbenia.contact.util;

import com.talbenia.contact.model.Favorite;

import java.text.Collator;
import java.util.Comparator;
import java.util.Locale;

final class FavoriteNameComparator implements Comparator
{

	private Comparator collator = Collator.getInstance(Locale.CHINA);

	@Override
	public final int compare(Object favFirst, Object favSecond)
	{
		Favorite first = (Favorite) favFirst;
		Favorite second = (Favorite) favSecond;

		return first.getNamePinyin().compareToIgnoreCase(second.getNamePinyin());

	}
}
