/*
 * Builds the merge-candidate list on the UI thread when what 110 arrives. It closes the progress
 * dialog, fetches the candidate map for mergeType, and adds one inflated row to rootLayout for
 * each candidate, grouped by map key. In each key, the first row gets a top background and top
 * padding, the others a bottom background, and the last row carries the merge button. Each row
 * shows a skin photo, starts an AvatarLoadTask, and lists up to five phones and five members, some
 * shown green depending on mergeType.
 */
package com.app.contacts;

import android.os.Handler;
import android.os.Message;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talbenia.contact.model.ContactGroupInfo;
import com.talbenia.contact.model.ItemHigh;
import com.talbenia.contact.util.ContactUtils;

import java.util.List;
import java.util.Set;

/**
 * 合并列表处理器
 */
final class MergerListHandler extends Handler {
	/**合并联系人界面*/
	private MergerContactList merger;
	
	MergerListHandler(MergerContactList merger){
		this.merger = merger;
	}

	@SuppressWarnings("deprecation")
	@Override
	public final void handleMessage(Message msg) {
		// Messages with any other what value are ignored and never reach super.
		if (msg.what == 110) {
			merger.progressDialog.dismiss();// 关闭窗口
			// The map is fetched again here on the UI thread and replaces contactGroups.
			merger.contactGroups = ContactUtils.loadMergeCandidates(
					merger.getApplicationContext(), merger.mergeType);// 获取分组数据
			Set<String> keys = merger.contactGroups.keySet();// 获取所有分组键
			// i counts rows across all keys and only decides whether the empty-state background is
			// shown.
			int i = 0;
			for (String key : keys) {
				List<ContactGroupInfo> members = merger.contactGroups.get(key);// 获取该键对应的联系人集合
				for (int j = 0; j < members.size(); j++) {
					ContactGroupInfo contactItem = members.get(j);// 获取该联系人
					i++;
					// 加载页面
					LinearLayout layoutItem = (LinearLayout) merger.inflater
							.inflate(R.layout.merge_contactlist_item, null);
					// The row's contentDescription holds its group key as a string; String.valueOf
					// turns a null key into "null".
					layoutItem.setContentDescription(new StringBuilder(String.valueOf(key)).toString());
					// 加载相关控件
					LinearLayout llTopRoot = (LinearLayout) layoutItem
							.findViewById(R.id.ll_top_root);// 获取父容器
					TextView tvTitle = (TextView) layoutItem
							.findViewById(R.id.tv_title);// 获取标题
					ImageView ivFunction = (ImageView) layoutItem
							.findViewById(R.id.iv_function);// 获取功能区域
					TextView tvName = (TextView) layoutItem
							.findViewById(R.id.tv_name);//获取联系人名字
					LinearLayout llContentRoot = (LinearLayout) layoutItem
							.findViewById(R.id.ll_content_root);// 获取子容器
					ImageView ivPhoto = (ImageView) layoutItem
							.findViewById(R.id.iv_photo);// 获取头像
					ivPhoto.setImageDrawable(ContactUtils.getSkinDrawable(merger.context, "info_man"));
					tvName.setText(contactItem.getAccountName());// 设置联系人名字
					tvTitle.setTextColor(merger.context.getResources().getColorStateList(
											ContactUtils.getSkinResourceId(merger.context,
													"black_text_return", 2)));
					// Names are green only in mergeType 1 and black otherwise.
					if(merger.mergeType == 1){
						tvName.setTextColor(merger.context.getResources().getColorStateList(
								ContactUtils.getSkinResourceId(merger.context, "green_text_return", 2)));
					}else{
						tvName.setTextColor(merger.context.getResources().getColorStateList(
								ContactUtils.getSkinResourceId(merger.context, "black_text_return", 2)));
					}
					// With three members in a key, row 0 gets the "0" marker, 20 px top padding
					// and the top background, rows 1 and 2 get the bottom background, and row 2
					// also gets the merge button.
					if(j == 0){
						llTopRoot.setContentDescription("0");
						layoutItem.setPadding(0, 20, 0, 0);
						llTopRoot.setBackgroundDrawable(ContactUtils.getSkinDrawable(merger.context,
								"bgmeger_top_contacts_selector"));
					}else{
						llTopRoot.setBackgroundDrawable(ContactUtils.getSkinDrawable(merger.context,
								"bgmeger_bottom_contacts_selector"));
					}
					// A key with one member gets the top background and the merge button on the
					// same row.
					if(j == members.size() - 1){
						ivFunction.setVisibility(View.VISIBLE);
						ivFunction.setBackgroundDrawable(ContactUtils.getSkinDrawable(merger.context,
								"meger_contacts_selector"));
						ivFunction.setOnClickListener(new MergeSelectedClickListener(merger));
					}
					// The photo is chosen from getGroupId: "1" and "女" pick their own icons, and
					// any other value keeps "info_man".
					if("1".equals(contactItem.getGroupId())){
						ivPhoto.setImageDrawable(ContactUtils.getSkinDrawable(merger.context, "shop_icon"));
					}else if ("女".equals(contactItem.getGroupId())) {
						ivPhoto.setImageDrawable(ContactUtils.getSkinDrawable(merger.context, "info_wowen"));
					}else {
						ivPhoto.setImageDrawable(ContactUtils.getSkinDrawable(merger.context, "info_man"));
					}
					AvatarLoadTask task = new AvatarLoadTask(merger, merger, ivPhoto);
					// An exception thrown by execute is printed, and the row is still added with
					// its skin photo.
					try {
						task.execute(contactItem.getAccountType());
					} catch (Exception e) {
						e.printStackTrace();
					}
					llTopRoot.setOnClickListener(new MergerItemToggleListener(merger));
					// 每类最多显示5项
					int k = 0;
					for (ItemHigh members2 : contactItem.getPhones()) {
						// k stops the loop at five, so a contact with eight phones shows only the
						// first five.
						if(k == 5){
							break;
						}
						TextView tvMember_tmp = new TextView(merger);
						// Duplicating the parent state lets the text colour state list follow the
						// row's pressed or selected state.
						tvMember_tmp.setDuplicateParentStateEnabled(true);
						tvMember_tmp.setLayoutParams(new ViewGroup.LayoutParams(
								ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
						// A phone is green only when it is marked high and mergeType is 3.
						if(members2.isHasHigh() && merger.mergeType == 3){
							tvMember_tmp.setTextColor(merger.context.getResources().getColorStateList(
									ContactUtils.getSkinResourceId(merger.context, "green_text_return", 2)));
						}else{
							tvMember_tmp.setTextColor(merger.context.getResources().getColorStateList(
									ContactUtils.getSkinResourceId(merger.context, "black_text_return", 2)));
						}
						tvMember_tmp.setText(members2.getItem());
						llContentRoot.addView(tvMember_tmp);
						k++;
					}
					// k is reset so members get their own limit of five.
					k = 0;
					for (ItemHigh members2 : contactItem.getMembers()) {
						if(k == 5){
							break;
						}
						TextView tvMember_tmp = new TextView(merger);
						tvMember_tmp.setDuplicateParentStateEnabled(true);
						tvMember_tmp.setLayoutParams(new ViewGroup.LayoutParams(
								ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
						// Member lines get an explicit 14sp size, while phone lines keep the
						// default size.
						tvMember_tmp.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
						// A member is green only when it is marked high and mergeType is 2.
						if(members2.isHasHigh() && merger.mergeType == 2){
							tvMember_tmp.setTextColor(merger.context.getResources().getColorStateList(
									ContactUtils.getSkinResourceId(merger.context, "green_text_return", 2)));
						}else{
							tvMember_tmp.setTextColor(merger.context.getResources().getColorStateList(
									ContactUtils.getSkinResourceId(merger.context, "black_text_return", 2)));
						}
						tvMember_tmp.setText(members2.getItem());
						llContentRoot.addView(tvMember_tmp);
						k ++ ;
					}
					// The row is attached only after all its child views are filled.
					merger.rootLayout.addView(layoutItem);
				}
			}
			// 如果没有匹配项，则将提示界面显示
			if (i == 0) {
				// i stays 0 when the map is empty or every list in it is empty.
				merger.mergeRootLayout.setBackgroundResource(R.drawable.issueless);
			}
			super.handleMessage(msg);
		}
	}
}
