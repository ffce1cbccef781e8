/*
 * Shows the blacklisted numbers stored in a database table, newest row first, and lets the user
 * add numbers through a three-choice dialog. onCreate opens a cursor through queryBlackNumbers and
 * binds it to a BlackNumberAdapter. refreshList repeats that query, rebinds the list and then
 * closes the previous cursor; it runs when the activity restarts and after a result with request
 * code 100 comes back. The activity holds one open cursor and one database handle at a time, and
 * onStop closes both. Themed drawables are applied again on every resume.
 */
package com.app.contacts;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galvovel.contacts.ui.SlideAnimations;
import com.talbenia.contact.adapter.BlackNumberAdapter;
import com.talbenia.contact.util.LogDatabaseHelper;
import com.talbenia.contact.util.BlacklistDao;
import com.talbenia.contact.util.ContactUtils;

import java.util.ArrayList;
import java.util.List;

public class BlackNumberSettingActivity extends BaseActivity implements OnClickListener {

	BlacklistDao blackNumberHelper;
	private ListView listView;
	private BlackNumberAdapter adapter;
	private Cursor cursor;
	private SQLiteDatabase database;
	private List numbers = new ArrayList();

	private RelativeLayout rootLayout = null;
	private TextView titleText = null;
	Button addNumberButton;
	/** 列表滚动中，添加按钮已滑出 */
	boolean barHidden = false;
	/**
	 * Reloaded from BlacklistDao on every query; the rows on screen come from the cursor, not from
	 * this list.
	 */
	ArrayList blackNumbers = new ArrayList();
	boolean loaded = false;
	
	/**
	 * Built during field initialisation with the activity as context, so the helper exists before
	 * onCreate runs the first query.
	 */
	private LogDatabaseHelper dbHelper = new LogDatabaseHelper(this);

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.black_number_setting);
		blackNumberHelper = new BlacklistDao(BlackNumberSettingActivity.this);
		rootLayout = (RelativeLayout) this.findViewById(R.id.rl_root);
		listView = (ListView) this.findViewById(R.id.black_number_listview);
		titleText = (TextView) this.findViewById(R.id.title_text);
		addNumberButton = (Button) this.findViewById(R.id.add_number_btn);
	
		// The cursor must exist before the adapter is built, because the adapter is given it at
		// construction.
		cursor = queryBlackNumbers();
		adapter = new BlackNumberAdapter(this, cursor);
		listView.setAdapter(adapter);
		
		addNumberButton.setOnClickListener(this);
		listView.setOnScrollListener(new BlackNumberScrollListener(this));
		
	
		// Called once per creation so the slide animations are ready before scrolling can trigger
		// them.
		SlideAnimations.initAnimations();
	}

	@Override
	protected void onResume() {
		// do image replacement
		Context c = ContactUtils.getThemeContext(this.getApplicationContext());
		// Drawables are looked up by name through the theme context, so a theme change shows up on
		// the next resume.
		rootLayout.setBackgroundDrawable(ContactUtils.getDrawable(c, "bg_contact_list_x"));
		titleText.setBackgroundDrawable(ContactUtils.getDrawable(c, "bg_top_bar"));

		addNumberButton.setBackgroundDrawable(ContactUtils.getDrawable(c, "to_add_contacts_selector"));
		
		listView.setDivider(ContactUtils.getDrawable(c, "list_divider"));
	
		
		super.onResume();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		refreshList();
	}

	@Override
	protected void onStop() {
		// Both are closed here; onRestart then calls refreshList, which opens a new database
		// handle and cursor through queryBlackNumbers.
		this.cursor.close();
		this.database.close();
		super.onStop();
	}

	/**
	 * Also refreshes blackNumbers and replaces the database field. Ordering by _id descending puts
	 * the most recently inserted number at the top.
	 */
	private Cursor queryBlackNumbers() {
		blackNumbers = blackNumberHelper.getBlacklist();
		database = dbHelper.getReadableDatabase();
		Cursor cursor = database.rawQuery("select * from blacknumber order by _id desc", null);
		return cursor;
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.add_number_btn :
				String[] names = { "手动输入号码", "从通话记录添加", "从联系人添加" };
				new AlertDialog.Builder(this).setTitle("添加来源").setItems(names, new AddBlackNumberChoiceListener(this)).show();
			default :
				break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		switch (requestCode) {
			// A returned number that is already blacklisted only has its name updated, so each
			// number gets at most one row.
			case 100 :
				if (resultCode == Activity.RESULT_OK) {
					String number = intent.getStringExtra("number");
					String name = intent.getStringExtra("name");

					if (blackNumberHelper.contains(number)) {
						blackNumberHelper.updateName(number, name);
					} else {
						blackNumberHelper.addNumber(number, name);
					}
					refreshList();
				}
				break;
		}
	}

	/**
	 * The new cursor is attached before the old one is closed, so the list never holds a closed
	 * cursor.
	 */
	public final void refreshList() {
		Cursor oldCursor = cursor;
		cursor = queryBlackNumbers();
		adapter = new BlackNumberAdapter(this, cursor);
		listView.setAdapter(adapter);
		if (oldCursor != null) {
			oldCursor.close();
		}
	}

}
