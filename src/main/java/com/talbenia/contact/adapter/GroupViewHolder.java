/*
 * Holds five views of one SimContactsAdapter row: three text views, an avatar image and a content
 * layout. It also keeps its owning adapter.
 */
package com.talbenia.contact.adapter;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

final class GroupViewHolder {
	public TextView titleText;
	public TextView subtitleText;
	public ImageView avatarView;
	public LinearLayout contentLayout;
	public TextView countText;

    private SimContactsAdapter owner;

	GroupViewHolder(SimContactsAdapter owner) {
		this.owner = owner;
	}
}
