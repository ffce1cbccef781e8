/*
 * An index rebuilt through clear and queried through search.
 */
package com.talbenia.contact.search;

import java.util.ArrayList;

public interface SearchIndex
{

	ArrayList search( String query );

	void clear( );

}
