/*
 * Saves the floating view's current position, the x and y of the shared static layout params, into
 * the activity's preferences and then closes the activity.
 */
package com.app.contacts;

import android.content.SharedPreferences;
import android.view.View;

final class AddressLocationSaveListener implements View.OnClickListener {
  private AddressLocationActivity activity;

  AddressLocationSaveListener(final AddressLocationActivity aAddressLocationActivity) {
    this.activity = aAddressLocationActivity;
  }

  public final void onClick(View view) {
    SharedPreferences.Editor editor = activity.preferences.edit();
    editor.putInt("x", AddressLocationActivity.layoutParams.x);
    editor.putInt("y", AddressLocationActivity.layoutParams.y);
    editor.commit();
    activity.finish();
  }
}
