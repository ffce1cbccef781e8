/*
 * Opens a date picker set to today; the chosen date goes to a ButtonDateSetListener built from
 * this listener, the clicked view and the same Calendar.
 */
package com.app.contacts;

import android.app.DatePickerDialog;
import android.view.View;

import java.util.Calendar;

/**
	 * @Explain 日期选择器监听
	 * */
	final class DatePickerClickListener implements View.OnClickListener{

		private EditContactsActivity activity ;
		
		DatePickerClickListener(EditContactsActivity activity) {
			
			this.activity = activity ;	
		}
		
		/*
		 * (non-Javadoc)
		 * @see android.view.View.OnClickListener#onClick(android.view.View)
		 */
		@Override
		public final void onClick(View v) {
			
			activity.anniversaryButton.setContentDescription("1");
			Calendar calendar = Calendar.getInstance() ;
			// Calendar.MONTH is zero-based, which is the month form DatePickerDialog takes.
			new DatePickerDialog(activity, new ButtonDateSetListener(this,v,calendar),
					calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DATE)).show() ;
		}
	}
