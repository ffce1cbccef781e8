/*
 * Holds the name text view and icon view of one CollectActivity list row, together with the
 * activity it belongs to.
 */
package com.app.contacts;

import android.widget.ImageView;
import android.widget.TextView;

final class CollectViewHolder
{
  private CollectActivity activity;
  TextView nameView;
  ImageView iconView;
  
  CollectViewHolder(CollectActivity context)
  {
    this.activity = context;
  }
}
