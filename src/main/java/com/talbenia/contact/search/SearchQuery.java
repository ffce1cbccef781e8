/*
 * Carries the text a search task passes to its index.
 */
package com.talbenia.contact.search;

public final class SearchQuery
{

	/** 命中字符串 */
	public String text;
	
}
