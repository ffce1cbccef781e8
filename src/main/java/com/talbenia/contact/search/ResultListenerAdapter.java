/*
 * Implements both SearchCallback methods as no-ops, so subclasses override only the ones they
 * need.
 */
package com.talbenia.contact.search;

public abstract class ResultListenerAdapter implements SearchCallback
{

	@Override
	public void onFinished( BaseSearchTask searchTask , SearchResult searchResult )
	{
	}


	@Override
	public void onCancelled( BaseSearchTask searchTask )
	{
	}
}
