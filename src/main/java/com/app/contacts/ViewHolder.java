package com.app.contacts;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * 快速拨号列表一行的视图
 */
final class ViewHolder {

	final QuickDialAdapter adapter;
	TextView nameView;
	EditText editText;
	TextView phoneView;
	ImageView avatarView;
	View itemView;

	ViewHolder(QuickDialAdapter adapter) {
		this.adapter = adapter;
	}
}
