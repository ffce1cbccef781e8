/*
 * Shows the SIM card's contacts in a list with a search box header, plus a second list for search
 * results, and lets the user pick contacts in batch mode to import, delete or create them. Loading
 * runs off the main thread: onResume starts ContactLoadTask unless a returning child activity said
 * otherwise, and loadContacts and loadSimContacts start search tasks on simContactManager that
 * report to their callback objects. Selections live in two maps keyed by list position:
 * selectedItems for the main list and selectedSearchItems for the search list. searchMode picks
 * which map the menu acts on. An import first posts a message to handler and then starts a worker
 * thread. The static contacts list is shared by every instance of the activity.
 */
package com.app.contacts;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.talbenia.contact.adapter.SimContactsAdapter;
import com.talbenia.contact.adapter.SimSearchAdapter;
import com.talbenia.contact.model.ContactSnapshot;
import com.talbenia.contact.search.BaseSearchTask;
import com.talbenia.contact.search.ContactSearchTask;
import com.talbenia.contact.search.ResetSearchTask;
import com.talbenia.contact.search.SearchCallback;
import com.talbenia.contact.search.SearchQuery;
import com.talbenia.contact.search.T9Searcher;
import com.talbenia.contact.util.ContactUtils;
import com.talbenia.contact.util.UserLog;
import com.galvovel.contacts.ui.KeyboardLayout;
import com.galvovel.contacts.ui.Ruler2;
import com.galvovel.contacts.ui.SlideAnimations;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SIMContactsActivity extends BaseActivity {
	private KeyboardLayout anchorView;
	public View bottomBar;
	private Button importButton;
	private Button deleteButton;
	private Button createButton;
	private TextView titleText = null;
	public TextView centerText;
	public ListView simListView = null;
	private boolean refreshPending = false;
	public Map groupedContacts = new HashMap();
	/**
	 * Keys are positions in simListView, where the header sits at position 0, so the select-all
	 * item fills them starting at 1.
	 */
	public Map<Integer, Boolean> selectedItems = new HashMap<Integer, Boolean>();
	private ArrayList pendingContacts = new ArrayList();
	public boolean searchMode = false;
	/**
	 * While true, the menu offers select-all and quit instead of the batch entry item; menu orders
	 * 1 and 3 set and clear it.
	 */
	public boolean batchMode;
	String searchKeyword = "";
	boolean reloadPending = false;
	/**
	 * Chooses the path in loadContacts: true runs a keyword search task and false runs a full
	 * reload. refreshContactList sets it back to false.
	 */
	boolean importMode = false;
	List<ContactSnapshot> displayedContacts = new ArrayList<ContactSnapshot>();
	public Map<Integer, Boolean> selectedSearchItems = new HashMap<Integer, Boolean>();
	private View headerView;
	private SearchCallback importCallback;
	private boolean contactsLoaded = false;
	boolean needsRefresh = false;
	BaseSearchTask importTask;
	private SearchCallback loadCallback;
	private BaseSearchTask loadTask;
	private boolean titleShown = false;
	/**
	 * Static, so the list is shared by every instance of this activity and outlives any one of
	 * them.
	 */
	static public List<ContactSnapshot> contacts = new ArrayList<ContactSnapshot>();
	SimSearchAdapter searchResultAdapter;
	Ruler2 ruler;
	TextView noResultText;
	EditText searchEdit;
	EditText searchResultEdit;
	ListView searchListView;
	ProgressBar progressBar;
	ProgressDialog importProgressDialog;
	ProgressDialog deleteProgressDialog;
	private Map selectedMap;
	private List selectedList;
	/**
	 * Set in onPrepareOptionsMenu and read by menu order 2.
	 */
	private boolean allSelected = false;
	int contactCount = 0;
	/**
	 * Keeps updateBottomBar from replaying the slide-out animation on repeated hide calls, until a
	 * show call clears it.
	 */
	private boolean barHidden = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// set window before set layout
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.simcontacts_activity);
		anchorView = (KeyboardLayout) findViewById(R.id.main_view);
		bottomBar = findViewById(R.id.bottom_bar);
		importButton = (Button) findViewById(R.id.import2phone_sim);
		createButton = (Button) findViewById(R.id.create_btn_sim);
		deleteButton = (Button) findViewById(R.id.delete_sim_contacts);

		titleText = (TextView) findViewById(R.id.title_text);
		centerText = (TextView) findViewById(R.id.list_center_text);
		simListView = (ListView) findViewById(R.id.lv_simcontacts);

		// The same header layout is inflated twice because a view can have only one parent, so
		// each list needs its own instance; afterwards headerView refers to the second one.
		headerView = getLayoutInflater().inflate(R.layout.contacts_top, null);

		headerView.findViewById(R.id.top_hide_view).setVisibility(View.VISIBLE);
		searchEdit = (EditText) headerView.findViewById(R.id.et_search_content);
		simListView.addHeaderView(headerView);
		noResultText = (TextView) findViewById(R.id.no_result_text);
		progressBar = (ProgressBar) findViewById(R.id.global_progressBar);

		headerView = getLayoutInflater().inflate(R.layout.contacts_top, null);

		headerView.findViewById(R.id.top_hide_view).setVisibility(View.VISIBLE);
		searchResultEdit = (EditText) headerView
				.findViewById(R.id.et_search_content);
		searchListView = (ListView) findViewById(R.id.listview_simcontacts_search);
		searchListView.addHeaderView(headerView);
		ruler = (Ruler2) findViewById(R.id.ruler);
		importProgressDialog = new ProgressDialog(this);
		deleteProgressDialog = new ProgressDialog(this);

		// Stays hidden until updateBottomBar or the select-all menu item makes it visible.
		bottomBar.setVisibility(View.GONE);

		simListView.setOnItemClickListener(new ContactItemClickListener(this));
		simListView.setOnScrollListener(new SimScrollListener(this));
		searchListView.setOnScrollListener(new SimSelectedScrollListener(this));
		searchListView.setOnItemClickListener(new SimItemClickListener(this));
		searchListView.setOnTouchListener(new HideKeyboardTouchListener(this));

		createButton.setOnClickListener(new NewSimContactClickListener(this));

		deleteButton.setOnClickListener(new DeleteContactsClickListener(this));
		importButton.setOnClickListener(new ImportClickListener(this));
		searchEdit.addTextChangedListener(new SearchInputWatcher(this));
		searchResultEdit.addTextChangedListener(new ContactSearchWatcher(this));
		searchEdit.setOnFocusChangeListener(new HintFocusListener(this));
		importProgressDialog.setOnKeyListener(new ImportCancelKeyListener(this));

		anchorView.setOnKeyboardStateChangedListener(new ScrollVisibilityListener(this));
		simListView.setOnTouchListener(new TouchHideListener(this));
		// A view keeps a single touch listener, so this replaces the HideKeyboardTouchListener set
		// on searchListView above.
		searchListView.setOnTouchListener(new TouchDismissListener(this));

		importCallback = new SimContactsLoadCallback(this);

		loadCallback = new SimContactsRefreshCallback(this);
		UserLog.submitLog(this, UserLog.UserLogEnum.LOG005);
		if (simContactManager == null) {
			simContactManager = T9Searcher.getInstance(this);
		}
		searchResultAdapter = new SimSearchAdapter(SIMContactsActivity.this,
				displayedContacts);
		searchListView.setAdapter(searchResultAdapter);
		// updateBottomBar and the select-all handler start animations from SlideAnimations, so
		// these are set up before either can run.
		SlideAnimations.initAnimations();
	}

	private boolean loadOnResume = true;

	@Override
	protected void onResume() {
		super.onResume();

		// Skin drawables and colours are reapplied on every resume, so a skin changed elsewhere
		// shows when the user comes back.
		Context context = ContactUtils
				.getSkinContext(getApplicationContext());
		anchorView
				.setBackgroundDrawable(ContactUtils.getSkinDrawable(context,
						"bg_contact_list_x"));
		titleText.setBackgroundDrawable(ContactUtils
				.getSkinDrawable(context, "bg_top_bar"));
		simListView.setSelector(ContactUtils.getSkinDrawable(
				context, "list_selecter_s"));
		simListView.setDivider(ContactUtils.getSkinDrawable(context, "list_divider"));
		centerText.setTextColor(context.getResources().getColor(
				ContactUtils.getSkinResourceId(context,
						"k_green", 2)));
		searchEdit.setBackgroundDrawable(ContactUtils.getSkinDrawable(
				context, "bg_edit_list"));
		searchResultEdit.setBackgroundDrawable(ContactUtils.getSkinDrawable(
				context, "bg_edit_list"));
		searchListView.setSelector(ContactUtils.getSkinDrawable(
				context, "list_selecter_s"));
		searchListView
				.setDivider(ContactUtils.getSkinDrawable(context, "list_divider"));
		importButton.setBackgroundDrawable(ContactUtils.getSkinDrawable(context,
				"sim_import_s"));
		createButton.setBackgroundDrawable(ContactUtils.getSkinDrawable(context,
				"to_add_contacts_selector"));
		deleteButton.setBackgroundDrawable(ContactUtils.getSkinDrawable(context,
				"sim_delete_s"));

		// One reload is skipped after a child activity returns without RESULT_OK. Otherwise
		// ContactLoadTask runs on a new thread while the progress bar shows.
		if (loadOnResume) {
			progressBar.setVisibility(ProgressBar.VISIBLE);
			new Thread(new ContactLoadTask(SIMContactsActivity.this)).start();
		} else {
			loadOnResume = true;
		}
	}

	/**
	 * Search results arrived: the loading bar goes.
	 */
	static void hideProgress(SIMContactsActivity activity) {
		activity.progressBar.setVisibility(View.GONE);
	}

	public final void hideKeyboard() {
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(searchEdit.getWindowToken(), 0);
	}

	// shows the bottom bar and create button, animating them in or (once) out
	public final void updateBottomBar(boolean show) {
		// Both views are made visible before any animation starts; neither is set back to GONE
		// here, even after a slide-out.
		if (bottomBar.getVisibility() != View.VISIBLE) {
			bottomBar.setVisibility(View.VISIBLE);
		}
		if (createButton.getVisibility() != View.VISIBLE) {
			createButton.setVisibility(View.VISIBLE);
		}
		if (show) {
			bottomBar.startAnimation(SlideAnimations.slideInFromLeft);
			createButton.startAnimation(SlideAnimations.slideInFromRight);
			barHidden = false;
		} else if (!barHidden) {
			barHidden = true;
			bottomBar.startAnimation(SlideAnimations.slideOutToLeft);
			createButton.startAnimation(SlideAnimations.slideOutToRight);
		}
	}

	public final void startSelectedImport() {
		// Message 5 carries the count of entries in selectedItems as max. It is queued before the
		// worker thread starts, so the handler gets it ahead of anything the worker later posts to
		// the same handler.
		Message message = new Message();
		message.what = 5;
		message.getData().putInt("max", selectedItems.size());
		handler.sendMessage(message);
		new Thread(new ImportProgressTask(SIMContactsActivity.this)).start();
	}

	public final void startSearchImport() {
		// Same sequence as startSelectedImport, but it counts selectedSearchItems and runs
		// SelectedImportTask for selections made in the search list.
		Message message = new Message();
		message.what = 5;
		message.getData().putInt("max", selectedSearchItems.size());
		handler.sendMessage(message);
		new Thread(new SelectedImportTask(SIMContactsActivity.this)).start();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request codes 2000 and 2001 both drop all selections. RESULT_OK lets the next onResume
		// reload, and any other result makes it skip one reload. onActivityResult runs before
		// onResume when the child closes, so the flag is set in time.
		switch (requestCode) {

		case 2000: {
			selectedItems.clear();
			selectedSearchItems.clear();
			if (resultCode == RESULT_OK) {
				loadOnResume = true;
			} else {
				loadOnResume = false;
			}
			break;
		}
		case 2001: {
			selectedItems.clear();
			selectedSearchItems.clear();
			if (resultCode == RESULT_OK) {
				loadOnResume = true;
			} else {
				loadOnResume = false;
				// With no reload coming, the adapter is told to redraw so that the cleared
				// selections show.
				contactAdapter.notifyDataSetChanged();
			}

			break;
		}
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {

		case KeyEvent.KEYCODE_BACK: {
			// Back first clears a non-empty search box and consumes the key; only Back on an empty
			// box reaches the default handling.
			String value = searchEdit.getText().toString();
			if (value != null && !value.equals("")) {
				searchEdit.setText(null);
				return true;
			} else {
				break;
			}
		}
		}
		return super.onKeyDown(keyCode, event);
	}

	public final void refreshContactList() {
		groupedContacts = ContactUtils.groupContacts(contacts);
		ContactUtils.sortContacts(contacts);
		contactAdapter.notifyDataSetChanged();
		// The hint shows contactCount as the total number of contacts. Clearing importMode makes
		// the next loadContacts take the full-reload path.
		searchEdit.setHint("共有" + contactCount + "个联系人");
		importMode = false;
	}

	/**
	 * Synchronized, so two callers cannot both find no running import task and each start one. In
	 * import mode a running ContactSearchTask is not restarted and reloadPending is set instead.
	 * Otherwise a new task searches simContactManager for searchKeyword and reports to
	 * importCallback.
	 */
	final synchronized void loadContacts() {
		if (importMode) {
			if (importTask != null
					&& importTask.getStatus() == AsyncTask.Status.RUNNING) {
				reloadPending = true;
			} else {
				reloadPending = false;
				SearchQuery searchQuery = new SearchQuery();
				searchQuery.text = searchKeyword;
				importTask = new ContactSearchTask();
				importTask.cancel();
				importTask.index = simContactManager;
				importTask.setCallback(importCallback);
				importTask.execute(searchQuery);

			}

		} else {
			// Outside import mode, reloadPending is set before delegating; loadSimContacts drops
			// the call if a ResetSearchTask is still running.
			reloadPending = true;
			loadSimContacts();
		}

	}

	final void loadSimContacts() {
		// Runs only outside import mode and when no earlier ResetSearchTask is running; otherwise
		// the call does nothing. The task runs without a query and reports to loadCallback.
		if (!importMode == true
				&& (loadTask == null || loadTask.getStatus() != AsyncTask.Status.RUNNING)) {
			loadTask = new ResetSearchTask();
			loadTask.cancel();
			loadTask.index = simContactManager;
			loadTask.setCallback(loadCallback);
			loadTask.execute();
		}

	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		// The menu is cleared and inflated again on every prepare, so it follows batchMode: the
		// batch menu outside batch mode, and the quit menu with a select-all item inside it.
		menu.clear();
		MenuInflater inflater = getMenuInflater();
		if (!batchMode) {
			inflater.inflate(R.menu.sim_contacts_batch_menu, menu);
		} else {

			inflater.inflate(R.menu.sim_contacts_batch_quit_menu, menu);
			MenuItem menuItem = menu.findItem(R.id.selected_all);

			// allSelected means "the next tap selects everything", not "everything is selected".
			// It is true when neither selection map covers all the contacts shown.
			int shown = searchMode ? displayedContacts.size() : contacts.size();
			// For example, with 4 contacts shown and selectedItems holding 4 keys, the second test
			// fails, so allSelected becomes false and the item offers unselect-all.
			if (selectedSearchItems.size() != shown
					&& selectedItems.size() != shown) {// 表示没有全选,要执行全选的操作
				allSelected = true;
				menuItem.setIcon(R.drawable.menu_all);
				menuItem.setTitle(R.string.btn_select_all);
			} else {
				allSelected = false;
				menuItem.setIcon(R.drawable.menu_unselect);
				menuItem.setTitle(R.string.btn_unselect_all);
			}
		}
		return super.onPrepareOptionsMenu(menu);
	}

	@Override
	public boolean onMenuItemSelected(int featureId, MenuItem item) {

		// Items are told apart by the order value from the menu resource, not by id: 1 enters
		// batch mode, 2 selects or unselects all, and 3 leaves batch mode.
		switch (item.getOrder()) {

		case 1:
			batchMode = true;

			selectedList = new ArrayList();
			selectedList.clear();

			contactAdapter.notifyDataSetChanged();

			if (searchResultAdapter != null) {
				searchResultAdapter.notifyDataSetChanged();
			}

			break;
		case 2:
			if (bottomBar.getVisibility() != View.VISIBLE) {
				bottomBar.setVisibility(View.VISIBLE);
			}
			// allSelected was set by onPrepareOptionsMenu when the menu was shown, so this branch
			// matches the title the user just tapped.
			if (allSelected) {

				selectedMap = new HashMap();
				selectedMap.clear();

				for (int i = 0; i < (searchMode ? displayedContacts.size() : contacts.size()); i++) {
					// Keys are 1-based because each list has a header at position 0. For example,
					// 3 contacts shown give keys 1, 2 and 3.
					selectedMap.put(i + 1, true);
				}

				if (searchMode) {

					selectedSearchItems.clear();
					selectedSearchItems.putAll(selectedMap);

				} else {

					selectedItems.clear();
					selectedItems.putAll(selectedMap);
				}

				bottomBar.startAnimation(SlideAnimations.slideInFromLeft);

			} else {

				// Unselect-all clears only the map for the list now shown and leaves the other
				// list's selections as they are.
				if (searchMode) {
					selectedSearchItems.clear();
				} else {
					selectedItems.clear();
				}

				bottomBar.startAnimation(SlideAnimations.slideOutToLeft);
			}
			break;

		case 3:
			batchMode = false;
			contactAdapter.notifyDataSetChanged();
			if (searchResultAdapter != null) {
				searchResultAdapter.notifyDataSetChanged();
			}
			if (selectedList != null) {
				selectedList.clear();
			}
			break;
		}

		// Runs after every item, including orders the switch does not handle.
		contactAdapter.notifyDataSetChanged();
		return super.onMenuItemSelected(featureId, item);
	}

	/**
	 * Search index used by both load tasks; onCreate obtains it from T9Searcher.getInstance.
	 */
	private T9Searcher simContactManager;
	SimContactsAdapter contactAdapter;

	/**
	 * Created when the activity is constructed; startSelectedImport and startSearchImport post
	 * their message 5 here.
	 */
	Handler handler = new ContactsMessageHandler(this);
}
