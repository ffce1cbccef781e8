/*
 * Holds the avatar, two text views and the left and right divider views of a LifeNumberTreeAdapter
 * row, plus that adapter.
 */
package com.talbenia.contact.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

final class HeaderViewHolder {
	public ImageView avatarView;
	public TextView nameText;
	public TextView phoneText;
	public View leftDivider;
	public View rightDivider;

    private LifeNumberTreeAdapter owner;

	HeaderViewHolder(LifeNumberTreeAdapter owner) {
		this.owner = owner;
	}
}
