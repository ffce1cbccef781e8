/*
 * Lists the black-list entries, loaded on a worker thread by BlackListLoadTask, whose results
 * reach handler. onCreate only marks a load as pending. onResume reapplies the skin and starts a
 * load when one is pending or GlobalProperties reports changed data, tagging each load with a new
 * random requestToken.
 */
package com.app.contacts;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.talbenia.contact.adapter.CallRecordAdapter;
import com.talbenia.contact.util.ContactUtils;
import com.talbenia.contact.util.GlobalProperties;

import com.talbenia.contact.model.ContactSearchEntry;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SecondWayForBlackActivity extends BaseActivity{

	private LinearLayout rootLayout = null;
	private TextView titleText = null;
	
	ListView listView;
	CallRecordAdapter blackAdapter;
	List<String> blackList = new ArrayList<String>();
	Map<String, ContactSearchEntry> selectedMap = new HashMap<String, ContactSearchEntry>();
	GlobalProperties globalProperties;
	private boolean loadPending = false;
	double requestToken;
	
	Handler handler = new BlackListLoadHandler(this);
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.secondway_black);

		globalProperties = (GlobalProperties) getApplication();
		
		listView = (ListView) findViewById(R.id.listview);
		rootLayout = (LinearLayout) findViewById(R.id.ll_root);
		titleText = (TextView) findViewById(R.id.title_text);
		
		listView.setOnItemClickListener(new BlackListPickListener(this));
		// The first load is deferred to onResume, which always follows onCreate.
		loadPending = true;
	}	
	
	@Override
	protected void onResume() {
		super.onResume();
		Context context = ContactUtils
				.getSkinContext(getApplicationContext());
		rootLayout.setBackgroundDrawable(ContactUtils.getSkinDrawable(context, "bg_contact_list_x"));
		titleText.setBackgroundDrawable(ContactUtils.getSkinDrawable(context, "bg_top_bar"));
		listView.setDivider(ContactUtils.getSkinDrawable(context, "list_divider"));
		listView.setSelector(ContactUtils.getSkinDrawable(context, "list_selecter_s"));
		// The pending flag is cleared once the thread starts, so later resumes reload only when
		// GlobalProperties.isDataChanged() returns true.
		if (loadPending || GlobalProperties.isDataChanged()) {
			double token = requestToken = Math.random();
			new Thread(new BlackListLoadTask(this, token)).start();
			loadPending = false;
		}
	}
}
