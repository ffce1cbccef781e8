/*
 * Closes the address-location screen by calling finish on it, without saving the floating window's
 * position.
 */
package com.app.contacts;

import android.view.View;

final class AddressLocationCloseListener implements View.OnClickListener {
  private AddressLocationActivity activity;

  AddressLocationCloseListener(final AddressLocationActivity activity) {
    this.activity = activity;
  }

  public final void onClick(View view) {
    activity.finish();
  }
}
