/*
 * Shows the phone's contacts as an indexed, sorted list, with a second list for search results and
 * helpers for dialing, texting, deleting and importing SIM contacts. onResume compares the SIM
 * serial with a saved one: a new serial offers a SIM import, otherwise loadContactsIfNeeded either
 * starts a load thread or copies appProps.cachedContacts into displayedContacts and calls
 * loadContacts to index, sort and bind it. Searches run as AsyncTasks over one shared
 * PinyinSearchIndex. startSearch runs a ContactSearchTask when searchEnabled is set, and otherwise
 * a ResetSearchTask reporting to backupCallback. Avatar loads share one static pool of three
 * threads.
 */
package com.app.contacts;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.Toast;

import com.galvovel.contacts.ui.KeyboardLayout;
import com.galvovel.contacts.ui.SlideAnimations;
import com.talbenia.contact.adapter.ContactListAdapter;
import com.talbenia.contact.adapter.ContactSearchAdapter;
import com.talbenia.contact.model.ContactDetail;
import com.talbenia.contact.model.ContactsItem;
import com.talbenia.contact.search.BaseSearchTask;
import com.talbenia.contact.search.PinyinSearchIndex;
import com.talbenia.contact.search.ResetSearchTask;
import com.talbenia.contact.search.SearchCallback;
import com.talbenia.contact.search.ContactSearchTask;
import com.talbenia.contact.search.SearchQuery;
import com.talbenia.contact.util.BlacklistDao;
import com.talbenia.contact.util.ContactUtils;
import com.talbenia.contact.util.GlobalProperties;
import com.talbenia.contact.util.UserLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 显示联系人列表的Activity
 *
 */
