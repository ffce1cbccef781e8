/*
 * Click handler for the dial-volume setting. It logs a change, stores the new value under
 * "dial_volume" with a synchronous commit, and applies it through the activity.
 */
package com.app.contacts;

import android.content.SharedPreferences;
import android.view.View;

import com.talbenia.contact.util.UserLog;

final class DialVolumeToggleListener implements View.OnClickListener {
  private DialViewSettingActivity activity;

  DialVolumeToggleListener(DialViewSettingActivity settingActivity) {
    this.activity = settingActivity;
  }

  public final void onClick(View view) {
    boolean bool;
    // The new value is the inverse of the box's checked state as read here; for example, an
    // unchecked box gives true.
    if (activity.volumeCheckBox.isChecked()) {
      bool = false;
    } else {
      bool = true;
    }
    // A log is sent only when the stored value (default true) and the box disagree: stored true
    // with the box unchecked gives LOG026, and stored false with the box checked gives LOG025.
    if (activity.prefs.getBoolean("dial_volume", true)) {
      if (!activity.volumeCheckBox.isChecked()) {
        UserLog.submitLog(activity, UserLog.UserLogEnum.LOG026);
      }
    } else if (activity.volumeCheckBox.isChecked()) {
      UserLog.submitLog(activity, UserLog.UserLogEnum.LOG025);
    }
    SharedPreferences.Editor editor = activity.prefs.edit();
    editor.putBoolean("dial_volume", bool);
    editor.commit();
    activity.setVolumeEnabled(bool);
  }
}
