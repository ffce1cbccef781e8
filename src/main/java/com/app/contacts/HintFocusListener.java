/*
 * Swaps the search box hint when focus changes. If the box is focused, its current hint is saved
 * in the view's tag and then cleared. Otherwise the hint is set to the name-or-number prompt. The
 * check reads searchEdit.isFocused, not the hasFocus argument.
 */
package com.app.contacts;

import android.view.View;

final class HintFocusListener implements View.OnFocusChangeListener
{
  private SIMContactsActivity activity;
  
  HintFocusListener(SIMContactsActivity context)
  {
    this.activity = context;
  }
  
  public final void onFocusChange(View v, boolean hasFocus)
  {
    if (this.activity.searchEdit.isFocused())
    {
      String hint = this.activity.searchEdit.getHint().toString();
      this.activity.searchEdit.setTag(hint);
      this.activity.searchEdit.setHint("");
    }
    else
    {
      this.activity.searchEdit.setHint("姓名、号码");
    }
  }
}
