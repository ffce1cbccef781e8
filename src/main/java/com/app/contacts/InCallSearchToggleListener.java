/*
 * Click handler for the cloud-search setting. The new value is the inverse of the checkbox's state
 * at click time. It is applied to the checkbox and its text through the activity first, then saved
 * under "isSearch".
 */
package com.app.contacts;

import android.content.SharedPreferences;
import android.view.View;

final class InCallSearchToggleListener implements View.OnClickListener {
  private InCallSettingActivity activity;

  InCallSearchToggleListener(InCallSettingActivity settingActivity) {
    this.activity = settingActivity;
  }

  public final void onClick(View view) {
    boolean bool;
    if (activity.searchCheckBox.isChecked()) {
      bool = false;
    } else {
      bool = true;
    }
    activity.setCloudSearchState(bool, activity.searchCheckBox, activity.cloudSearchText);
    SharedPreferences.Editor editor = activity.settings.edit();
    editor.putBoolean("isSearch", bool);
    editor.commit();
  }
}
