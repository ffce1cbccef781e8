/*
 * Caches a row's label view together with the GroupListAdapter that created the holder.
 */
package com.talbenia.contact.adapter;

import android.widget.TextView;

/**
 * DataHolder
 */
final class LetterViewHolder
{

	/**
	 * 组名
	 */
	TextView label;

	private GroupListAdapter owner;

	LetterViewHolder( GroupListAdapter adapter )
	{
		this.owner = adapter;
	}

}
