/*
 * Holds the eight views of one CallLogAdapter row (texts, images and the enclosing layout) for
 * reuse by a recycled row, and keeps its owning adapter.
 */
package com.talbenia.contact.adapter;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

final class ExpandedViewHolder {
	ImageView avatarView;
	TextView nameText;
	TextView phoneText;
	ImageView badgeView;
    TextView timeText;
    TextView countText;
    TextView statusText;
    RelativeLayout itemLayout;

    private CallLogAdapter owner;

	ExpandedViewHolder(CallLogAdapter owner) {
		this.owner = owner;
	}
}
