/*
 * Edits quick-dial assignments for keys 1 to 9. onCreate reads each key's phone and name from the
 * "setting" preferences into quickDialItems and shows them through QuickDialAdapter. A picker
 * result for request 1 overwrites one key's entry and refreshes the list. Saving and closing are
 * handled by listeners built around this activity.
 */
package com.app.contacts;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Window;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talbenia.contact.model.ContactBundle;
import com.talbenia.contact.util.ContactUtils;
import com.galvovel.contacts.ui.SlideAnimations;

import java.util.HashMap;
import java.util.Map;

public class QuickDialActivity extends BaseActivity {

	private QuickDialAdapter adapter;
	LayoutInflater inflater;
	Button confirmButton;
	Button cancelButton;
	public ListView listView;
	private RelativeLayout rootLayout = null;
	Map phoneMap = new HashMap();
	Map nameMap = new HashMap();
	private TextView titleView = null;
	/**
	 * Keyed by the Integer 1 to 9. Each ContactBundle keeps the phone number in its name field and
	 * the contact name in its address field, and onCreate and onActivityResult both follow that
	 * mapping.
	 */
	Map quickDialItems = new HashMap();
	boolean isScrolling = false;
	private String hintText = "请输入号码或选择联系人";
	int requestNumber = -1;

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.quick_dial_activity);

		inflater = LayoutInflater.from(this);
		SharedPreferences preference = this.getSharedPreferences("setting",
				MODE_PRIVATE);

		rootLayout = (RelativeLayout) findViewById(R.id.rl_root);
		titleView = (TextView) findViewById(R.id.title_text);
		confirmButton = (Button) findViewById(R.id.confirm_btn);
		cancelButton = (Button) findViewById(R.id.cancel_btn);

		// 读取1-9号键的快速拨号设置
		for (int i = 1; i < 10; i++) {
			String phoneValue = preference.getString(
					"quick_dial_phone_" + i, "");
			String nameValue = preference.getString(
					"quick_dial_name_" + i, "");
			ContactBundle contentContainer = new ContactBundle();
			contentContainer.setName(phoneValue);
			contentContainer.setAddress(nameValue);
			quickDialItems.put(i, contentContainer);
		}

		listView = (ListView) findViewById(R.id.quick_dial_listview);
		adapter = new QuickDialAdapter(this);
		listView.setAdapter(adapter);
		listView.setOnScrollListener(new QuickDialScrollListener(this));

		confirmButton.setOnClickListener(new SaveQuickDialListener(this));
		cancelButton.setOnClickListener(new FinishClickListener(this));
		SlideAnimations.initAnimations();
	}

	/**
	 * called when activity is displayed when startActivity() called
	 */
	@Override
	protected void onResume() {
		super.onResume();
		Context context = ContactUtils.getSkinContext(getApplicationContext());
		rootLayout.setBackgroundDrawable(ContactUtils.getSkinDrawable(
				context, "bg_contact_list_x"));
		titleView.setBackgroundDrawable(ContactUtils.getSkinDrawable(
				context, "bg_top_bar"));
		listView.setDivider(ContactUtils.getSkinDrawable(
				context, "list_divider"));
		confirmButton.setBackgroundDrawable(ContactUtils.getSkinDrawable(
				context, "edit_left_selector"));
		cancelButton.setBackgroundDrawable(ContactUtils.getSkinDrawable(
				context, "edit_right_selector"));
		// Both maps are emptied on every resume, while quickDialItems keeps its contents.
		phoneMap.clear();
		nameMap.clear();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case 1:
			if (resultCode == Activity.RESULT_OK) {
				String selectedNumber = data.getStringExtra("number");
				String selectedName = data.getStringExtra("name");
				// The result must carry a quick_number from 1 to 9, since only those keys exist in
				// quickDialItems. The default -1 has no entry.
				int quickNumber = data.getIntExtra("quick_number", -1);
				((ContactBundle) quickDialItems.get(quickNumber))
						.setName(selectedNumber);
				((ContactBundle) quickDialItems.get(quickNumber))
						.setAddress(selectedName);

				// Redraws the list so the changed key shows its new phone and name.
				adapter.notifyDataSetChanged();
			}
			break;
		default:
			break;
		}
	}
}
