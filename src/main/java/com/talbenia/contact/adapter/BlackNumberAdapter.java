/*
 * Binds blacklist rows from a cursor, showing each entry's name and number with a delete icon.
 * newView inflates a row and caches its views in an ItemViewHolder tag. bindView fills that holder
 * from the cursor's "name" and "number" columns and attaches listeners that carry the row's
 * number. deleteNumber removes a number through BlacklistDao and asks the owning activity to
 * reload the list.
 */
package com.talbenia.contact.adapter;

import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.contacts.BlackNumberSettingActivity;
import com.app.contacts.R;
import com.talbenia.contact.util.BlacklistDao;
import com.talbenia.contact.util.ContactUtils;

/**
 * 黑名单列表适配器
 */
public final class BlackNumberAdapter extends CursorAdapter {
	private BlacklistDao blackNumberDao;    //黑名单数据访问对象
	private BlackNumberSettingActivity activity;    //黑名单设置Activity
	private LayoutInflater inflater;
	public BlackNumberAdapter(Context context, Cursor cursor) {
		super(context, cursor);
		this.inflater = LayoutInflater.from(context);
		// The cast means this adapter can only be built with a BlackNumberSettingActivity as
		// context; any other context throws ClassCastException.
		activity = (BlackNumberSettingActivity)context;
		this.blackNumberDao = new BlacklistDao(context);
	}

	/**
	 * 重写游标对应的数据处理
	 */
	@Override
	public final void bindView(View view, final Context context, Cursor cursor) {
		ItemViewHolder item = (ItemViewHolder)view.getTag();
		final String name = cursor.getString(cursor.getColumnIndex("name"));
		final String number = cursor.getString(cursor.getColumnIndex("number"));
		// A null or empty name shows the fixed placeholder text instead.
		if (TextUtils.isEmpty(name)) {
			item.titleText.setText("未知姓名");
		} else {
			item.titleText.setText(name);
		}
		
		item.subText.setText(number);
		// New listeners are set on every bind because a recycled row can show a different number;
		// each one replaces the listener left from the previous binding.
		item.icon.setOnClickListener(new ItemClickListener(this, number));
		item.icon.setOnTouchListener(new ItemTouchListener(this, number));
	}

	public final void deleteNumber(String number) {
		// The list is refreshed only when the DAO reports that the removal succeeded.
		if (blackNumberDao.removeNumber(number)) {
			activity.refreshList();
		}
	}

	/**
	 * 新建对应的视图
	 */
	@Override
	public final View newView(Context context, Cursor cursor, ViewGroup parent) {
		//取得条目的视图对象
		 View view  = inflater.inflate(R.layout.black_number_setting_item, null);
		 ItemViewHolder holder = new ItemViewHolder(this);
		 holder.titleText = (TextView) view.findViewById(R.id.name_text);
		 holder.subText = (TextView) view.findViewById(R.id.phone_text);
		 holder.icon = (ImageView) view.findViewById(R.id.del_black_img);
		 // The delete drawable is applied once per created view, because bindView never changes
		 // it.
		 holder.icon.setImageDrawable(ContactUtils.getSkinDrawable(ContactUtils.getSkinContext(inflater.getContext()), "black_del_selector"));
		 view.setTag(holder);
		return view;
	}

}
