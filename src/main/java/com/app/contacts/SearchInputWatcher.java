/*
 * When typed text is not blank, it is mirrored into searchResultEdit and normalised into
 * searchKeyword. Normalising trims the text, removes all spaces and lower-cases it, the same way
 * ContactSearchWatcher does. The result box then takes focus and the cursor is moved. Blank text
 * changes nothing.
 */
package com.app.contacts;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

final class SearchInputWatcher implements TextWatcher
{
  private SIMContactsActivity activity;
  
  SearchInputWatcher(SIMContactsActivity context)
  {
    this.activity = context;
  }
  
  public final void onTextChanged(CharSequence s, int start, int before, int count)
  {
    if (!TextUtils.isEmpty(s.toString().trim()))
    {
      this.activity.searchKeyword = s.toString().trim();
      this.activity.searchKeyword = this.activity.searchKeyword.replace(" ", "").toLowerCase();
      this.activity.searchResultEdit.setText(s.toString());
      this.activity.searchResultEdit.requestFocus();
      this.activity.searchResultEdit.setSelection(this.activity.searchEdit.getText().length());
    }
  }
  
  public final void beforeTextChanged(CharSequence s, int start, int count, int after) {}
  
  public final void afterTextChanged(Editable s) {}
}
