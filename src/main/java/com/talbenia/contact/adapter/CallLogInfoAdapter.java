/*
 * Lists the individual calls of one number as call_log_info_item rows, each row taken from a
 * ContactOrganization in the given list. getView reads each record's epoch-millisecond time,
 * duration in seconds and type code. It shows the date (or a today label) and the time, and
 * formats the duration as minutes and seconds. Icon, colour and text are then chosen by type; a
 * missed call gets a red ring-time text instead of a duration.
 */
package com.talbenia.contact.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.contacts.R;
import com.talbenia.contact.model.ContactOrganization;
import com.talbenia.contact.util.ContactUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/***
 * 呼叫记录信息适配器
 */
public final class CallLogInfoAdapter extends BaseAdapter {
	private List items;
	private LayoutInflater inflater;
	private Context context = null;
	/**
	 * Resolved once in the constructor and reused for every row's colours and icons.
	 */
	private Context themeContext;

	public CallLogInfoAdapter(Context context, List itemList) {
		this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.items = itemList;
		this.context = context;
		this.themeContext = ContactUtils.getThemeContext(context);
	}

	public final int getCount() {
		// A null list yields zero rows.
		if (this.items != null)
			return this.items.size();
		return 0;
	}

	public final Object getItem(int position) {
		return Integer.valueOf(position);
	}

	public final long getItemId(int position) {
		return position;
	}

	public final View getView(int position, View convertView, ViewGroup parent) {

		SearchHolder holder;
		if (convertView == null) {
			convertView = this.inflater.inflate(R.layout.call_log_info_item, null);
			holder = new SearchHolder(this);
			holder.iconView = ((ImageView) convertView.findViewById(R.id.call_type_img));
			holder.nameView = ((TextView) convertView.findViewById(R.id.call_date_text));
			holder.numberView = ((TextView) convertView.findViewById(R.id.call_times_text));
			holder.otherView = ((TextView) convertView.findViewById(R.id.call_duration_text));
			convertView.setTag(holder);
		} else {
			holder = (SearchHolder) convertView.getTag();
		}

		// getOffice gives the time in epoch milliseconds, getDepartment the duration in seconds
		// and getCompany the type code.
		ContactOrganization record = (ContactOrganization) this.items.get(position);
		if (record != null) {
			String time = record.getOffice();
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
			// Compares the first 10 characters (yyyy-MM-dd); substring(11) skips the space and
			// leaves HH:mm.
			String today = sdf.format(new Date()).substring(0, 10);
			String callTime = sdf.format(new Date(Long.parseLong(time)));
			if (today.equals(callTime.substring(0, 10))) {
				holder.nameView.setText("今天");
				holder.numberView.setText(callTime.substring(11));
			} else {
				holder.nameView.setText(callTime.substring(0, 10));
				holder.numberView.setText(callTime.substring(11));
			}
			// Both branches end with minutes = duration / 60 and seconds = duration % 60: 125
			// gives 2 and 5, and 120 gives 2 and 0.
			int duration = Integer.parseInt(record.getDepartment());
			int minutes = 0;
			int seconds = duration / 60;
			if ((duration % 60 == 0)) {
				minutes = seconds;
				seconds = 0;
			} else {
				minutes = duration / 60;
				seconds = duration % 60;
			}
			// Joining and splitting again leaves min and sec equal to minutes and seconds. A
			// leading zero is added to each side below 10, so 125 seconds becomes 02"05 and 605
			// becomes 10"05.
			String durationText = minutes + ":" + seconds;
			String[] parts = durationText.split(":");
			int min = Integer.parseInt(parts[0]);
			int sec = Integer.parseInt(parts[1]);
			String durationLabel = "";
			if (min < 10) {
				if (sec < 10) {
					durationLabel = "0" + min + "\"0" + sec;
				} else {
					durationLabel = "0" + min + "\"" + sec;
				}
			} else if (sec < 10) {
				durationLabel = min + "\"0" + sec;
			} else {
				durationLabel = min + "\"" + sec;
			}
			String callType = record.getCompany();
			// Default colours are reset on every bind, so a recycled row that was coloured red is
			// restored.
			holder.numberView.setTextColor(themeContext.getResources().getColorStateList(
					ContactUtils.getColorResId(this.themeContext, "gray_text_return", 2)));
			holder.nameView.setTextColor(themeContext.getResources().getColorStateList(
					ContactUtils.getColorResId(this.themeContext, "black_text_return", 2)));
			holder.otherView.setTextColor(themeContext.getResources().getColorStateList(
					ContactUtils.getColorResId(this.themeContext, "black_text_return", 2)));
			// A zero duration shows the unconnected-call string instead of 00"00.
			if ((min == 0) && (sec == 0)) {
				holder.otherView.setText(R.string.un_connect_call);
			} else {
				holder.otherView.setText(durationLabel);
			}
			// Types 2 and 3 return early after setting their icon; type 1 and any other value fall
			// through to the incoming icon.
			if (!"1".equals(callType)) {
				if ("2".equals(callType)) {
					holder.iconView.setImageDrawable(ContactUtils.getDrawable(themeContext, "log_outgoing"));
					return convertView;
				}
				if ("3".equals(callType)) {
					holder.iconView.setImageDrawable(ContactUtils.getDrawable(themeContext, "log_missed"));
					String ringPrefix = this.context.getResources().getString(R.string.ring_times_pre);
					String ringMiddle = this.context.getResources().getString(R.string.ring_times_mid);
					String ringSuffix = this.context.getResources().getString(R.string.ring_times_suf);
					// For a missed call the duration label is replaced by text built from three
					// string resources. For example, 75 seconds gives prefix + 1 + middle + 15 +
					// suffix, and under a minute gives only prefix + seconds + suffix.
					if (min == 0) {
						holder.otherView.setText(ringPrefix + sec + ringSuffix);
					} else {
						holder.otherView.setText(ringPrefix + min + ringMiddle + sec + ringSuffix);
					}
					holder.numberView.setTextColor(themeContext.getResources().getColorStateList(
							ContactUtils.getColorResId(this.themeContext, "red_text_return", 2)));
					holder.nameView.setTextColor(themeContext.getResources().getColorStateList(
							ContactUtils.getColorResId(this.themeContext,"red_text_return", 2)));
					holder.otherView.setTextColor(themeContext.getResources()
							.getColorStateList(ContactUtils.getColorResId(this.themeContext, "red_text_return", 2)));
					return convertView;
				}
			}
			holder.iconView.setImageDrawable(ContactUtils.getDrawable(themeContext, "log_incoming"));
		}
		return convertView;
	}
}
