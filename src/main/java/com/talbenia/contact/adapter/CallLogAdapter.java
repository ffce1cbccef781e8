/*
 * Binds a list of phone-number keys to call_log_item rows, looking each key up in a map of
 * ContactSearchEntry records. For each row, getView takes a display name from
 * GlobalProperties.contactMap, or else asks PhoneLocator for a location string and caches it on
 * the record. It writes the record back into the shared map, then picks the icon, colours and a
 * shortened call time by call type. The key list and the map are kept as the caller's own
 * references, so changes on either side are seen on the next redraw.
 */
package com.talbenia.contact.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.contacts.R;
import com.talbenia.contact.model.ContactBundle;
import com.talbenia.contact.model.ContactOrganization;
import com.talbenia.contact.model.ContactSearchEntry;
import com.talbenia.contact.util.ContactUtils;
import com.talbenia.contact.util.GlobalProperties;
import com.talbenia.contact.util.PhoneLocator;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/***
 * 呼叫记录适配器
 * **/

public final class  CallLogAdapter extends BaseAdapter {
	
    /**
     * Row keys in display order; getView casts each element to String and uses it as the key into
     * records and GlobalProperties.contactMap.
     */
    List  numbers = new ArrayList();
    Map records = new HashMap();
    Context context = null;
    /**
     * Refreshed from context at the start of every getView and used for all theme colours and
     * drawables of that row.
     */
    Context  themeContext;
    private LayoutInflater inflater;	// 自定义布局填充工具
    /**
     * Turns a number into a location label when no contact name is known; getView caches the
     * result on the record.
     */
    private  PhoneLocator  areaResolver;
       
    /***
     * constructor
     * @param   context 上下文
     * @param   phones 呼叫记录列表
     * @param   map 呼叫记录暂存
     */
	public CallLogAdapter(Context context, List phones, Map map) {

		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.numbers = phones;
		this.records = map;
		this.context = context;
		this.areaResolver = new PhoneLocator(context);
	}

	/**
	 * 获得列表长度
	 */
	@Override
	public final int getCount() {
		// A null list yields zero rows rather than an exception.
		if (numbers != null)
			return numbers.size();
		return 0;
	}

	/**
	 * 获得列表项
	 */
	@Override
	public final Object getItem(int position) {
		// Returns the position itself, boxed as an Integer, not the record for that row.
		return position;
	}

	/***
	 * 获得ID
	 */
	@Override
	public final long getItemId(int position) {
		return position;
	}

