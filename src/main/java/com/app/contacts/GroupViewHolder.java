/*
 * Holds one row's title and subtitle text views, plus a reference to the adapter that created it.
 */
package com.app.contacts;

import android.widget.TextView;

final class GroupViewHolder {
  TextView subtitleView;
  TextView titleView;
  private SearchBackupAdapter owner;

  GroupViewHolder(SearchBackupAdapter searchbackupadapter) {
    this.owner = searchbackupadapter;
  }
}
