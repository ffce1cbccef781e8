package com.talbenia.contact.search;

public final class ContactSearchTask extends BaseSearchTask
{

	/**
	 * Only the first query's text is searched. index must be set before execution.
	 */
	@Override
	protected final SearchResult search( SearchQuery ... query )
	{
		final SearchResult res = new SearchResult( );

		// the index hands back one list that its next search clears off the main thread: keep a copy
		res.items = new java.util.ArrayList( this.index.search( query[ 0 ].text ) );
		res.query = query[ 0 ].text;
		return res;

	}


}
