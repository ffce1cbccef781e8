/*
 * Date picker callback that writes the picked date onto a button. The button's text is the
 * formatted date, and its content description is built from the shared calendar after that
 * calendar is set to the same date.
 */
package com.app.contacts;

import android.app.DatePickerDialog;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;

import com.talbenia.contact.util.ContactUtils;

import java.util.Calendar;

final class ButtonDateSetListener implements DatePickerDialog.OnDateSetListener {
  private final Calendar calendar;
  private DatePickerClickListener adapter;
  private final View view;

  ButtonDateSetListener(final DatePickerClickListener adapter, final View view,
                        final Calendar calendar) {
    this.adapter = adapter;
    this.view = view;
    this.calendar = calendar;
  }

  public final void onDateSet(DatePicker datepicker, int i, int j, int k) {
    Button button = (Button) this.view;
    // The picker's month is zero-based, so one is added for display, while the calendar below
    // takes the month unchanged.
    button.setText(ContactUtils.formatDate(i, j + 1, k));
    // Holds the calendar's millis, a newline, then the shown text. This method sets the
    // calendar to the picked date first.
    this.calendar.set(i, j, k);
    button.setContentDescription((new StringBuilder(String.valueOf(this.calendar.getTimeInMillis())))
            .append("\n").append(button.getText()).toString());
  }
}
