/*
 * Orders ContactDetail objects by comparing their sort keys with a Collator for Locale.CHINA.
 * Collator compares Strings, so sort keys of another type, or elements of another class, throw
 * ClassCastException.
 */
package com.talbenia.contact.search;

import java.text.Collator;
import java.util.Comparator;
import java.util.Locale;

import com.talbenia.contact.model.ContactDetail;

final class ContactCollatorComparator implements Comparator
{
	private Comparator c;
	private ContactSearchIndex index;

	@Override
	public final int compare( Object p1 , Object p2 )
	{
		final ContactDetail pm1 = (ContactDetail) p1;
		final ContactDetail pm2 = (ContactDetail) p2;

		return this.c.compare( pm1.getSortKey( ) , pm2.getSortKey( ) );
	}
	
	ContactCollatorComparator( final ContactSearchIndex index )
	{
		this.index = index;
		this.c = Collator.getInstance( Locale.CHINA );
		
	}


}
