/*
 * Builds the ten rows of the quick-dial screen, one for each key 1 to 9 plus a hidden tenth row.
 * Each row registers its number field and name label in the activity's phoneMap and nameMap under
 * key position + 1. It then fills them from quickDialItems and attaches text, focus and click
 * listeners for that key.
 */
package com.app.contacts;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.talbenia.contact.model.ContactBundle;
import com.talbenia.contact.util.ContactUtils;

final class QuickDialAdapter extends BaseAdapter {

	/**
	 * 调用此类的activity
	 */
	final QuickDialActivity activity;

	/**
	 * A single holder shared by all rows, overwritten on every getView call.
	 */
	private ViewHolder holder;

	/**
	 * There are nine icons for keys 1 to 9, and position 9 never reads this array because its
	 * indexes stop at 8.
	 */
	private int iconIds[] = { R.drawable.q_dial_01, R.drawable.q_dial_02,
			R.drawable.q_dial_03, R.drawable.q_dial_04, R.drawable.q_dial_05,
			R.drawable.q_dial_06, R.drawable.q_dial_07, R.drawable.q_dial_08,
			R.drawable.q_dial_09 };

	QuickDialAdapter(QuickDialActivity activity) {
		this.activity = activity;
	}

	public final int getCount() {
		// The count is fixed at ten rows whatever the data. Rows are addressed only by position,
		// so getItem and getItemId carry nothing.
		return 10;
	}

	public final Object getItem(int position) {
		return null;
	}

	public final long getItemId(int position) {
		return 0;
	}

	public final View getView(final int position, View convertView,
			ViewGroup parent) {
		Context context = ContactUtils.getPluginContext(activity
				.getApplicationContext());
		// A new row is inflated on every call in place of convertView, so the two maps always
		// point at the most recently built views for each key.
		convertView = activity.inflater.inflate(
				R.layout.quick_dial_activity_item, null);
		holder = new ViewHolder(this);
		holder.nameView = (TextView) convertView.findViewById(R.id.quick_title);
		holder.editText = (EditText) convertView
				.findViewById(R.id.quick_number_edittext);
		holder.phoneView = (TextView) convertView
				.findViewById(R.id.quick_name_text);
		holder.avatarView = (ImageView) convertView
				.findViewById(R.id.choice_contacts_img);
		holder.itemView = convertView.findViewById(R.id.space_view);
		convertView.setTag(holder);

		holder.editText.setTextColor(context.getResources().getColor(
				ContactUtils.getResourceId(context, "k_green", 2)));
		// 建立一个键值对应关系(编辑框)
		activity.phoneMap.put(position + 1, holder.editText);// 保存电话号码
		activity.nameMap.put(position + 1, holder.phoneView);// 保存电话号码对应的姓名
		if (position == 9) {// 第10项(不显示)

			// The tenth row is still registered under key 10 in both maps. INVISIBLE hides it
			// while keeping its space.
			holder.itemView.setVisibility(View.INVISIBLE);
			convertView.setVisibility(View.INVISIBLE);

		} else {// 第1到第9项(显示)

			holder.itemView.setVisibility(View.GONE);
			convertView.setVisibility(View.VISIBLE);
			holder.avatarView.setImageDrawable(ContactUtils.getDrawable(
					ContactUtils.getPluginContext(activity
							.getApplicationContext()), "quick_dial_selector"));
			holder.nameView.setCompoundDrawablesWithIntrinsicBounds(
					iconIds[position], 0, 0, 0);

			// 初始化设置
			final ContactBundle bundle = (ContactBundle) activity.quickDialItems
					.get(position + 1);
			// Here getName supplies the number and getAddress the saved name. quickDialItems needs
			// an entry for each key 1 to 9, or bundle is null.
			String phone = bundle.getName();
			String name = bundle.getAddress();
			if (!TextUtils.isEmpty(phone)) {// 若快捷拨号中的号码不为空
				holder.editText.setText(phone);
				if (!TextUtils.isEmpty(name)) {
					holder.phoneView.setText(name);
				} else {
					holder.phoneView.setText("未保存的联系人");
				}
				holder.phoneView.setVisibility(View.VISIBLE);
			} else {
				holder.editText.setText("");
				holder.phoneView.setVisibility(View.GONE);
			}

			holder.editText.addTextChangedListener(new PhoneTextWatcher(this,
					position));
			holder.editText.setOnFocusChangeListener(new PhoneFocusListener(
					this, position));

			// requestNumber chooses which key's field takes focus. For example, a value of 3
			// focuses the row at position 2.
			if (activity.requestNumber == (position + 1)) {
				holder.editText.setFocusable(true);
				holder.editText.setFocusableInTouchMode(true);
				holder.editText.requestFocus();
				holder.editText.requestFocusFromTouch();

			}

			// The avatar is tagged with the key number, position + 1, and every visible row gets
			// the same kind of click listener.
			holder.avatarView.setTag(position + 1);
			holder.avatarView
					.setOnClickListener(new QuickNumberClickListener(this));
		}

		return convertView;
	}
}
