/*
 * Orders ContactSnapshot objects by comparing their sort keys with a Collator for Locale.CHINA.
 * Collator compares Strings, so sort keys of another type, or elements of another class, throw
 * ClassCastException.
 */
package com.talbenia.contact.search;

import java.text.Collator;
import java.util.Comparator;
import java.util.Locale;

import com.talbenia.contact.model.ContactSnapshot;

final class ItemCollatorComparator implements Comparator
{
	private T9Searcher index;
	private Comparator c;

	@Override
	public final int compare( Object p1 , Object p2 )
	{
		final ContactSnapshot pm1 = (ContactSnapshot) p1;
		final ContactSnapshot pm2 = (ContactSnapshot) p2;

		return this.c.compare( pm1.getSortKey( ) , pm2.getSortKey( ) );
	}
	
	ItemCollatorComparator( final T9Searcher index )
	{
		this.index = index;
		this.c = Collator.getInstance( Locale.CHINA );
		
	}


}
