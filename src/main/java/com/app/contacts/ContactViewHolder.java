/*
 * Holds one row's title, subtitle and count text views, plus a reference to the adapter that
 * created it.
 */
package com.app.contacts;

import android.widget.TextView;

final class ContactViewHolder {
  TextView countView;
  TextView subtitleView;
  TextView titleView;
  private RevertListAdapter owner;

  ContactViewHolder(RevertListAdapter adapter) {
    this.owner = adapter;
  }
}
