/*
 * Searches backup records by keyword on a worker thread and shows the matches in a paged list with
 * a loading footer. The first keyword comes from the intent extra key and can be replaced from the
 * search box. search starts SearchRequestTask with a fresh random token, and parseBackupList turns
 * a fetched reply into SearchContactItem objects, which it sends to handler together with that
 * token. The listeners and SearchRequestTask are given this activity, and its package-private
 * state, such as requestToken, pageNumber, hasMore and resultRecords, is open to them.
 */
package com.app.contacts;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talbenia.contact.model.SearchContactItem;
import com.talbenia.contact.util.ContactUtils;
import com.talbenia.contact.util.GlobalProperties;
import com.talbenia.contact.util.UserLog;
import com.talbenia.contact.util.UserLog.UserLogEnum;
import com.talbenia.contact.util.WebdataUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SearchBackupActivity extends BaseActivity implements
		View.OnClickListener {
	ProgressBar loadingBar;
	EditText keywordEdit;

	ListView resultList;

	SearchBackupAdapter resultAdapter;
	public String keyword;
	LayoutInflater layoutInflater;
	RelativeLayout loadingFooter;
	TextView emptyText;
	private Button searchButton;
	private  RelativeLayout rootLayout;
	private TextView titleText = null;
	List<SearchContactItem> resultRecords = new ArrayList<SearchContactItem>();
	private View flagView = null;

	/**
	 * parseBackupList sets hasMore from the server's recordCount; search sets searching to true.
	 */
	boolean hasMore = false, searching = false;
	/**
	 * Each search overwrites this. A reply carries the token its request started with, so it can
	 * be compared with this value to tell whether it belongs to the latest search.
	 */
	double requestToken;
	/**
	 * pageNumber starts at 1 and a new search resets it to 1; pageSize is the page length used in
	 * the hasMore test.
	 */
	int pageNumber = 1, pageSize = 20;

	private int recordCount = 0;
	private GlobalProperties globalProperties = null;

	Handler handler = new SearchResultHandler(this);

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.back_up_search);

		layoutInflater = LayoutInflater.from(this);
		this.globalProperties = (GlobalProperties) getApplication();

		keyword = this.getIntent().getStringExtra("key");

		flagView = findViewById(R.id.view_flag);

		resultList = (ListView) findViewById(R.id.back_up_search_listview);
		keywordEdit = (EditText) findViewById(R.id.search_his_back_edittext);
		searchButton = (Button) findViewById(R.id.search_his_back_btn);
		keywordEdit.setText(keyword);
		loadingBar = (ProgressBar) findViewById(R.id.global_progressBar);
		emptyText = (TextView) findViewById(R.id.no_data_text);
		rootLayout = (RelativeLayout) findViewById(R.id.rl_root);
		titleText = (TextView) findViewById(R.id.title_text);

		searchButton.setOnClickListener(this);

		resultAdapter = new SearchBackupAdapter(SearchBackupActivity.this);
		loadingFooter = (RelativeLayout) LayoutInflater
				.from(SearchBackupActivity.this).inflate(R.layout.list_loading,
						null);
		resultList.addFooterView(loadingFooter);
		resultList.setAdapter(resultAdapter);
		// The stored user info is read once here for the item click listener, while search reads
		// it again on every call.
		String verifyString = ContactUtils.getPreference(
				SearchBackupActivity.this, "auth", "userinfo", null);
		resultList.setOnItemClickListener(new SearchResultClickListener(this,verifyString));
		resultList.setOnTouchListener(new SearchBackupHideKeyboardListener(this));
		resultList.setOnScrollListener(new SearchLoadMoreScrollListener(this));
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.search_his_back_btn:
			InputMethodManager imm = (InputMethodManager) this
					.getSystemService(INPUT_METHOD_SERVICE);

			imm.hideSoftInputFromWindow(resultList.getWindowToken(), 0);
			keyword = ContactUtils
					.cleanKeyword(keywordEdit.getText().toString());
			// An empty keyword after cleaning starts nothing and leaves the current results in
			// place. A real search resets paging, drops old records and removes the footer before
			// the request starts.
			if (!TextUtils.isEmpty(keyword)) {
				pageNumber = 1;
				resultRecords.clear();
				resultList.removeFooterView(loadingFooter);
				loadingBar.setVisibility(ProgressBar.VISIBLE);
				search(keyword);
			}
			break;
		}
	}

	@Override
	protected void onResume() {

		super.onResume();
		Context context = ContactUtils
				.getSkinContext(getApplicationContext());
		rootLayout.setBackgroundDrawable(ContactUtils.getSkinDrawable(context, "bg_contact_list_x"));
		titleText.setBackgroundDrawable(ContactUtils
				.getSkinDrawable(context, "bg_top_bar"));
		keywordEdit.setBackgroundDrawable(ContactUtils
				.getSkinDrawable(context, "back_up_search_left"));
		searchButton.setBackgroundDrawable(ContactUtils
				.getSkinDrawable(context,
						"back_up_search_right_selector"));
		resultList.setDivider(ContactUtils
				.getSkinDrawable(context, "list_divider"));
		resultList.setSelector(ContactUtils
				.getSkinDrawable(context, "list_selector"));
		flagView.setBackgroundDrawable(ContactUtils
				.getSkinDrawable(context, "list_divider"));
	}

	/**
	 * The first argument goes to WebdataUtil.fetchUrl, and the returned text is parsed as JSON.
	 * Returns false only when an exception other than JSONException escapes; a JSON error still
	 * returns true after posting message 2.
	 */
	public final boolean parseBackupList(String json, double myToken) {
		boolean data = true;
		try {
			List backups = new ArrayList();
			String decodeResponse = WebdataUtil
					.fetchUrl(json);
			// An empty reply is not an error: message 1 is still sent, with an empty list.
			if (!TextUtils.isEmpty(decodeResponse)) {
				JSONObject resultJson = new JSONObject(decodeResponse);
				recordCount = resultJson.getInt("recordCount");
				// hasMore compares the total with the records before the current page. With
				// pageSize 20 and pageNumber 2, a recordCount of 35 gives 35 > 20, which is true,
				// while 20 gives false.
				if (recordCount > ((pageNumber - 1) * pageSize))
					hasMore = true;
				else
					hasMore = false;
				JSONArray records = resultJson.getJSONArray("recordList");
				for (int i = 0; i < records.length(); i++) {
					JSONObject record = records.getJSONObject(i);
					String url = record.getString("backupName");
					String datetime = record.getString("backupTime");
					String contactName = record.getString("contactName");
					int id = record.getInt("id");
					backups.add(new SearchContactItem(id, url, datetime,
							contactName));
				}
			}
			Message message = new Message();
			message.what = 1;
			message.obj = backups;
			message.getData().putDouble("token", myToken);
			handler.sendMessage(message);
		} catch (JSONException e) {
			Message message = new Message();
			message.what = 2;
			message.obj = "数据格式解析错误";
			handler.sendMessage(message);
		} catch (Exception e) {
			data = false;
		}
		return data;
	}

	public final void search(String keyword) {
		searching = true;
		// The new token is stored in requestToken and passed to the task in one step, so the task
		// and the field start out equal.
		double token = requestToken = Math.random();
		String para = ContactUtils.getPreference(
				SearchBackupActivity.this, "auth", "userinfo", null);
		new Thread(new SearchRequestTask(this, keyword, para, token))
				.start();
		UserLog.submitLog(SearchBackupActivity.this,
				UserLogEnum.LOG086);
	}
}
