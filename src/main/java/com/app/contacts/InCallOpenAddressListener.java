/*
 * Opens the address-location screen from the in-call settings; that screen lets the floating
 * window be dragged and its position saved.
 */
package com.app.contacts;

import android.content.Intent;
import android.view.View;

final class InCallOpenAddressListener implements View.OnClickListener {
  private InCallSettingActivity activity;

  InCallOpenAddressListener(final InCallSettingActivity activity) {
    this.activity = activity;
  }

  public final void onClick(View view) {
    activity.startActivity(new Intent(activity, AddressLocationActivity.class));
  }
}
