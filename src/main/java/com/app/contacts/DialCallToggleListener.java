/*
 * Click handler for the dial-call setting. It logs a change, stores the new value under
 * "dial_call" with a synchronous commit, and applies it through the activity.
 */
package com.app.contacts;

import android.content.SharedPreferences;
import android.view.View;

import com.talbenia.contact.util.UserLog;

final class DialCallToggleListener implements View.OnClickListener {
  private DialViewSettingActivity activity;

  DialCallToggleListener(DialViewSettingActivity settingActivity) {
    this.activity = settingActivity;
  }

  public final void onClick(View view) {
    boolean bool;
    // The new value is the inverse of the box's checked state as read here; for example, an
    // unchecked box gives true.
    if (activity.dialCallCheckBox.isChecked()) {
      bool = false;
    } else {
      bool = true;
    }
    // A log is sent only when the stored value (default true) and the box disagree: stored true
    // with the box unchecked gives LOG030, and stored false with the box checked gives LOG029.
    if (activity.prefs.getBoolean("dial_call", true)) {
      if (!activity.dialCallCheckBox.isChecked()) {
        UserLog.submitLog(activity, UserLog.UserLogEnum.LOG030);
      }
    } else if (activity.dialCallCheckBox.isChecked()) {
      UserLog.submitLog(activity, UserLog.UserLogEnum.LOG029);
    }
    SharedPreferences.Editor editor = activity.prefs.edit();
    editor.putBoolean("dial_call", bool);
    editor.commit();
    activity.setDialCallEnabled(bool);
  }
}
