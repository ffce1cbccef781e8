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

		res.items = this.index.search( query[ 0 ].text );
		res.query = query[ 0 ].text;
		return res;

	}


}