	/***
	 * 获得列表项视图
	 * **/
	@Override
	public final View getView(final int position, View convertView, ViewGroup parent) {

		themeContext = 
				ContactUtils.getThemeContext(context);
		ExpandedViewHolder contentHolder;
		// Child views are looked up once per inflated row and kept in the tag; recycled rows reuse
		// that holder, so every field below is reassigned on each call.
		if (convertView == null) {
			contentHolder = new ExpandedViewHolder(this);
			convertView = this.inflater.inflate(R.layout.call_log_item, null);
			contentHolder.avatarView = ((ImageView) convertView
					.findViewById(R.id.call_state_img));
			contentHolder.nameText = ((TextView) convertView
					.findViewById(R.id.call_name));
			contentHolder.phoneText = ((TextView) convertView
					.findViewById(R.id.call_number));
			contentHolder.timeText = ((TextView) convertView
					.findViewById(R.id.call_date));
			contentHolder.badgeView = ((ImageView) convertView
					.findViewById(R.id.call_info_img));
			contentHolder.countText = ((TextView) convertView
					.findViewById(R.id.call_count));
			contentHolder.statusText = ((TextView) convertView
					.findViewById(R.id.call_duration));
			contentHolder.itemLayout = ((RelativeLayout) convertView
					.findViewById(R.id.call_log_item_content));
			convertView.setTag(contentHolder);
		} else {
			contentHolder = (ExpandedViewHolder) convertView.getTag();
		}
		// If the map has no record for this key, nothing inside the following if runs and the view
		// is returned as it is.
		String temp2 = (String) this.numbers.get(position);
		ContactSearchEntry contact = (ContactSearchEntry) this.records
				.get(temp2);
		if (null != contact) {
			// In this adapter getFirstLetter gives the call-type code, getPhone the cached name
			// and getSortName the number; getPinyin later gives the time and getEmail the cached
			// location.
			String type = contact.getFirstLetter();
			String name = contact.getPhone();
			String number = contact.getSortName();
			// get(0) throws if the record has no members; this first member's getDepartment value
			// is read only for missed calls further down.
			ContactOrganization item = (ContactOrganization) contact
					.getMembers().get(0);
			ContactBundle bundle = (ContactBundle) GlobalProperties.contactMap.get(temp2);
			// A saved contact name overrides the cached one. The location lookup runs only when
			// there is no name and getEmail is still null, so each record is looked up at most
			// once.
			if (null != bundle) {
				name = bundle.getName();
			} else if (TextUtils.isEmpty(name) && contact.getEmail() == null) {
				String area = this.areaResolver.lookup(temp2);
				contact.setEmail(area);
			}

			// Writes the resolved name back under the same key so later redraws find it and skip
			// the lookups.
			contact.setPhone(name);
			this.records.put(temp2, contact);

			contentHolder.phoneText.setDuplicateParentStateEnabled(true);
			// Default grey and black colours are set on every bind, so a recycled row that was red
			// for a missed call is restored.
			contentHolder.phoneText
					.setTextColor(themeContext.getResources()
							.getColorStateList(
									ContactUtils.getColorResId(themeContext,
											"gray_text_return", 2)));
			contentHolder.nameText.setTextColor(themeContext.getResources()
					.getColorStateList(
							ContactUtils.getColorResId(themeContext,
									"black_text_return", 2)));
			contentHolder.timeText.setTextColor(themeContext.getResources()
					.getColorStateList(
							ContactUtils.getColorResId(themeContext,
									"gray_text_return", 2)));
			contentHolder.countText.setTextColor(themeContext.getResources()
					.getColorStateList(
							ContactUtils.getColorResId(themeContext,
									"gray_text_return", 2)));

			// Type codes 1, 2 and 3 select the incoming, outgoing and missed icons; any other
			// value falls back to the incoming icon.
			if ("1".equals(type)) {
				contentHolder.avatarView.setImageDrawable(ContactUtils.getDrawable(themeContext, "log_incoming"));
			} else if ("2".equals(type)) {
				contentHolder.avatarView.setImageDrawable(ContactUtils.getDrawable(themeContext, "log_outgoing"));
			} else if ("3".equals(type)) {
				contentHolder.avatarView.setImageDrawable(ContactUtils.getDrawable(themeContext, "log_missed"));
			}else{
				contentHolder.avatarView.setImageDrawable(ContactUtils.getDrawable(themeContext, "log_incoming"));
			}

			int count = contact.getCount();
			// A count of 3 shows "(3)"; a count of 0 or 1 clears the text.
			if (count > 1) {
				contentHolder.countText.setText("(" + count + ")");
			} else {
				contentHolder.countText.setText("");
			}
			if (!TextUtils.isEmpty(name)) {
				contentHolder.nameText.setText(name);
				contentHolder.phoneText.setText(number);
			} else {
				// With no name, a number starting with '-' gets an unknown-number label and an
				// empty second line; otherwise the number is the title and the cached location, or
				// an unknown label, the subtitle.
				if (number.startsWith("-")) {
					contentHolder.nameText.setText("未知号码");
					contentHolder.phoneText.setText("");
				} else {
					contentHolder.nameText.setText(number);
					if (!TextUtils.isEmpty(contact.getEmail())) {
						contentHolder.phoneText.setText(contact.getEmail());
					} else {
						contentHolder.phoneText.setText("未知");
					}
				}
			}
			// The time is epoch milliseconds kept as a string; Long.parseLong throws
			// NumberFormatException on anything else.
			String time = contact.getPinyin();
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
			// The first 10 characters of yyyy-MM-dd HH:mm are the date. A call from today shows
			// substring(10), which keeps the leading space (" HH:mm"); an older call shows the
			// text between the first '-' and the space, i.e. MM-dd.
			String sysTime = sdf.format(new Date()).substring(0, 10);
			String callTime = sdf.format(new Date(Long.parseLong(time)));
			if (sysTime.equals(callTime.substring(0, 10))) {
				callTime = callTime.substring(10);
			} else if (callTime.contains("-")) {
				int startIndex = callTime.indexOf("-") + 1;
				int endIndex = callTime.indexOf(" ");
				callTime = callTime.substring(startIndex, endIndex);
			}

			contentHolder.timeText.setText(callTime);
			// The duration field is cleared on each bind and refilled only for short missed calls
			// below.
			contentHolder.statusText.setText("");

			// Missed calls recolour all five text views red, overriding the defaults set above.
			if ("3".equals(type)) {
				contentHolder.phoneText
						.setTextColor(themeContext
								.getResources()
								.getColorStateList(
										ContactUtils.getColorResId(
												themeContext,
												"red_text_return", 2)));

				contentHolder.nameText
						.setTextColor(themeContext
								.getResources()
								.getColorStateList(
										ContactUtils.getColorResId(
												themeContext,
												"red_text_return", 2)));
				contentHolder.timeText
						.setTextColor(themeContext
								.getResources()
								.getColorStateList(
										ContactUtils.getColorResId(
												themeContext,
												"red_text_return", 2)));

				contentHolder.countText
						.setTextColor(themeContext
								.getResources()
								.getColorStateList(
										ContactUtils.getColorResId(
												themeContext,
												"red_text_return", 2)));

				contentHolder.statusText
						.setTextColor(themeContext
								.getResources()
								.getColorStateList(
										ContactUtils.getColorResId(
												themeContext,
												"red_text_return", 2)));
				// parseInt throws on non-numeric text; only values of 2 or less get the ring note,
				// e.g. 2 shows "(响铃2秒)".
				int rCount = Integer.parseInt((item.getDepartment()));
				if (rCount <= 2) {
					contentHolder.statusText.setText("(响铃" + item.getDepartment() + "秒)");
				}
			}
			// Each bind attaches a new PhoneCopyListener bound to this position, replacing the
			// listener a recycled row had for its old position.
			contentHolder.badgeView.setImageDrawable(ContactUtils.getDrawable(themeContext, "dial_show_info_selector"));
			contentHolder.badgeView
					.setOnClickListener(new PhoneCopyListener(this, position));
		}
		return convertView;
	}
}
