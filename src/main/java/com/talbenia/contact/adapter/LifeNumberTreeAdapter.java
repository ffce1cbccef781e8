/*
 * Feeds an ExpandableListView with groups of service phone numbers. Each group is a ContactPayload
 * whose data is the group title and whose items are colon-separated child strings. Child rows
 * split each string into name, phone and an asset image file, which is decoded on every bind.
 * Group rows show the trimmed title, a category icon chosen by title or position, and an arrow
 * that follows the expansion state. setGroups replaces the list without calling
 * notifyDataSetChanged.
 */
package com.talbenia.contact.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.contacts.R;
import com.talbenia.contact.model.ContactPayload;
import com.talbenia.contact.util.CallShowDao;
import com.talbenia.contact.util.ContactUtils;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/***
 * 生活百宝箱电话树适配器
 */
public final class LifeNumberTreeAdapter extends BaseExpandableListAdapter {
	private List groups = new ArrayList();
	private Map cache = new HashMap();
	private CallShowDao resolver;
	private ExpandableListView listView;
	private LayoutInflater inflater;
	private Context context;

	public LifeNumberTreeAdapter(Context context, ExpandableListView expandableListView,
			List groupList) {
		listView = expandableListView;
		groups = groupList;
		this.context = context;
		resolver = new CallShowDao(this.context);
		inflater = ((LayoutInflater) this.context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE));
	}

	/**
	 * Replaces only the reference; the view is not notified here.
	 */
	public final void setGroups(List groupList) {
		groups = groupList;
	}

	public final Object getChild(int groupPosition, int childPosition) {
		// Returns the raw child string in name:phone:asset form.
		return ((ContactPayload) groups.get(groupPosition)).items
				.get(childPosition);
	}

	public final long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	/**
	 * The group's item count; it decides the last-child divider and whether the group arrow is
	 * shown.
	 */
	public final int getChildrenCount(int groupPosition) {
		return ((ContactPayload) groups.get(groupPosition)).items.size();
	}

	public final View getChildView(int groupPosition, int childPosition, boolean isLastChild,
			View convertView, ViewGroup parent) {
		HeaderViewHolder holder;
		Bitmap bitmap;
		if (null == convertView) {
			holder = new HeaderViewHolder(this);
			convertView = this.inflater.inflate(
					R.layout.lifenumber_tree_child_item, parent,
					false);
			holder.nameText = ((TextView) convertView
					.findViewById(R.id.child_name_text));
			holder.phoneText = ((TextView) convertView
					.findViewById(R.id.child_phone_text));
			holder.avatarView = ((ImageView) convertView
					.findViewById(R.id.head_img));
			holder.leftDivider = convertView
					.findViewById(R.id.shadow_up_img);
			holder.rightDivider = convertView
					.findViewById(R.id.shadow_down_img);
			convertView.setTag(holder);
		} else {
			holder = (HeaderViewHolder) convertView.getTag();
		}
		// Both dividers are hidden first because recycled rows may still show them. The top one
		// then shows on the first child and the bottom one on the last, so a single-child group
		// shows both.
		holder.leftDivider.setVisibility(View.GONE);
		holder.rightDivider.setVisibility(View.GONE);

		if (childPosition == 0)
			holder.leftDivider.setVisibility(View.VISIBLE);
		if (childPosition == ((ContactPayload) this.groups.get(groupPosition)).items
				.size() - 1)
			holder.rightDivider.setVisibility(View.VISIBLE);

		// 子项格式：名称:电话:图标资源文件名
		String child = (String) getChild(groupPosition, childPosition);
		// split runs once per field; a string without ':' throws on index 1.
		holder.nameText.setText(child.split(":")[0]);
		holder.phoneText.setText(child.split(":")[1]);
		try {
			// Spaces are stripped before the asset lookup. Only IOException is caught, so a
			// missing third field still throws. If the open fails, the avatar is cleared.
			String assetName = (child.split(":")[2]).replaceAll(" ", "");
			InputStream in = this.context.getResources().getAssets().open(assetName);
			try {
				// finally closes the stream even if decoding throws; decodeStream returns null for
				// unreadable data, which clears the avatar.
				bitmap = BitmapFactory.decodeStream(in);
			} finally {
				in.close();
			}
			holder.avatarView.setImageBitmap(bitmap);
		} catch (IOException e) {
			holder.avatarView.setImageBitmap(null);
			e.printStackTrace();
		}
		return convertView;
	}

	public final Object getGroup(int groupPosition) {
		// data holds the group title as a String, which getGroupView casts.
		return ((ContactPayload) this.groups.get(groupPosition)).data;
	}

	public final int getGroupCount() {
		return this.groups.size();
	}

	public final long getGroupId(int groupPosition) {
		return groupPosition;
	}

	public final View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		LifeGroupViewHolder holder;
		if (null == convertView) {
			holder = new LifeGroupViewHolder(this);
			convertView = inflater.inflate(
					R.layout.lifenumber_tree_group_item, parent,
					false);
			holder.label = ((TextView) convertView
					.findViewById(R.id.group_text));
			holder.iconLeft = ((ImageView) convertView
					.findViewById(R.id.head_img));
			holder.iconRight = ((ImageView) convertView
					.findViewById(R.id.group_img));
			convertView.setTag(holder);
		} else {
			holder = (LifeGroupViewHolder) convertView.getTag();
		}

		// Tabs are removed and outer whitespace trimmed before the title is compared.
		String temp = ((String) getGroup(groupPosition)).replaceAll("\t", "").trim();
		holder.label.setText(temp);
		Context themeContext = ContactUtils.getThemeContext(context);
		// The background is reapplied on every bind from the current theme context.
		convertView
				.setBackgroundDrawable(ContactUtils.getDrawable(themeContext, "lifenum_listview_bg"));
		// Titles are checked first, but each later branch also accepts a fixed position, and the
		// first true branch wins: a group at position 0 titled 购物 gets the 餐饮外卖 icon. Positions 0
		// to 6 always get some icon; later positions get one only when the title matches.
		if ("通话炫图订制".equals(temp)) {
			holder.iconLeft.setImageDrawable(
					ContactUtils.getDrawable(ContactUtils.getThemeContext(context),"lifenumber_thdz"));
		}else if(("餐饮外卖".equals(temp)) || (groupPosition == 0)){
			holder.iconLeft.setImageDrawable(
					ContactUtils.getDrawable(ContactUtils.getThemeContext(context),"lifenumber_cywm"));
		}else if(("购物".equals(temp)) || (groupPosition == 1)){
			holder.iconLeft.setImageDrawable(
					ContactUtils.getDrawable(ContactUtils.getThemeContext(context),"lifenumber_gw"));
		}else if(("休闲娱乐".equals(temp)) || (groupPosition == 2)){
			holder.iconLeft.setImageDrawable(
					ContactUtils.getDrawable(ContactUtils.getThemeContext(context),"lifenumber_xxyl"));
		}else if(("旅游出行".equals(temp)) || (groupPosition == 3)){
			holder.iconLeft.setImageDrawable(
					ContactUtils.getDrawable(ContactUtils.getThemeContext(context),"lifenumber_lycx"));
		}else if(("家电维修".equals(temp)) || (groupPosition == 4)){
			holder.iconLeft.setImageDrawable(
					ContactUtils.getDrawable(ContactUtils.getThemeContext(context),"lifenumber_jdwx"));
		}else if(("银行理财".equals(temp)) || (groupPosition == 5)){
			holder.iconLeft.setImageDrawable(
					ContactUtils.getDrawable(ContactUtils.getThemeContext(context),"lifenumber_yhlc"));
		}else if(("生活常用".equals(temp)) || (groupPosition == 6)){
			holder.iconLeft.setImageDrawable(
					ContactUtils.getDrawable(ContactUtils.getThemeContext(context),"lifenumber_shcy"));
		}
		// An empty group hides the arrow, since there is nothing to expand.
		if (0 == getChildrenCount(groupPosition)) {
			holder.iconRight.setVisibility(View.GONE);
		} else {
			holder.iconRight.setVisibility(View.VISIBLE);
		}

		// The arrow drawable follows isExpanded on every bind, even while the arrow is hidden.
		if (isExpanded) {
			holder.iconRight.setImageDrawable(
					ContactUtils.getDrawable(ContactUtils.getThemeContext(context),"tree_down"));
		} else {
			holder.iconRight.setImageDrawable(
					ContactUtils.getDrawable(ContactUtils.getThemeContext(context),"tree_nomal"));
		}
		return convertView;
	}

	/**
	 * Ids are the positions themselves, as returned by getGroupId and getChildId.
	 */
	public final boolean hasStableIds() {
		return true;
	}

	/**
	 * Every child row can be selected, so child click listeners fire.
	 */
	public final boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}
}
