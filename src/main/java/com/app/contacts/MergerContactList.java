/*
 * Previews contacts grouped as duplicates and offers one-tap removal of groups whose entries match
 * exactly. onCreate shows a wait dialog and loads the groups on a background thread. contactGroups
 * stays null until it is filled, and the de-dup button does nothing while it is null. A de-dup
 * pass deletes all but the first entry of each qualifying group, then clears the layout and
 * reloads on another thread. A RESULT_OK for request 110 triggers the same kind of reload.
 */
package com.app.contacts;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.talbenia.contact.model.ContactGroupInfo;
import com.talbenia.contact.model.ItemHigh;
import com.talbenia.contact.util.ContactUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/*
 * 
 * 智能合并预览页
 * 
 */
public class MergerContactList extends BaseActivity implements OnClickListener {

	LinearLayout rootLayout; // 界面层布局文件
	LinearLayout mergeRootLayout; // 合并布局文件
	private LinearLayout rootRootLayout; // 整个布局文件
	private LinearLayout mergeKeyRestoreLayout = null; // 一键去重布局文件
	LayoutInflater inflater = null;
	private TextView titleView = null;
	private ImageView restoreIcon = null;
	/**
	 * Set in onCreate from the intent extra keyed "megerType", with that exact spelling. It is 1
	 * when the extra is missing.
	 */
	int mergeType = 1; // 合并类型
	Map<String, List<ContactGroupInfo>> contactGroups = null; // 存放联系人分组
	ProgressDialog progressDialog = null;
	Context context = null;
	Handler handler = new MergerListHandler(this); // 接收消息传送handler
	/**
	 * Accumulated across all groups in one de-dup pass. It is shown in the toast and then reset to
	 * 0, so the next pass starts fresh.
	 */
	private int mergedCount = 0; // 重复联系人数量

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.merge_contactlist);
		// 获取跳进该页面的传过来的type值
		mergeType = this.getIntent().getIntExtra("megerType", 1);

		rootLayout = (LinearLayout) findViewById(R.id.ll_root);
		mergeRootLayout = (LinearLayout) findViewById(R.id.ll_meger_root);
		rootRootLayout = (LinearLayout) findViewById(R.id.ll_root_root);
		mergeKeyRestoreLayout = (LinearLayout) findViewById(R.id.ll_merge_key_restore);
		titleView = (TextView) findViewById(R.id.btn_add_title);
		restoreIcon = (ImageView) findViewById(R.id.merge_key_restore);
		inflater = LayoutInflater.from(this);

		rootLayout.setOnClickListener(this);
		mergeKeyRestoreLayout.setOnClickListener(this);

		showProgress(110);
		new Thread(new MergerDataLoader(this)).start();

	}

	/**
	 * Code 110 shows the wait message and 120 the de-dup message, each building a new cancelable
	 * indeterminate dialog that overwrites progressDialog. Any other code does nothing and leaves
	 * the old reference in place.
	 */
	private void showProgress(int type) {
		switch (type) {
		case 110:
			progressDialog = new ProgressDialog(this);
			progressDialog.setMessage("请稍后...");
			progressDialog.setIndeterminate(true);
			progressDialog.setCancelable(true);
			progressDialog.show();
			break;
		case 120:
			progressDialog = new ProgressDialog(this);
			progressDialog.setMessage("一键去重中....");
			progressDialog.setIndeterminate(true);
			progressDialog.setCancelable(true);
			progressDialog.show();
			break;

		default:
			break;
		}

	}

	@Override
	protected void onResume() {
		super.onResume();
		context = ContactUtils.getSkinContext(this.getApplicationContext());
		rootRootLayout.setBackgroundDrawable(ContactUtils
				.getSkinDrawable(context, "bg_contact_list_x"));
		titleView.setBackgroundDrawable(ContactUtils
				.getSkinDrawable(context, "bg_top_bar"));
		restoreIcon.setImageDrawable(ContactUtils.getSkinDrawable(
				context, "merge_key_restore"));
	}

	/*
	 * 一键去重: 同一分组中的条目资料完全相同时，只保留第一个，删除其余的
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_root:
			TextView tv = (TextView) rootLayout.findViewById(R.id.tv_title);
			tv.setVisibility(View.VISIBLE);

			break;

		case R.id.ll_merge_key_restore:
			if (contactGroups == null) {
				break;
			}
			// For each group, display and account names are collected for every entry. Member and
			// phone strings are collected only when non-empty, and membersSize and phonesSize
			// count them.
			Set keySet = contactGroups.keySet();
			Iterator it = keySet.iterator();
			// 遍历联系人的分组信息
			while (it.hasNext()) {
				String key = (String) it.next();
				List groups = (List) contactGroups.get(key);

				List myMembersList = new ArrayList();
				List myPhonesList = new ArrayList();
				List myDisplayNameList = new ArrayList();
				List myAccountNameList = new ArrayList();
				Boolean isImpact = true;
				int sizeCount = 0;
				int membersSize = 0;
				int phonesSize = 0;
				for (int i = 0; i < groups.size(); i++) {
					ContactGroupInfo group = (ContactGroupInfo) groups.get(i);
					// 存放姓名的列表
					String accountName = group.getAccountName();
					myDisplayNameList.add(group.getDisplayName());
					myAccountNameList.add(accountName);
					// 存放名字的列表
					List members = group.getMembers();
					for (int j = 0; j < members.size(); j++) {
						ItemHigh member = (ItemHigh) members.get(j);
						if (!("".equals(member.getItem().toString()))) {
							myMembersList.add(member.getItem().toString());
							membersSize++;
						}
					}
					// 存放号码的列表
					List phones = group.getPhones();
					for (int j = 0; j < phones.size(); j++) {
						ItemHigh phone = (ItemHigh) phones.get(j);
						if (!("".equals(phone.getItem().toString()))) {
							myPhonesList.add(phone.getItem().toString());
							phonesSize++;
						}
					}
					sizeCount++;
				}
				// 标识智能合并是否对这个组分进行
				if ((sizeCount == 0)
						|| ((sizeCount != membersSize && membersSize != 0) || (sizeCount != phonesSize && phonesSize != 0))) {
					// A group is skipped when it is empty, or when names or phones are present but
					// their count differs from the entry count. For example, 3 entries with only 2
					// non-empty names fail. Three entries with no names at all pass the name test
					// and rely on phones and account.
					isImpact = false;
				} else {
					// Every pair j<k must match on name when names exist, on phone when phones
					// exist, and always on account name. The first mismatch clears isImpact, and
					// nothing sets it back.
					for (int j = 0; j < sizeCount - 1; j++) {
						for (int k = j + 1; k < sizeCount; k++) {
							if ((membersSize != 0) // 按姓名合并
									&& (!((String) myMembersList.get(j))
											.equals((String) myMembersList
													.get(k)))) {
								isImpact = false;
								break;
							} else if ((phonesSize != 0) // 根据手机号合并
									&& !((String) myPhonesList.get(j))
											.equals((String) myPhonesList
													.get(k))) {
								isImpact = false;
								break;
							} else if (!((String) myAccountNameList.get(j))
									.equals((String) myAccountNameList.get(k))) {
								isImpact = false;
								break;
							}
						}
					}
				}
				// 资料相同 删除除第一个以外的重复联系人
				if (isImpact) {
					// Index 0 is kept, and entries from index 1 on are deleted by display name.
					// mergedCount grows by the full group size, so a group of 3 adds 3.
					for (int g = 1; g < sizeCount; g++) {
						ContactUtils.deleteContact(this.getApplicationContext(),
								(String) myDisplayNameList.get(g));
					}
					mergedCount += sizeCount;
				}

			}
			// 清除布局 初始化界面层
			rootLayout.removeAllViews();
			// The layout was just emptied, so the reload rebuilds it from scratch while the de-dup
			// dialog is shown.
			showProgress(120);
			new Thread(new MergerContactsLoader(this)).start();
			// The toast appears as soon as the thread starts, without waiting for the reload to
			// finish. It uses the skin context set in onResume.
			Toast.makeText(context,
							"     一键去重完成\n   共清理了" + mergedCount
									+ "个资料相同的重复联系人。"
									+ "资料相似的联系人请通过合并预览进行合并",
							Toast.LENGTH_LONG).show();
			mergedCount = 0;
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only RESULT_OK is handled, and super.onActivityResult is called only in that case.
		switch (resultCode) {
		case Activity.RESULT_OK:
			if (requestCode == 110) {
				rootLayout.removeAllViews();
				showProgress(110);
				new Thread(new MergerContactsRefresher(this))
						.start();
			}
			super.onActivityResult(requestCode, resultCode, data);
			break;

		default:
			break;
		}
	}
}
