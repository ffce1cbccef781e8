/*
 * Caches a title, a subtitle and an avatar view for one row, together with the owning
 * SimSearchAdapter.
 */
package com.talbenia.contact.adapter;

import android.widget.ImageView;
import android.widget.TextView;

final class CategoryViewHolder {
	public TextView titleText;
	public TextView subtitleText;
	public ImageView avatarView;

    private SimSearchAdapter owner;

	CategoryViewHolder(SimSearchAdapter owner) {
		this.owner = owner;
	}
}
