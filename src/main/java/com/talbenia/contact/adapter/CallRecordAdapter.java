/*
 * Binds number keys to call_log_item rows from a map of ContactSearchEntry records, using fixed
 * colour resources and hiding the info button. Each getView takes a saved contact name from
 * GlobalProperties.contactMap as the title. Otherwise it may cache a PhoneLocator result on the
 * record, clears the name, and titles the row with the number. The record is written back into the
 * caller's map, so the cleared or resolved name is what the next redraw sees.
 */
package com.talbenia.contact.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.contacts.R;
import com.talbenia.contact.model.ContactBundle;
import com.talbenia.contact.model.ContactOrganization;
import com.talbenia.contact.model.ContactSearchEntry;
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
 */
public final class CallRecordAdapter extends BaseAdapter {

	/**
	 * Shared with the caller; each element is cast to String and used as the key into records and
	 * GlobalProperties.contactMap.
	 */
	private List keys = new ArrayList();
	private Map records = new HashMap();
	private PhoneLocator nameResolver;
	private LayoutInflater inflater;
	private Context context;//上下文

	/***
	 * 呼叫记录构造
	 * @param context 上下文
	 * @param phones 电话号码列表
	 * @param map 按号码存放的呼叫记录
	 */
	public CallRecordAdapter(Context context, List phones, Map map) {

		this.inflater = ((LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE));
		this.keys = phones;
		this.records = map;
		this.context = context;
		// Called at most once per record, while its location is still unset.
		this.nameResolver = new PhoneLocator(context);
	}

	public final int getCount() {
		if (keys != null)
			return keys.size();
		return 0;
	}

	public final Object getItem(int position) {
		// Returns the position boxed, not the record.
		return Integer.valueOf(position);
	}

	public final long getItemId(int position) {
		return position;
	}

	/***
	 * 呼叫log列表适配器视图
	 */
	public final View getView(int position, View convertView, ViewGroup parent) {

		ThemeViewHolder holder;
		// Child views are looked up once per inflated row and stored in the tag for reuse.
		if (null == convertView) {
			holder = new ThemeViewHolder(this);
			convertView = inflater.inflate(R.layout.call_log_item, null);
			holder.previewView = ((ImageView) convertView.findViewById(R.id.call_state_img));
			holder.nameText = ((TextView) convertView.findViewById(R.id.call_name));
			holder.checkText = ((TextView) convertView.findViewById(R.id.call_number));
			holder.sizeText = ((TextView) convertView.findViewById(R.id.call_date));
			holder.thumbView = ((ImageView) convertView.findViewById(R.id.call_info_img));
			// The info button is hidden on every new row and given no listener in this adapter.
			holder.thumbView.setVisibility(View.INVISIBLE);
			holder.dateText = ((TextView) convertView.findViewById(R.id.call_count));
			holder.statusText = ((TextView) convertView.findViewById(R.id.call_duration));
			convertView.setTag(holder);
		} else {
			holder = (ThemeViewHolder) convertView.getTag();
		}

		String key = (String) this.keys.get(position);
		ContactSearchEntry contact = (ContactSearchEntry) this.records.get(key);
		if (contact != null) {
			
			// getFirstLetter supplies the type code, getPhone the cached name and getSortName the
			// number; getPinyin later gives the time and getEmail the cached location.
			String type = contact.getFirstLetter();
			String phone = contact.getPhone();
			String name = contact.getSortName();
			// get(0) throws if the record has no members; the first member's department is read
			// for missed calls.
			ContactOrganization itemT = (ContactOrganization) contact.getMembers().get(0);
			ContactBundle hasName = (ContactBundle) GlobalProperties.contactMap.get(key);
			// Without a saved contact the name is cleared. The lookup runs only while the record
			// still has a non-empty name and no location, so once the cleared name is written
			// back, later binds never repeat it.
			if (hasName != null) {
				
				phone = hasName.getName();
			} else{ 
				if (!TextUtils.isEmpty(phone) && 
							contact.getEmail() == null) {
					
					contact.setEmail(nameResolver.lookup(key));
				}
				phone = "";
			}
			
			contact.setPhone(phone);
			records.put(key, contact);

			// Default colours are reset on each bind, so a recycled missed-call row loses its red.
			holder.checkText.setTextColor(context.getResources().getColorStateList(R.color.gray_text_return));
			holder.nameText.setTextColor(context.getResources().getColorStateList(R.color.black_text_return));
			holder.sizeText.setTextColor(context.getResources().getColorStateList(R.color.gray_text_return));
			holder.dateText.setTextColor(context.getResources().getColorStateList(R.color.gray_text_return));
			holder.statusText.setTextColor(context.getResources().getColorStateList(R.color.gray_text_return));

			// Codes 1, 2 and 3 select the incoming, outgoing and missed icons; no other code sets
			// an image.
			if ("1".equals(type)) {
				holder.previewView.setImageResource(R.drawable.log_incoming);
			}else if ("2".equals(type)) {
				holder.previewView.setImageResource(R.drawable.log_outgoing);
			}else if ("3".equals(type)) {
				holder.previewView.setImageResource(R.drawable.log_missed);
			}

			int count = contact.getCount();
			if (count > 1) {
				holder.dateText.setText("(" + count + ")");
			} else {
				holder.dateText.setText("");
			}
			// A contact name titles the row with the number below it; otherwise the number is the
			// title and the cached location, or an unknown label, fills the second line.
			if (!(TextUtils.isEmpty(phone))) {
				
				holder.nameText.setText(phone);
				holder.checkText.setText(name);
			} else {
				holder.nameText.setText(name);
				if (!TextUtils.isEmpty(contact.getEmail())) {
					holder.checkText.setText(contact.getEmail());
				}else{
					holder.checkText.setText("未知");
				}
			}
			
			// Today's calls keep " HH:mm" from substring(10), and older ones show MM-dd taken
			// between the first '-' and the space; parseLong throws if the stored time is not
			// numeric.
			String date = contact.getPinyin();
			SimpleDateFormat formater = new SimpleDateFormat("yyyy-MM-dd HH:mm");
			String currentDateStr = formater.format(new Date()).substring(0, 10);
			String dateStr = formater.format(new Date(Long.parseLong(date)));
			if (currentDateStr.equals(dateStr.substring(0, 10))) {
				
				dateStr = dateStr.substring(10);
				
			} else if (dateStr.contains("-")) {
				
				int x = dateStr.indexOf("-") + 1;
				int y = dateStr.indexOf(" ");
				dateStr = dateStr.substring(x, y);
			}
			
			holder.sizeText.setText(dateStr);
			holder.statusText.setText("");

			// Missed calls turn all five texts red, and a ring value of 2 or less, parsed from the
			// first member's department, is shown as a note.
			if ("3".equals(type)) {
				holder.checkText.setTextColor(context.getResources().getColorStateList(R.color.red_text_return));
				holder.nameText.setTextColor(context.getResources().getColorStateList(R.color.red_text_return));
				holder.sizeText.setTextColor(context.getResources().getColorStateList(R.color.red_text_return));
				holder.dateText.setTextColor(context.getResources().getColorStateList(R.color.red_text_return));
				holder.statusText.setTextColor(context.getResources().getColorStateList(R.color.red_text_return));
				int rCount = Integer.parseInt((itemT.getDepartment()));
				if (rCount <= 2) {
					holder.statusText.setText("(响铃" + itemT.getDepartment() + "秒)");
				}
			}
		}
		return convertView;
	}
}
