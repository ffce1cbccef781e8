/*
 * Sets the activity's lunarChecked flag, then opens a date picker starting at today whose result
 * goes to a DatePickListener holding this listener, the clicked view and the Calendar.
 */
package com.app.contacts;

import android.app.DatePickerDialog;
import android.view.View;

import java.util.Calendar;

/**
	 * @Explain 日期选择监听，选择前设置标记
	 * */
	final class FlaggedDatePickerClickListener implements View.OnClickListener{

		private EditContactsActivity activity ;
		
		FlaggedDatePickerClickListener(EditContactsActivity activity) {
			
			this.activity = activity ;	
		}
		
		/*
		 * (non-Javadoc)
		 * @see android.view.View.OnClickListener#onClick(android.view.View)
		 */
		@Override
		public final void onClick(View v) {

			Calendar calendar = Calendar.getInstance();
			// Set before show(), so it is already true whenever the pick callback runs.
			activity.lunarChecked = true;
			new DatePickerDialog(activity, new DatePickListener(this,v,calendar), calendar.get(Calendar.YEAR), 
					calendar.get(Calendar.MONTH), (calendar.get(Calendar.DAY_OF_MONTH))).show();
			
		}
}
