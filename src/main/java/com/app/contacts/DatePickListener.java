package com.app.contacts;

import android.app.DatePickerDialog;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;

import com.talbenia.contact.util.ContactUtils;

import java.util.Calendar;

final class DatePickListener implements DatePickerDialog.OnDateSetListener
{
  private final View target;
  private final Calendar calendar;
  private FlaggedDatePickerClickListener owner;
  
  DatePickListener(FlaggedDatePickerClickListener owner, View target, Calendar calendar)
  {
    this.owner = owner;
    this.target = target;
    this.calendar = calendar;
  }
  
  /**
   * The target's tag must be a Button. DatePicker's months are zero-based, hence month + 1.
   */
  public final void onDateSet(DatePicker datePicker, int year, int month, int day)
  {
    Button button = (Button)this.target.getTag();
    button.setText(ContactUtils.formatDate(year, month + 1, day));
    // The stored millis come from the calendar passed in, set to the picked year, month and day.
    this.calendar.set(year, month, day);
    button.setContentDescription(this.calendar.getTimeInMillis() + "\n" + button.getText());
  }
}
