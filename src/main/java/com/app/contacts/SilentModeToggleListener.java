package com.app.contacts;

import android.content.SharedPreferences;
import android.view.View;

final class SilentModeToggleListener implements View.OnClickListener
{
  private BlackNumberSettingActivity2 activity;
  
  SilentModeToggleListener(BlackNumberSettingActivity2 context)
  {
    this.activity = context;
  }
  
  /**
   * The new state is the inverse of the box's current state. commit() saves it before updateTurnSwitch
   * runs.
   */
  public final void onClick(View v)
  {
    boolean isChecked = !this.activity.turnSwitchCheckBox.isChecked();
    SharedPreferences.Editor editor = this.activity.settings.edit();
    editor.putBoolean("turn_slient", isChecked);
    editor.commit();
    this.activity.updateTurnSwitch(isChecked);
  }
}
