/*
 * Looks up a location for the number as it is typed. Empty input clears the result, and input with
 * any non-digit leaves the result as it was. A number starting with 0 is looked up at 3 or 4
 * digits, and one starting with 1 at exactly 7 digits. A number starting with 1 that has 6 or
 * fewer digits clears the result, and any other first digit shows the no-record text.
 */
package com.app.contacts;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class NumberSearchWatcher implements TextWatcher
{
  private NumberAddressSearchActivity activity;
  
  NumberSearchWatcher(NumberAddressSearchActivity context)
  {
    this.activity = context;
  }
  
  public final void onTextChanged(CharSequence s, int start, int before, int count) {}
  
  public final void beforeTextChanged(CharSequence s, int start, int count, int after) {}
  
  public final void afterTextChanged(Editable s)
  {
    String number = s.toString();
    if (TextUtils.isEmpty(number))
    {
      this.activity.resultView.setText("");
      return;
    }
    Pattern pattern = Pattern.compile("\\d+");
    Matcher matcher = pattern.matcher(number);
    if (matcher.matches()) {
      // Area codes start with 0, mobile prefixes with 1
      if (number.startsWith("0"))
      {
        // Other lengths keep the last result. For example, "0101" is looked up, and typing one
        // more digit leaves that result on screen.
        if ((number.length() == 3) || (number.length() == 4)) {
          this.activity.showResult(number);
        }
      }
      else if (number.startsWith("1"))
      {
        if (number.length() == 7) {
          this.activity.showResult(number);
        } else if (number.length() <= 6) {
          this.activity.resultView.setText("");
        }
      }
      else {
        this.activity.resultView.setText("无记录");
      }
    }
  }
}
