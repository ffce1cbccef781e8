/*
 * Shows grouped life-service numbers in an expandable list. onCreate loads the groups from
 * ContactUtils and gives the same list to the tree adapter, both through its constructor and
 * through setGroups. It then attaches child and group click listeners built around this activity.
 * onResume re-applies the skin and logs each viewing.
 */
package com.app.contacts;

import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.ExpandableListView;
import android.widget.RelativeLayout;

import com.talbenia.contact.adapter.LifeNumberTreeAdapter;
import com.talbenia.contact.util.ContactUtils;
import com.talbenia.contact.util.UserLog;
import com.talbenia.contact.util.UserLog.UserLogEnum;

import java.util.List;

/*
 * 生活类号码查看页面
 */
public class LifeNumberActivity extends BaseActivity {

	private LifeNumberTreeAdapter adapter;
	List contacts;
	ExpandableListView listView;
	private RelativeLayout rootLayout = null;
	int selectedPosition = -1;
	private boolean isLoading = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.lifenumber);
		contacts = ContactUtils.getLifeNumberGroups();
		rootLayout = (RelativeLayout) findViewById(R.id.rl_root);
		listView = (ExpandableListView) findViewById(R.id.listview);
		adapter = new LifeNumberTreeAdapter(this, listView, contacts);
		// 设置分组
		adapter.setGroups(contacts);

		listView.setAdapter(adapter);
		// 监听子选项点击事件
		listView.setOnChildClickListener(new LifeChildClickListener(this));
		// 监听父选项点击事件
		listView.setOnGroupClickListener(new LifeGroupClickListener(this));
	}

	/**
	 * 按下back键触发
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key is consumed by showCancelDialogIfBlocked, and its result is returned
		// directly, so back never reaches the superclass handler. Every other key does reach it.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			return showCancelDialogIfBlocked();
		}

		return super.onKeyDown(keyCode, event);
	}

	/**
	 * called when activity is displayed when startActivity() called
	 */
	@Override
	protected void onResume() {
		super.onResume();
		// Drawables are looked up from the skin context on every resume rather than once in
		// onCreate. This way the skin current at that moment is applied whenever the page comes
		// back to the foreground.
		Context context = ContactUtils.getSkinContext(getApplicationContext());
		rootLayout.setBackgroundDrawable(ContactUtils.getSkinDrawable(
				context, "bg_contact_list_x"));
		listView.setDivider(ContactUtils.getSkinDrawable(context,
				"list_divider"));
		listView.setChildDivider(ContactUtils.getSkinDrawable(context,
				"list_divider"));
		listView.setSelector(ContactUtils.getSkinDrawable(
				context, "list_selecter_s"));
		listView.setBackgroundDrawable(ContactUtils.getSkinDrawable(
				context, "bg_contact_list_x"));

		// The list is refreshed so its rows redraw after the skin change. The view log below is
		// then submitted on every resume, so each return to this page is logged again.
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}
		// 查看生活类号码 提交日志
		UserLog.submitLog(LifeNumberActivity.this,
				UserLogEnum.LOG013);

	}
}
