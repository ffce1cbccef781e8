/*
 * Lets the user pick a contact for the screen that started it and returns or forwards the choice
 * according to the "come_from" extra. onCreate wires both lists, their search headers and the
 * click, scroll and search listeners; each onResume reapplies the skin and starts a refresh
 * thread. loadContacts fills allContacts from the application cache or a fresh query, filters it
 * per source into filteredContacts and signals uiHandler. A tap reaches onContactSelected, which
 * finishes the activity with a result or opens another screen. Photo loading runs on a shared
 * three-thread pool, and reloadList runs one search task at a time, using pendingReload to note a
 * refresh asked for while one is busy.
 */
package com.app.contacts;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.AbsListView.OnScrollListener;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talbenia.contact.adapter.ChoiceContactsAdapter;
import com.talbenia.contact.adapter.ChoiceContactsAdapter2;
import com.talbenia.contact.model.ContactDetail;
import com.talbenia.contact.model.Favorite;
import com.talbenia.contact.model.ItemHigh;
import com.talbenia.contact.search.BaseSearchTask;
import com.talbenia.contact.search.ContactSearchTask;
import com.talbenia.contact.search.PinyinSearchIndex;
import com.talbenia.contact.search.ResetSearchTask;
import com.talbenia.contact.search.SearchCallback;
import com.talbenia.contact.search.SearchQuery;
import com.talbenia.contact.util.ContactUtils;
import com.talbenia.contact.util.GlobalProperties;
import com.talbenia.contact.util.ChoiceContactsHeaderSearchWatcher;
import com.galvovel.contacts.ui.SlideAnimations;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ChoiceContactsActivity extends BaseActivity {

	public ListView contactList = null;

	public ListView searchResultList = null;

	public TextView centerText;

	public int groupMode = 0;

	public ChoiceContactsAdapter listAdapter;

	public ChoiceContactsAdapter2 contactAdapter = null;

	/**
	 * Passed to ContactUtils.sortContacts on every load and cleared at the start of loadContacts.
	 */
	public Map selectionMap = new HashMap();

	/**
	 * Replaced by a new list from ContactUtils.queryAllContacts when the application cache is
	 * empty, so it is not always the same list object.
	 */
	public List allContacts=new LinkedList();

	/**
	 * Null until loadContacts finishes a switch case that matches sourceType.
	 */
	public List filteredContacts;

	public int scrollState;

	private int quickNumber;

	String[] phoneNumbers;

	/**
	 * 保存联系人的名字和电话号码
	 */
	String selectedName, selectedNumber;

	/**
	 * 联系人界面列表里当前选择的位置
	 */
	public int selectedPosition = -1;
	/**
	 * Cleared together with selectedPosition and selectionMap at the start of each load.
	 */
	public List selectedItems = new ArrayList();
	Button confirmButton, cancelButton;
	/** 全选复选框 **/
	private CheckBox selectAllBox = null;
	/**
	 * 上一层Activity传过来的值，表明是在哪一条过来的
	 */
	int sourceType = -1;
	/** 正在加载标志 **/
	boolean isLoading = false;
	/** 点击来自哪个列表：0 联系人列表，1 搜索结果列表 **/
	int listSource = 0;
	private RelativeLayout rootLayout = null;
	private TextView titleText = null;
	/** 是否显示所有的号码 **/
	public boolean showAllNumbers = false;
	/**
	 * Each ImageView here must carry its contact id as an Integer tag, because loadImage casts the
	 * tag.
	 */
	public List imageViews = new ArrayList();
	public Map imageTagMap = new HashMap();

	boolean searchActive = false;
	public String searchKey = "";

	// 加入联系人搜索框功能
	public EditText searchEdit;

	public EditText headerSearchEdit;

	public View rulerView = null;

	public ChoiceContactsHeaderSearchWatcher contactHelper = null;

	// 搜索帮助数据
	private PinyinSearchIndex dataSource;
	/**
	 * Selects the path in reloadList: true runs a ContactSearchTask over searchKey, false runs a
	 * ResetSearchTask.
	 */
	boolean useSearchTask = false;
	// 搜索任务
	BaseSearchTask currentTask;
	/**
	 * Set when a reload is asked for while a task is busy. The no-search path always sets it.
	 */
	boolean pendingReload = false;
	private SearchCallback contactCallback, loadCallback;
	private BaseSearchTask loadTask;
	public List pendingItems = null;
	int pendingCount = 0;

	/**
	 * Takes the "come_from" extra as sourceType, defaulting to -1, and takes "quick_number",
	 * defaulting to 1. Confirm, cancel and the search result list start hidden.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.choice_contacts_activity);
		sourceType = getIntent().getIntExtra("come_from", -1);
		quickNumber = getIntent().getIntExtra("quick_number", 1);
		globals = (GlobalProperties) getApplication();
		contactList = (ListView) findViewById(R.id.choice_contacts_listview);
		searchResultList = (ListView) findViewById(R.id.lv_search_result);
		centerText = (TextView) findViewById(R.id.list_center_text);
		confirmButton = (Button) findViewById(R.id.confirm_choice);
		cancelButton = (Button) findViewById(R.id.cancel_choice);
		rootLayout = (RelativeLayout) findViewById(R.id.rl_root);
		titleText = (TextView) findViewById(R.id.title_text);
		rulerView = findViewById(R.id.ruler);
		confirmButton.setVisibility(View.INVISIBLE);
		cancelButton.setVisibility(View.INVISIBLE);
		searchResultList.setVisibility(View.GONE);

		// 加入搜索框
		LayoutInflater inflater = getLayoutInflater();
		// Each list gets its own inflated copy of contacts_top, because a view can be the header
		// of only one ListView. Only the main list's edit box gets a text watcher here.
		View headerView = inflater.inflate(R.layout.contacts_top, null);
		searchEdit = (EditText) headerView.findViewById(R.id.et_search_content);
		contactList.addHeaderView(headerView);
		// 添加搜索栏位
		View headerView2 = inflater.inflate(R.layout.contacts_top, null);
		headerSearchEdit = (EditText) headerView2
				.findViewById(R.id.et_search_content);
		searchResultList.addHeaderView(headerView2);

		searchResultList.setOnScrollListener(new ChoiceContactsSearchScrollListener(
				this));
		searchResultList
				.setOnItemClickListener(new ChoiceContactsAltItemClickListener(
						this));
		contactList
				.setOnItemClickListener(new ChoiceContactsItemClickListener(
						this));
		contactList.setOnScrollListener(new ChoiceContactsScrollListener(this));
		confirmButton.setOnClickListener(new ChoiceContactsConfirmClickListener(
				this));
		cancelButton.setOnClickListener(new ChoiceContactsCancelClickListener(
				this));

		// 加入联系人搜索框,添加文字变化
		searchEdit.addTextChangedListener(new ChoiceContactsSearchWatcher(this));
		SlideAnimations.initAnimations();
		// The search index is fetched from its getInstance factory once and kept for every later
		// reloadList call.
		if (dataSource == null) {
			dataSource = PinyinSearchIndex.getInstance(this);
		}
		// contactCallback goes to ContactSearchTask and loadCallback goes to ResetSearchTask in
		// reloadList.
		contactCallback = new ChoiceContactsLoadCallback(this);
		loadCallback = new ChoiceContactsCallback(this);

	}

	/**
	 * The skin is read again on every resume, so a change made while the activity was hidden is
	 * shown when it returns.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		// 设置皮肤
		Context skinContext = ContactUtils.getSkinContext(getApplicationContext());
		rootLayout.setBackgroundDrawable(ContactUtils.getSkinDrawable(skinContext,
				"bg_contact_list_x"));
		titleText.setBackgroundDrawable(ContactUtils.getSkinDrawable(skinContext,
				"bg_top_bar"));
		int color = ContactUtils.getSkinResId(skinContext, "k_green", 2);
		centerText.setTextColor(skinContext.getResources().getColor(color));
		contactList.setDivider(ContactUtils.getSkinDrawable(skinContext, "list_divider"));
		contactList.setSelector(ContactUtils.getSkinDrawable(skinContext, "list_selecter_s"));// 设置listview的选择器
		confirmButton.setBackgroundDrawable(ContactUtils.getSkinDrawable(skinContext,
				"edit_left_selector"));
		cancelButton.setBackgroundDrawable(ContactUtils.getSkinDrawable(skinContext,
				"edit_right_selector"));
		searchEdit.setCompoundDrawablesWithIntrinsicBounds(ContactUtils
				.getSkinDrawable(skinContext, "search_left"), null, null, null);// 设置左侧图片
		searchEdit.setBackgroundDrawable(ContactUtils.getSkinDrawable(skinContext,
				"bg_edit_list"));
		headerSearchEdit.setCompoundDrawablesWithIntrinsicBounds(ContactUtils
				.getSkinDrawable(skinContext, "search_left"), null, null, null);
		headerSearchEdit.setBackgroundDrawable(ContactUtils.getSkinDrawable(skinContext,
				"bg_edit_list"));
		// The scroll state is reset to idle before the refresh thread starts, and the thread is
		// started again on every resume.
		scrollState = OnScrollListener.SCROLL_STATE_IDLE;
		Thread load = new Thread(new ChoiceContactsRefreshTask(this));
		load.start();
	}

	private GlobalProperties globals;

	/**
	 * 加载联系人信息列表
	 */
	public final void loadContacts() {
		selectedItems.clear();
		selectedPosition = -1;
		selectionMap.clear();
		allContacts.clear();
        // Uses the cached contacts when the cache holds any. Otherwise it queries all contacts and
        // refills the cache with the result, so the next load skips the query.
        if(globals.cachedContacts!=null&&globals.cachedContacts.size()!=0){
        	allContacts.addAll(globals.cachedContacts);
        	
        }else{
        	allContacts=ContactUtils.queryAllContacts(this);
        	globals.cachedContacts.clear();
        	globals.cachedContacts.addAll(allContacts);
        }
		switch (sourceType) {
		case 0:
		case 1:
			filteredContacts = ContactUtils.sortContacts(allContacts,
					selectionMap, false, false);
			groupMode = 0;
			break;
		// For source 2, each contact is copied with clone(). Every number is compared in the form
		// given by formatNumber, and only numbers not in the "blacknumber" extra are kept. For
		// example, if a contact has numbers A and B and only A is listed, the copy keeps only B;
		// if both are listed, the contact is dropped. Contacts with no numbers are skipped.
		case 2:
			final List blacklist = getIntent().getExtras().getStringArrayList(
					"blacknumber");
			List contacts = new ArrayList();
			for (Iterator iterator = allContacts.iterator(); iterator
					.hasNext();) {
				ContactDetail contact = (ContactDetail) iterator.next();
				ContactDetail copy = contact.clone();
				if (copy.getPhones() == null || copy.getPhones().size() == 0)
					continue;
				List phonetValueList = new ArrayList();
				List phones = new ArrayList();
				for (Iterator iterator2 = copy.getPhones().iterator(); iterator2
						.hasNext();) {
					ItemHigh phone = (ItemHigh) iterator2.next();
					String str = ContactUtils.formatNumber(phone.getItem());
					phonetValueList.add(str);
					if (!blacklist.contains(str)) {
						phones.add(phone);
					}
				}
				if (!blacklist.containsAll(phonetValueList)) {
					copy.setPhones(phones);
					contacts.add(copy);
				}
			}
			filteredContacts = ContactUtils.sortContacts(contacts,
					selectionMap, false, false);
			groupMode = 0;
			break;
		// For sources 3 and 4, a contact is left out when its getName() value appears in the
		// "staredList" or "aboutList" extra.
		case 3:
			final List staredList = getIntent().getExtras().getStringArrayList(
					"staredList");
			contacts = new ArrayList();
			for (Iterator iterator = allContacts.iterator(); iterator
					.hasNext();) {
				ContactDetail contact = (ContactDetail) iterator.next();
				if (!staredList.contains(contact.getName())) {
					contacts.add(contact);
				}
			}
			filteredContacts = ContactUtils.sortContacts(contacts,
					selectionMap, false, false);
			groupMode = 0;
			break;
		case 4:
			final List aboutList = getIntent().getExtras().getStringArrayList(
					"aboutList");
			contacts = new ArrayList();
			for (Iterator iterator = allContacts.iterator(); iterator
					.hasNext();) {
				ContactDetail contact = (ContactDetail) iterator.next();
				if (!aboutList.contains(contact.getName())) {
					contacts.add(contact);
				}
			}
			filteredContacts = ContactUtils.sortContacts(contacts,
					selectionMap, false, false);
			groupMode = 0;
			break;
		// Leaves out every contact whose getExtras() holds the "groupid" extra (default 0). The
		// Integer is unboxed for the == test.
		case 5:
			int groupId = getIntent().getIntExtra("groupid", 0);
			contacts = new ArrayList();
			for (Iterator iterator = allContacts.iterator(); iterator
					.hasNext();) {
				ContactDetail contact = (ContactDetail) iterator.next();
				boolean isInHisGroup = false;
				for (Iterator iterator2 = contact.getExtras().iterator(); iterator2
						.hasNext();) {
					Integer id = (Integer) iterator2.next();
					if (id == groupId) {
						isInHisGroup = true;
					}
				}
				if (!isInHisGroup) {
					contacts.add(contact);
				}
			}
			filteredContacts = ContactUtils.sortContacts(contacts,
					selectionMap, false, false);
			// groupMode 1 is set here and by sources 6 to 8; sources 0 to 4 use 0.
			groupMode = 1;
			break;
		// Produces one entry per phone number. A contact with three numbers becomes three clones
		// with one number each, and contacts without numbers are skipped. Sources 7 and 8 run the
		// same steps.
		case 6:
			// 无号码的联系人、电话号码分开展示
			contacts = new ArrayList();
			for (Iterator iterator = allContacts.iterator(); iterator
					.hasNext();) {
				ContactDetail contact = (ContactDetail) iterator.next();
				if (contact.getPhones() == null
						|| contact.getPhones().size() == 0)
					continue;
				for (Iterator iterator2 = contact.getPhones().iterator(); iterator2
						.hasNext();) {
					ItemHigh phone = (ItemHigh) iterator2.next();
					ContactDetail copy = contact.clone();
					List phonetValueList = new ArrayList();
					phonetValueList.add(phone);
					copy.setPhones(phonetValueList);
					contacts.add(copy);
				}
			}
			filteredContacts = ContactUtils.sortContacts(contacts,
					selectionMap, false, false);
			groupMode = 1;
			// Only these cases set showAllNumbers, and loadContacts never clears it.
			showAllNumbers = true;
			break;
		case 7:
			// 无号码的联系人、电话号码分开展示

			contacts = new ArrayList();
			for (Iterator iterator = allContacts.iterator(); iterator
					.hasNext();) {
				ContactDetail contact = (ContactDetail) iterator.next();
				if (contact.getPhones() == null
						|| contact.getPhones().size() == 0)
					continue;
				for (Iterator iterator2 = contact.getPhones().iterator(); iterator2
						.hasNext();) {
					ItemHigh phone = (ItemHigh) iterator2.next();
					ContactDetail copy = contact.clone();
					List phonetValueList = new ArrayList();
					phonetValueList.add(phone);
					copy.setPhones(phonetValueList);
					contacts.add(copy);
				}
			}
			filteredContacts = ContactUtils.sortContacts(contacts,
					selectionMap, false, false);
			groupMode = 1;
			showAllNumbers = true;
			break;
		case 8:
			// 无号码的联系人、电话号码分开展示
			contacts = new ArrayList();
			for (Iterator iterator = allContacts.iterator(); iterator
					.hasNext();) {
				ContactDetail contact = (ContactDetail) iterator.next();
				if (contact.getPhones() == null
						|| contact.getPhones().size() == 0)
					continue;
				for (Iterator iterator2 = contact.getPhones().iterator(); iterator2
						.hasNext();) {
					ItemHigh phone = (ItemHigh) iterator2.next();
					ContactDetail copy = contact.clone();
					List phonetValueList = new ArrayList();
					phonetValueList.add(phone);
					copy.setPhones(phonetValueList);
					contacts.add(copy);
				}
			}
			filteredContacts = ContactUtils.sortContacts(contacts,
					selectionMap, false, false);
			groupMode = 1;
			showAllNumbers = true;
			break;
		}
		// Tells ChoiceContactsHandler that loading has finished. uiHandler was created when the
		// activity was constructed, so the message is handled on that thread's looper.
		uiHandler.sendEmptyMessage(1);
	}

	/**
	 * location indexes the list that was tapped. Source 1 hands the choice on to
	 * EditContactsActivity together with the "phone2" extra. Source 3 returns a Favorite. Source 4
	 * returns single-entry id and name lists. Sources 0 and 2 pick a number first.
	 */
	public final void onContactSelected(int location, List contacts) {
		if (sourceType == 1) {
			ContactDetail c = (ContactDetail) contacts.get(location);
			Intent intent = new Intent(ChoiceContactsActivity.this,
					EditContactsActivity.class);
			intent.putExtra("name", c.getPhone());
			intent.putExtra("id", c.getName());
			// 放入进入联系人界面时，电话号码
			String phoneNumber = getIntent().getStringExtra("phone2");
			intent.putExtra("contacts_phone", phoneNumber);
			startActivity(intent);
			finish();
		} else if (sourceType == 3) {
			// 收藏联系人情景下的选择联系人操作
			ContactDetail c = (ContactDetail) contacts.get(location);
			// When canAddFavorite refuses, the result code is 0 (RESULT_CANCELED) and no data is
			// sent. In both branches the activity finishes.
			if (!ContactUtils.canAddFavorite(this, c.getName())) {
				setResult(0);
			} else {
				Favorite favoriteFriend = new Favorite();
				favoriteFriend.setRawContactsId(c.getName());
				favoriteFriend.setContactsHeadImg(c.getStatus());
				favoriteFriend.setContactsName(c.getPhone());
				favoriteFriend.setContactsPhone(c.getPhones());
				favoriteFriend.setSex(c.getEmail());
				favoriteFriend.setSortKey(c.getRemark());
				favoriteFriend.setNamePinyin(c.getSortKey());
				favoriteFriend.setContactType(c.getPinyin());
				Intent in = new Intent();
				in.putExtra("favorite", favoriteFriend);
				setResult(Activity.RESULT_OK, in);
			}
			finish();
		} else if (sourceType == 4) {
			ArrayList id = new ArrayList();
			ArrayList name = new ArrayList();
			ContactDetail c = (ContactDetail) contacts.get(location);
			id.add(c.getName());
			name.add(c.getPhone());
			Intent in = new Intent();
			in.putStringArrayListExtra("idList", id);
			in.putStringArrayListExtra("nameList", name);
			setResult(Activity.RESULT_OK, in);
			finish();
		} else if (sourceType == 0
				|| sourceType == 2) {
			ContactDetail c = (ContactDetail) contacts.get(location);
			if (c == null)
				return;
			selectedName = c.getPhone();
			List<ItemHigh> phones = c.getPhones();
			// With more than one number the user chooses one in a dialog handled by
			// ChoiceDialogClickListener. With exactly one number it is returned at once. With no
			// numbers nothing happens and the activity stays open.
			if (phones != null && phones.size() > 1) {
				phoneNumbers = new String[phones.size()];
				for (int j = 0; j < phones.size(); j++) {
					// 处理器有序地访问每一个号码
					phoneNumbers[j] = phones.get(j).getItem();
				}
				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				builder.setTitle("选择号码");
				builder.setItems(phoneNumbers, new ChoiceDialogClickListener(this));
				builder.show();
			} else if (phones != null && phones.size() == 1) {
				selectedNumber = phones.get(0).getItem();
				returnResult();
			}
		}
	}

	/**
	 * Uses selectedName and selectedNumber, which must be set first. Source 0 also echoes
	 * quick_number. Any other source still returns RESULT_OK, but with an empty intent.
	 */
	public final void returnResult() {
		Intent intent = new Intent();
		/**
		 * 根据来源，保存结果到不同的KEY值
		 */
		switch (this.sourceType) {
		case 0:
			intent.putExtra("number", selectedNumber);
			intent.putExtra("name", selectedName);
			intent.putExtra("quick_number", quickNumber);// 来电提醒快捷操作
			break;
		case 2:
			intent.putExtra("number", selectedNumber);
			intent.putExtra("name", selectedName);
		}
		setResult(RESULT_OK, intent);
		finish();
	}

	// 返回键时关闭搜索结果，回到联系人列表
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean ret;
		// Back while search results are shown is consumed here. It clears the query, shows the
		// full list and ruler again, and puts the contact count in the hint, for example
		// "共有120个联系人" for 120 contacts. Any other key goes to the superclass.
		if (KeyEvent.KEYCODE_BACK == keyCode
				&& searchResultList.getVisibility() == View.VISIBLE) {
			searchEdit.setText("");
			contactList.setVisibility(View.VISIBLE);
			rulerView.setVisibility(View.VISIBLE);
			searchResultList.setVisibility(View.GONE);
			searchEdit.setHint("共有" + allContacts.size() + "个联系人");
			ret = true;
		} else {
			ret = super.onKeyDown(keyCode, event);
		}

		return ret;
	}

	/**
	 * 
	 * 开启图片加载任务
	 */
	public final void loadAllImages() {
		for (Iterator iterator = imageViews.iterator(); iterator.hasNext();) {
			ImageView imageView = (ImageView) iterator.next();
			loadImage(imageView);
		}
	}

	/**
	 * A tag of 0 means there is no photo to load, so no task is queued.
	 */
	public final void loadImage(ImageView c) {
		int contactId = (Integer) c.getTag();
		if (contactId != 0) {
			ChoiceContactImageTask task = new ChoiceContactImageTask(this,
					contactId, c);
			// The pool is static and shared by every instance. It is created lazily under the
			// class lock, so stopImageLoading and loadImage cannot race on it.
			synchronized (ChoiceContactsActivity.class) {
				if (threadPool == null) {
					threadPool = Executors.newFixedThreadPool(3);
				}
				threadPool.execute(task);
			}
		}
	}

	private static ExecutorService threadPool;

	public final void stopImageLoading() {
		synchronized (ChoiceContactsActivity.class) {
			if (threadPool != null) {
				// shutdownNow interrupts running photo tasks and drops queued ones. Setting the
				// field to null makes the next loadImage build a fresh pool, because a shut-down
				// executor rejects new tasks.
				threadPool.shutdownNow();
				// 重置threadPool，启动任务的时候再初始化
				threadPool = null;
			}
		}
		// Also drops any message 110 still queued, so no photo update from the stopped tasks is
		// handled.
		uiHandler.removeMessages(110);
	}

	Handler uiHandler = new ChoiceContactsHandler(this);

	/**
	 * 刷新列表
	 */
	public final synchronized void reloadList() {
		if (useSearchTask) {
			if (currentTask != null
					&& currentTask.getStatus() == AsyncTask.Status.RUNNING) {
				pendingReload = true;
			} else {
				pendingReload = false;
				SearchQuery query = new SearchQuery();
				query.text = searchKey;
				currentTask = new ContactSearchTask();
				currentTask.cancel();
				currentTask.index = dataSource;
				currentTask.setCallback(contactCallback);
				currentTask.execute(query);
			}
		} else {
			// Set before checking loadTask. A reload asked for while a ResetSearchTask runs starts
			// no new task and only leaves this flag set.
			pendingReload = true;
			if (!useSearchTask
					&& (loadTask == null || loadTask.getStatus() != AsyncTask.Status.RUNNING)) {
				loadTask = new ResetSearchTask();
				loadTask.cancel();
				loadTask.index = dataSource;
				loadTask.setCallback(loadCallback);
				loadTask.execute();
			}
		}
	}

}
