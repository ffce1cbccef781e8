/*
 * Pairs a search's matched items with the query text that produced them.
 */
package com.talbenia.contact.search;

import java.util.ArrayList;

public final class SearchResult
{

	/** 元素集合 */
	public ArrayList items;
	/** 命中 字符串*/
	public String query;

}
