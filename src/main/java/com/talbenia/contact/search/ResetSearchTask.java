/*
 * Rebuilds its index in the background; the callback's onFinished then receives a null result.
 */
package com.talbenia.contact.search;

public final class ResetSearchTask extends BaseSearchTask
{

	@Override
	protected final SearchResult search( SearchQuery ... query )
	{
		this.index.clear( );
		return null;
	}

}