public class ContactsListActivity extends BaseActivity implements
        View.OnClickListener {

    /**
     * Taken from the parent DialActivity in onCreate, so this activity only works when hosted
     * inside that activity.
     */
    private TabHost tabHost;
    private List pendingContacts = new ArrayList();
    public ListView contactsListView = null;
    public TextView letterOverlay = null;
    /**
     * Filled by ContactUtils.indexContacts in loadContacts and read again by sortContacts there
     * and in refreshContactList, so both methods sort against the same index.
     */
    public Map indexMap = new HashMap();
    private Map tagMap = new HashMap();
    public EditText backupSearchEdit = null;
    private KeyboardLayout rootLayout = null;
    private LayoutInflater inflater = null;
    private AlertDialog dialog = null;
    WindowManager windowManager;
    private Button searchOnlineButton;
    ProgressDialog importDialog = null;

    boolean needReload = false;
    /**
     * Starts true although the overlay is created invisible, so the first hideLetterOverlay call
     * still runs its hide branch and leaves the flag false.
     */
    boolean overlayShown = true;
    public Button addButton, favoriteButton;
    ContactsListRefreshRunnable itemHandler = new ContactsListRefreshRunnable(
            this);
    String lastKeyword = "";
    public List avatarViews = new ArrayList();

    public Map tagCache = new HashMap();
    private BlacklistDao changeListener = new BlacklistDao(this);
    /**
     * Static, so every instance of this activity shares one pool. loadAvatar creates it lazily and
     * shutdownAvatarExecutor sets it back to null, so the next loadAvatar builds a fresh pool.
     */
    private static ExecutorService avatarExecutor;
    public EditText searchEdit;

    /**
     * Backs contactsAdapter. loadContacts and refreshContactList replace it with new list objects,
     * which is why each of them passes the result to setList again. Context-menu positions index
     * into it after subtracting one for the header row.
     */
    public List<ContactDetail> displayedContacts = new LinkedList<ContactDetail>();
    private List pendingList = new LinkedList();

    public com.talbenia.contact.util.SearchTextWatcher prefsHelper = null;
    public GlobalProperties appProps = null;

    boolean resumeFlag = true;
    private int unusedIndex = 0;

    public int count = 0;
    boolean busy = false;
    ArrayList buffer = new ArrayList();
    /**
     * The query text that startSearch copies into each SearchQuery.
     */
    public String searchText = "";
    /**
     * Set when a search request arrives while a ContactSearchTask is running or while
     * searchEnabled is false, and cleared when a ContactSearchTask is actually started.
     */
    boolean searchPending = false;
    /**
     * Chooses the branch in startSearch: true runs ContactSearchTask, false runs the backup task
     * instead. cancelSearchTask clears it.
     */
    boolean searchEnabled = false;
    /** 长按的联系人的第一个号码，供拨号/发短信 */
    String phoneNumber = null;
    private boolean sortEnabled = true;

    /**
     * 联系人数据采用的适配器
     */
    private ContactListAdapter contactsAdapter;

    public ContactSearchAdapter searchAdapter;
    public ListView searchListView;
    public LinearLayout noResultView;
    public SortView sortView;
    private SearchCallback searchCallback;
    private SearchCallback backupCallback;
    /**
     * Singleton index handed to both search tasks. cancelSearchTask sets its cancelled flag when
     * it stops a running backup task.
     */
    private PinyinSearchIndex contactsQuery;
    BaseSearchTask searchTask;
    private BaseSearchTask backupTask;
    /**
     * Reused for two inflations, so after onCreate it refers only to the header of the
     * search-result list.
     */
    private View headView;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.contactslist_activity);
        // The cast fails unless the parent activity is a DialActivity.
        tabHost = ((DialActivity) getParent()).tabHost;
        appProps = (GlobalProperties) getApplication();
        windowManager = (WindowManager) this.getSystemService(Context.WINDOW_SERVICE);
        initLetterOverlay();
        addButton = (Button) findViewById(R.id.btn_add);
        contactsListView = (ListView) findViewById(R.id.lv_contacts);
        searchOnlineButton = (Button) findViewById(R.id.search_online);
        rootLayout = (KeyboardLayout) findViewById(R.id.rl_root);
        progressBar = (ProgressBar) findViewById(R.id.global_progressBar);
        // The list's context-menu listener is set again further down to a
        // ContactListContextMenuListener, and that later one is the listener that stays.
        contactsListView.setOnCreateContextMenuListener(this);
        searchListView = (ListView) findViewById(R.id.search_contacts_listview);
        inflater = LayoutInflater.from(this);
        //搜索框
        sortView = (SortView) findViewById(R.id.sortview);
        // Each list gets its own inflated contacts_top header. searchEdit lives in the main list's
        // header and backupSearchEdit in the search list's header. These headers shift adapter
        // positions by one.
        headView = inflater.inflate(R.layout.contacts_top, null);
        searchEdit = (EditText) headView.findViewById(R.id.et_search_content);
        headView.setVisibility(View.VISIBLE);
        contactsListView.addHeaderView(headView);
        noResultView = (LinearLayout) findViewById(R.id.search_contacts_no_result);
        headView = inflater.inflate(R.layout.contacts_top, null);
        backupSearchEdit = (EditText) headView.findViewById(R.id.et_search_content);
        searchListView.addHeaderView(headView);
        addButton.setVisibility(View.VISIBLE);
        favoriteButton = (Button) findViewById(R.id.contact_favorite);
        favoriteButton.setOnClickListener(this);
        searchOnlineButton.setOnClickListener(this);
        // Giving the root view focus here keeps the header search box from holding focus when the
        // screen first appears.
        rootLayout.setFocusableInTouchMode(true);
        rootLayout.setFocusable(true);
        rootLayout.requestFocus();
        addButton.setOnClickListener(this);
        rootLayout.setOnKeyboardStateChangedListener(new ContactsListVisibilityListener(this));

        searchListView
                .setOnItemClickListener(new ContactSearchItemClickListener(this));

        // postHandler is a field initializer, so it already exists here even though it is declared
        // lower in the class. The posted runnable runs after onCreate returns.
        postHandler.post(new ShowFloatingViewRunnable(this));
        searchListView
                .setOnItemLongClickListener(new ContactLongClickListener(this));
        searchListView
                .setOnTouchListener(new ContactsListTouchListener(this));
        searchListView
                .setOnScrollListener(new ContactsListScrollListener(this));
        searchEdit
                .setOnFocusChangeListener(new SearchFocusChangeListener(this));
        searchEdit.addTextChangedListener(new SearchTextWatcher(this));
        contactsListView
                .setOnCreateContextMenuListener(new ContactListContextMenuListener(
                        this));
        contactsListView.setOnScrollListener(new ContactListScrollListener(
                this));

        contactsListView.setOnTouchListener(new SearchFieldTouchListener(
                this));
        sortView.setOnTouchListener(new SearchBarTouchListener(this));
        contactsListView
                .setOnItemClickListener(new ContactListItemClickListener(this));
        SlideAnimations.initAnimations();
        searchCallback = new ContactsListResultCallback(this);
        backupCallback = new ContactsListLoadObserver(this);
        // The search list starts with an empty adapter; results arrive through the callbacks
        // created just above.
        searchAdapter = new ContactSearchAdapter(this, new ArrayList());
        searchListView.setAdapter(searchAdapter);
        // On a fresh instance the field is always null, so this always fetches the shared
        // PinyinSearchIndex instance.
        if (contactsQuery == null) {
            contactsQuery = PinyinSearchIndex.getInstance(this);
        }

    }

    /**
     * Builds the visible list from the cache: copies it, indexes it according to the show_phone
     * setting, sorts it, binds it and writes the contact count into the search hint. With reload
     * true and a non-empty cache, it also stops any running search and restarts the backup task
     * through cancelSearchTask.
     */
    final void loadContacts(boolean reload) {
        // An empty appProps.cachedContacts leaves displayedContacts with whatever it already held;
        // only a non-empty cache replaces it.
        if (appProps.cachedContacts.size() > 0) {
            displayedContacts.clear();
            displayedContacts.addAll(appProps.cachedContacts);
            if (reload) {
                cancelSearchTask();
            }
        }

        // show_phone defaults to "1", which makes ignorePhone true. Menu item order 4 flips it to
        // "0", and the next loadContacts then passes false to indexContacts.
        String pref = ContactUtils.getPreference(
                this, "show_phone", "setting", "1");
        boolean ignorePhone = "1".equals(pref);
        // 获取联系人
        // 添加分类标签,加载索引
        displayedContacts = ContactUtils.indexContacts(displayedContacts,
                indexMap, true, ignorePhone);
        // 排序
        displayedContacts = ContactUtils.sortContacts(displayedContacts,
                indexMap);

        // The first call creates the adapter and attaches it. Later calls reuse it, so
        // refreshContactList depends on at least one earlier loadContacts.
        if (contactsAdapter != null) {
            contactsAdapter.setList(displayedContacts);
            contactsAdapter.notifyDataSetChanged();
        } else {
            contactsAdapter = new ContactListAdapter(this, displayedContacts);
            contactsListView.setAdapter(contactsAdapter);
        }
        // The count comes from appProps.cachedContacts, not from the displayed list; with 120
        // cached contacts the hint reads 共有120个联系人.
        searchEdit.setHint("共有" + appProps.cachedContacts.size()
                + "个联系人");
        progressBar.setVisibility(View.GONE);
    }

    /**
     * "input_method" is the same service name as Context.INPUT_METHOD_SERVICE. The window token
     * comes from the main list, which shares the activity window with the search field.
     */
    public final void hideKeyboard() {
        ((InputMethodManager) ContactsListActivity.this
                .getSystemService("input_method"))
                .hideSoftInputFromWindow(contactsListView.getWindowToken(), 0);
    }

    /**
     * After searchEnabled is cleared and backupTask is nulled, startBackupSearch always finds its
     * start condition true, so this always launches a fresh ResetSearchTask.
     */
    public final void cancelSearchTask() {
        searchEnabled = false;
        if (backupTask != null) {
            backupTask.cancel(true);
            backupTask = null;
            contactsQuery.cancelled = true;
        }
        startBackupSearch();
    }

    /**
     * Queues a load for every view registered in avatarViews, in list order.
     */
    public final void loadAllAvatars() {
        Iterator iter = avatarViews.iterator();
        while (iter.hasNext()) {
            loadAvatar((ImageView) iter.next());
        }
    }

    /**
     * The tag's getStatus() string is parsed as a photo id; a non-numeric value throws
     * NumberFormatException and zero means nothing is loaded. For example, status "42" queues
     * ContactPhotoLoader(this, 42, view). At most three loaders run at once and the rest wait in
     * the pool queue.
     */
    public final void loadAvatar(ImageView imageView) {
        ContactDetail tag = (ContactDetail) imageView.getTag();
        if (tag == null) {
            return;
        }
        int photoId = Integer.valueOf(tag.getStatus());
        if (photoId != 0) {
            ContactPhotoLoader photoLoad = new ContactPhotoLoader(this,
                    photoId, imageView);
            synchronized (this) {
                if (avatarExecutor == null) {
                    avatarExecutor = Executors.newFixedThreadPool(3);
                }
                avatarExecutor.execute(photoLoad);
            }
        }
    }

    /**
     * shutdownNow interrupts running loaders and drops queued ones. Pending messages with what 110
     * on messageHandler are removed too.
     */
    public final void shutdownAvatarExecutor() {
        synchronized (this) {
            if (avatarExecutor != null) {
                avatarExecutor.shutdownNow();
                avatarExecutor = null;
            }
        }
        messageHandler.removeMessages(110);
    }

    /**
     * Handles the list's long-press menu: item 10 dials, item 11 texts and item 12 asks before
     * deleting. In each case the contact's getName() value is the key passed to getPhones and to
     * the delete dialog, while getPhone() supplies the text shown in the delete prompt.
     */
    @Override
    public boolean onContextItemSelected(MenuItem menuItem) {

        Bundle bundle = new Bundle();
        AdapterView.AdapterContextMenuInfo menuInfo;
        try {
            menuInfo = (AdapterView.AdapterContextMenuInfo) menuItem
                    .getMenuInfo();
        } catch (ClassCastException e) {
            return false;
        }
        // Position 0 is the search header, so the adapter position minus one is the index into
        // displayedContacts.
        ContactDetail contactDetail = displayedContacts
                .get(menuInfo.position - 1);
        switch (menuItem.getItemId()) {
            case 10:
                UserLog.submitLog(this, UserLog.UserLogEnum.LOG087);
                List phoneList = ContactUtils
                        .getPhones(this, contactDetail.getName());
                // An empty phone list does nothing. Otherwise the first primary number is dialed,
                // a lone number is dialed directly, and several non-primary numbers open dialog 15
                // to pick one. Example: three numbers with none primary open a three-item chooser.
                if (phoneList.size() > 0) {
                    String primaryPhone = "";
                    Iterator iter = phoneList.iterator();
                    ContactsItem detail = null;
                    while (iter.hasNext()) {
                        detail = (ContactsItem) iter.next();
                        if (detail.isPrimary()) {
                            primaryPhone = detail.getData1();
                            break;
                        }
                    }
                    // A primary entry whose number is empty leaves primaryPhone empty after the
                    // break, so the single-number and chooser rules below still apply.
                    if (!TextUtils.isEmpty(primaryPhone)) {
                        ContactUtils.dial(
                                ContactsListActivity.this, primaryPhone);
                    } else {
                        if (phoneList.size() == 1) {
                            ContactUtils.dial(
                                    ContactsListActivity.this, ((ContactsItem) phoneList
                                            .get(0)).getData1());

                        } else {
                            Bundle bundles = new Bundle();

                            String phones[] = new String[phoneList.size()];
                            Iterator iter2 = phoneList.iterator();
                            int index = 0;
                            while (iter2.hasNext()) {
                                phones[index] = ((ContactsItem) iter2
                                        .next()).getData1();
                                index++;
                            }
                            bundles.putStringArray("phones", phones);

                            showContactDialog(15, bundles);
                        }
                    }
                }
                break;
            case 11:
                UserLog.submitLog(this, UserLog.UserLogEnum.LOG088);
                List phones = ContactUtils.getPhones(
                        ContactsListActivity.this, contactDetail
                                .getName());
                // Same choice as the dial case, but it sends a text, and the chooser is dialog 16.
                if (phones.size() > 0) {
                    String primaryPhone = "";
                    Iterator iter = phones.iterator();
                    ContactsItem detail = null;
                    while (iter.hasNext()) {
                        detail = (ContactsItem) iter.next();
                        if (detail.isPrimary()) {
                            primaryPhone = detail.getData1();
                            break;
                        }
                    }
                    if (!TextUtils.isEmpty(primaryPhone)) {
                        ContactUtils.sendSms(
                                ContactsListActivity.this, primaryPhone);
                    } else {
                        if (phones.size() == 1) {
                            ContactUtils
                                    .sendSms(
                                            ContactsListActivity.this,
                                            ((ContactsItem) phones
                                                    .get(0)).getData1());
                        } else {
                            Bundle bundles = new Bundle();

                            String contactPhones[] = new String[phones.size()];
                            Iterator iter1 = phones.iterator();
                            int i = 0;
                            while (iter1.hasNext()) {
                                contactPhones[i] = ((ContactsItem) iter1
                                        .next()).getData1();
                                i++;
                            }
                            bundles.putStringArray("phones",
                                    contactPhones);

                            showContactDialog(16, bundles);
                        }
                    }
                }
                break;
            case 12:
                UserLog.submitLog(this, UserLog.UserLogEnum.LOG089);
                bundle.putString("raw_contact_id", contactDetail
                        .getName());
                // The list index is carried in the bundle so the delete listener knows which
                // displayed row the contact came from.
                bundle.putInt("position", menuInfo.position - 1);
                bundle.putString("contact_name", contactDetail.getPhone());
                showContactDialog(13, bundle);
                break;
            default:
                break;
        }
        // The result of super is returned even after one of the cases above has handled the item.
        return super.onContextItemSelected(menuItem);

    }

    /**
     * Codes 15, 16 and 13 build and show an AlertDialog. Code 1 builds the SIM-import question,
     * and onResume passes a null bundle for it, so that case must not read the bundle. Code 2
     * never shows the builder and always returns early.
     */
    protected final void showContactDialog(int dialog, Bundle bundle) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        switch (dialog) {
            case 15:
                builder.setTitle("拨打电话");
                final String[] numbers = bundle.getStringArray("phones");
                builder.setItems(numbers, new ContactsFirstOptionListener(this,
                        numbers));
                break;
            case 16:
                builder.setTitle("发送短信");
                final String[] numbers1 = bundle.getStringArray("phones");
                builder.setItems(numbers1, new ContactsSecondOptionListener(this,
                        numbers1));
                break;
            case 13:
                builder.setTitle("删除联系人");
                // String.replace swaps every "x" in the resource text for the contact name, not
                // just the first one.
                builder.setMessage(this.getString(R.string.confirm_del_contact1).replace("x",
                        bundle.getString("contact_name")));

                builder.setPositiveButton(R.string.confirm, new DeleteContactListener(this,
                        bundle));
                builder.setNegativeButton(R.string.cancel, new ContactsCancelListener(this));
                break;
            case 1:
                builder.setMessage("是否将sim卡联系人导入到手机?");
                builder.setPositiveButton(this.getString(R.string.confirm), new ContactsConfirmListener(this));
                builder.setNegativeButton(this.getString(R.string.cancel), new ContactsRefreshListener(this));
                break;
            case 2:
                // The progress dialog's maximum is the number of SIM contacts. It is kept in
                // importDialog so that the progress can still be reached after this method
                // returns, while ContactsSaveTask runs on its own thread.
                try {
                    List phones = ContactUtils.getSimContacts(this.getApplicationContext());
                    // An empty SIM shows a toast and falls back to the normal load. If reading
                    // throws, the error is printed and the normal load still follows.
                    if (phones.size() > 0) {
                        importDialog = new ProgressDialog(this);
                        importDialog.setTitle("导入手机");
                        importDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                        importDialog.setIndeterminate(false);
                        importDialog.setCancelable(false);
                        importDialog.setMax(phones.size());
                        importDialog.show();
                        new Thread(new ContactsSaveTask(this, phones)).start();
                        importDialog.show();

                        return;
                    } else {
                        showToast("sim卡中没有联系人", Toast.LENGTH_SHORT);
                        loadContactsIfNeeded();
                        return;
                    }
                } catch (Throwable e) {
                    e.printStackTrace();
                    loadContactsIfNeeded();
                }
                return;
            default:
                break;
        }
        AlertDialog dialog2 = builder.create();
        dialog2.show();
    }

    /**
     * Removes the contact whose getName() equals groupId from both the cache and the displayed
     * list, at most one entry from each. The cache scan stops at the first match. The displayed
     * scan skips custom rows and keeps the last match, so with two equal non-custom rows only the
     * later one goes. A contact whose getName() is null throws NullPointerException.
     */
    final void removeContact(String groupId) {
        ContactDetail matchedContact1 = null;
        for (Iterator i1 = appProps.cachedContacts.iterator(); i1
                .hasNext(); ) {
            ContactDetail contact1 = (ContactDetail) i1
                    .next();
            if (contact1.getName().equals(groupId)) {
                matchedContact1 = contact1;
                break;
            }
        }
        ContactDetail matchedContact = null;
        for (Iterator i = displayedContacts.iterator(); i.hasNext(); ) {
            ContactDetail contact = (ContactDetail) i
                    .next();
            if (contact.isCustom()) {
                continue;
            }
            if (contact.getName().equals(groupId)) {
                matchedContact = contact;
            }
        }
        if (matchedContact1 != null) {
            appProps.cachedContacts.remove(matchedContact1);
        }
        if (matchedContact != null) {
            displayedContacts.remove(matchedContact);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The keyword comes from the search-result list's header box. Without saved "userinfo"
            // under "auth", the user goes to UserInfoActivity with gotoSearchBackUp set and the
            // key, and otherwise straight to SearchBackupActivity with the key.
            case R.id.search_online: {
                String infoString = ContactUtils.getPreference(this, "auth", "userinfo", null);
                Intent intent = null;
                String key = backupSearchEdit.getText().toString();
                if (TextUtils.isEmpty(infoString)) {
                    intent = new Intent(this, UserInfoActivity.class);
                    intent.putExtra("gotoSearchBackUp", true);

                    intent.putExtra("key", key);
                    startActivity(intent);
                } else {
                    intent = new Intent(this, SearchBackupActivity.class);
                    intent.putExtra("key", key);
                    startActivity(intent);
                }
                break;
            }
            case R.id.btn_add:
                intent = new Intent(this, EditContactsActivity.class);
                startActivity(intent);
                // 用户行为日志
                UserLog.submitLog(ContactsListActivity.this,
                        UserLog.UserLogEnum.LOG002);
                break;
            case R.id.contact_favorite:
                startActivity(new Intent(this, CollectActivity.class));
                break;

            default:
                break;

        }

    }

    /**
     * Re-sorts the displayed list against the existing indexMap without re-indexing it, and
     * refreshes the hint count. It needs contactsAdapter to exist already.
     */
    final void refreshContactList() {
        displayedContacts = ContactUtils.sortContacts(
                displayedContacts, indexMap);
        contactsAdapter.setList(displayedContacts);
        contactsAdapter.notifyDataSetChanged();
        searchEdit.setHint("共有" + appProps.cachedContacts.size()
                + "个联系人");
    }

    private ProgressBar progressBar = null;

    /**
     * First step of a search result: the search has answered, so the loading bar goes.
     */
    final void updateSearchState() {
        progressBar.setVisibility(View.GONE);
    }

    /**
     * Theme drawables are applied again on every resume, so a theme chosen elsewhere shows when
     * the user returns.
     */
    @Override
    protected void onResume() {
        super.onResume();
        Context themeContext = ContactUtils
                .getThemeContext(this.getApplicationContext());
        rootLayout.setBackgroundDrawable(ContactUtils.getThemeDrawable(
                themeContext, "bg_contact_list_x"));
        searchOnlineButton.setBackgroundDrawable(ContactUtils.getThemeDrawable(
                themeContext, "search_from_backup_s"));
        addButton.setBackgroundDrawable(ContactUtils.getThemeDrawable(
                themeContext, "to_add_contacts_selector"));
        backupSearchEdit.setBackgroundDrawable(ContactUtils.getThemeDrawable(
                themeContext, "bg_edit_list"));
        searchEdit.setBackgroundDrawable(ContactUtils.getThemeDrawable(
                themeContext, "bg_edit_list"));
        contactsListView.setSelector(ContactUtils
                .getThemeDrawable(themeContext, "list_selecter_s"));
        searchListView.setSelector(ContactUtils
                .getThemeDrawable(themeContext, "list_selecter_s"));
        favoriteButton.setBackgroundDrawable(ContactUtils.getThemeDrawable(
                themeContext, "contacts_favorite_s"));
        searchEdit.setCompoundDrawablesWithIntrinsicBounds(
                ContactUtils.getThemeDrawable(themeContext, "search_left"),
                null, null, null);
        backupSearchEdit.setCompoundDrawablesWithIntrinsicBounds(
                ContactUtils.getThemeDrawable(themeContext, "search_left"),
                null, null, null);
        // A missing SIM serial or one equal to the saved value means no prompt. Any other serial
        // is saved synchronously with commit and triggers the import question once. Example: with
        // nothing saved and serial S present, the first resume prompts and saves S, so later
        // resumes load normally.
        boolean simDetected = false;
        needReload = false;
        pendingCount = 0;
        TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        // Reading the SIM serial requires the READ_PHONE_STATE permission.
        String cSerial = tm.getSimSerialNumber();
        SharedPreferences mySharedPreferences = getSharedPreferences("phoneSerial",
                Context.MODE_PRIVATE);
        String savedSerial = mySharedPreferences.getString("serial", "");
        if (TextUtils.isEmpty(cSerial)) {
            simDetected = false;
        } else if (savedSerial.equals(cSerial)) {
            simDetected = false;
        } else {
            SharedPreferences.Editor editor = mySharedPreferences
                    .edit();
            editor.putString("serial", cSerial);
            editor.commit();
            simDetected = true;
        }
        if (simDetected) {
            showContactDialog(1, null);
        } else {
            loadContactsIfNeeded();
        }
    }

    /**
     * Starts the loader only when no load thread is alive, so repeated resumes never run two loads
     * at once. Otherwise the cached appProps.cachedContacts is shown directly.
     */
    public final void loadContactsIfNeeded() {
        // An empty cache or the global dirty flag sends the load to a background thread. Otherwise
        // the cache is shown right away.
        if (appProps.cachedContacts.size() == 0
                || GlobalProperties.contactListDirty) {
            if (appProps.contactsLoadThread == null
                    || !appProps.contactsLoadThread.isAlive()) {
                appProps.contactsLoadThread = new Thread(
                        new ContactsLoadTask(this));
                appProps.contactsLoadThread.start();
            }
        } else {
            // 有联系人
            displayedContacts.addAll(appProps.cachedContacts);
            loadContacts(false);
        }
    }

    /**
     * Back steps out of the search layers one at a time. From the no-result view it returns to the
     * search list. From the search list it clears the query and restores the main list, index bar
     * and hint. From the main list showCancelDialogIfBlocked decides the result. The first two
     * cases consume the key.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent keyEvent) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {

            if (noResultView.getVisibility() == View.VISIBLE) {
                contactsListView.setVisibility(View.GONE);
                sortView.setVisibility(View.GONE);
                searchListView.setVisibility(View.VISIBLE);

                noResultView.setVisibility(View.GONE);

            } else if (searchListView.getVisibility() == View.VISIBLE) {
                searchEdit.setText("");
                contactsListView.setVisibility(View.VISIBLE);
                sortView.setVisibility(View.VISIBLE);
                searchListView.setVisibility(View.GONE);

                noResultView.setVisibility(View.GONE);
                searchEdit.setHint("共有" + appProps.cachedContacts.size()
                        + "个联系人");
            } else {
                return showCancelDialogIfBlocked();
            }
            return true;
        }
        return super.onKeyDown(keyCode, keyEvent);
    }

    /**
     * Creates the overlay once and leaves it invisible. Showing it is up to showLetterOverlay.
     */
    final void initLetterOverlay() {
        if (letterOverlay == null) {
            letterOverlay = (TextView) LayoutInflater.from(this).inflate(
                    R.layout.list_position, null);
            letterOverlay.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Static and given the activity explicitly. It sets the flag first so that a later
     * hideLetterOverlay knows there is something to hide.
     */
    static void showLetterOverlay(ContactsListActivity activity) {
        activity.overlayShown = true;
        activity.letterOverlay.setVisibility(View.VISIBLE);
    }

    /**
     * Acts only while the flag is set, so repeated calls change the view only once.
     */
    final void hideLetterOverlay() {
        if (overlayShown) {
            overlayShown = false;
            letterOverlay.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // letterOverlay must have been added to windowManager by now, because
        // WindowManager.removeView throws IllegalArgumentException for a view it does not hold.
        windowManager.removeView(letterOverlay);
        needReload = false;
    }

    @Override
    protected void onPause() {
        super.onPause();
        hideLetterOverlay();
        needReload = false;
        UserLog.logTimerStatus(this);
        // LOG085 is submitted only when the "searchresult" entry in "userlog" is empty and the
        // search box still holds text.
        String keyword = ContactUtils.getPreference(this,
                "searchresult", "userlog", "");
        if ("".equals(keyword)) {

            String content = searchEdit.getText().toString();
            if (!content.equals("")) {
                UserLog.submitLog(this, UserLog.UserLogEnum.LOG085);
            }
        }
        // The keyboard is dismissed twice, once through the list's window token and once through
        // the search field's token.
        hideKeyboard();
        ((InputMethodManager) ContactsListActivity.this
                .getSystemService(Context.INPUT_METHOD_SERVICE))
                .hideSoftInputFromWindow(searchEdit.getWindowToken(),
                        0);
    }

    public int pendingCount;

    /**
     * Synchronized on the activity, so two callers cannot both see no running task and each start
     * one. Only a task in RUNNING status counts, and the request is remembered in searchPending
     * instead of starting a second task.
     */
    public final synchronized void startSearch() {
        if (searchEnabled) {
            if (searchTask != null && searchTask.getStatus() == AsyncTask.Status.RUNNING) {
                searchPending = true;
            } else {
                searchPending = false;
                // The query captures searchText at this moment, so later edits need another
                // startSearch call.
                SearchQuery query = new SearchQuery();
                query.text = searchText;
                searchTask = new ContactSearchTask();
                searchTask.cancel();
                searchTask.index = contactsQuery;
                searchTask.setCallback(searchCallback);
                searchTask.execute(query);
            }
        } else {
            searchPending = true;
            startBackupSearch();
        }
    }

    /**
     * Starts a ResetSearchTask only while searchEnabled is false and no backup task is running.
     * Unlike startSearch, it is executed without a query.
     */
    private void startBackupSearch() {
        if (!searchEnabled
                && (backupTask == null || backupTask.getStatus() != AsyncTask.Status.RUNNING)) {
            backupTask = new ResetSearchTask();
            backupTask.cancel();
            backupTask.index = contactsQuery;
            backupTask.setCallback(backupCallback);
            backupTask.execute();
        }
    }

    Handler postHandler = new ContactsListHolder(this);
    /**
     * shutdownAvatarExecutor clears this handler's pending messages with what 110.
     */
    Handler messageHandler = new ContactImageHandler(this);

    /**
     * The menu is cleared and inflated again on every call, so titles follow the current show_head
     * and show_phone settings. show_head "1" offers the hide title. Both show_phone states use the
     * same icon and differ only in title.
     */
    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        menu.clear();
        getMenuInflater().inflate(R.menu.contact_list_menu, menu);
        MenuItem item = menu.findItem(R.id.menu_head);
        MenuItem item1 = menu.findItem(R.id.menu_contact_number);
        String pref = ContactUtils.getPreference(
                this, "show_head", "setting", "1");
        if ("1".equals(pref)) {
            item.setIcon(R.drawable.menu_head);
            item.setTitle(R.string.menu_head_hide);
        } else {
            item.setIcon(R.drawable.menu_head_show);
            item.setTitle(R.string.menu_head_show);
        }
        String pref1 = ContactUtils.getPreference(
                this, "show_phone", "setting", "1");
        if ("1".equals(pref1)) {
            item1.setIcon(R.drawable.contacts_number_setting_off);
            item1.setTitle(R.string.menu_contacts_number_all);
        } else {
            item1.setIcon(R.drawable.contacts_number_setting_off);
            item1.setTitle(R.string.menu_contacts_number);
        }
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onMenuItemSelected(int featureId, MenuItem item) {
        // Actions are chosen by the item's order value from the menu resource, not by its id, so
        // reordering the menu XML changes which action runs.
        switch (item.getOrder()) {
            case 0:
                UserLog.submitLog(this, UserLog.UserLogEnum.LOG007);
                Intent intent = new Intent(this, ContactsGroup.class);
                startActivity(intent);
                break;
            case 1:

                String state = ContactUtils.getSimState(this);
                // The SIM contact screen opens only when getSimState returns exactly 良好; any other
                // state shows a toast.
                if ("良好".equals(state)) {
                    Intent siContactintent = new Intent(this,
                            SIMContactsActivity.class);
                    startActivity(siContactintent);
                } else {
                    Toast.makeText(this, "sim卡不可用", Toast.LENGTH_SHORT)
                            .show();
                }
                break;
            case 2:
                // Only an explicit "0" becomes "1"; any other stored value becomes "0".
                // savePreference takes the value before the file name, the reverse of
                // getPreference's argument order. The adapter is refreshed afterwards so the new
                // setting is shown.
                if ("0".equals(ContactUtils.getPreference(this,
                        "show_head", "setting", "1"))) {
                    ContactUtils.savePreference(this, "show_head",
                            "1", "setting");
                } else {
                    ContactUtils.savePreference(this, "show_head",
                            "0", "setting");
                }
                contactsAdapter.notifyDataSetChanged();
                break;
            case 3:

                String infoString = ContactUtils.getPreference(
                        ContactsListActivity.this, "auth", "userinfo", null);

                // Without saved "userinfo" the user is sent to UserInfoActivity with gotoBackUp
                // set; otherwise directly to BackUpAndRevertActivity.
                if (TextUtils.isEmpty(infoString)) {

                    Intent intent2 = new Intent(this, UserInfoActivity.class);
                    intent2.putExtra("gotoBackUp", true);
                    startActivity(intent2);
                } else {
                    Intent intent2 = new Intent(this,
                            BackUpAndRevertActivity.class);
                    startActivity(intent2);
                }

                break;
            case 4:
                // The log entry records the state before toggling: "1" submits LOG033 and is then
                // saved as "0". The following loadContacts(true) then re-indexes with ignorePhone
                // false and restarts the backup search.
                String pref1 = ContactUtils.getPreference(
                        this, "show_phone", "setting", "1");
                if (pref1.equals("1")) {
                    UserLog.submitLog(this, UserLog.UserLogEnum.LOG033);
                } else {
                    UserLog.submitLog(this, UserLog.UserLogEnum.LOG034);
                }
                if ("0".equals(pref1)) {
                    ContactUtils.savePreference(this,
                            "show_phone", "1", "setting");
                } else {
                    ContactUtils.savePreference(this,
                            "show_phone", "0", "setting");
                }
                loadContacts(true);

                break;
            default:
                break;
        }
        return super.onMenuItemSelected(featureId, item);
    }

}
