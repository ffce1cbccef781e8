/*
 * Shows message conversations in a ListView and lets the user switch to a batch mode to select and
 * delete several at once. The list is filled either from the GlobalProperties cache or by a
 * background LoadConversationsRunnable, and a ConversationObserver registered on the mms-sms
 * provider reloads it when messages change. Thumbnails load on a shared three-thread pool that
 * cancelTasks tears down. The options menu, updateButtons and the adapter all read batchMode and
 * selectedItems, so menu actions set those before notifying the adapter.
 */
package com.galvovel.contacts.mms;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.app.contacts.BaseActivity;
import com.app.contacts.R;
import com.galvovel.contacts.ui.SlideAnimations;
import com.talbenia.contact.mms.messageview.ConversationListAdapter;
import com.talbenia.contact.mms.model.Conversation;
import com.talbenia.contact.mms.util.SmsUtil;
import com.talbenia.contact.util.ContactUtils;
import com.talbenia.contact.util.GlobalProperties;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ConversationListActivity extends BaseActivity {
	ListView conversationList;
	Button createButton;
	Button deleteButton;
	ConversationListAdapter adapter;
	ProgressDialog progressDialog;
	ProgressDialog deleteProgressDialog;
	ProgressBar progressBar;
	/**
	 * Static, so one pool is shared by every instance of the activity; loadImage creates it lazily
	 * and cancelTasks nulls it so the next load builds a fresh one.
	 */
	private static ExecutorService executor;
	public List conversations = new ArrayList();
	public boolean batchMode;
	private boolean allSelected = false;
	/**
	 * Integer positions into conversations that are checked in batch mode; it stays null until
	 * menu order 1 first runs, and onPrepareOptionsMenu reads its size in batch mode.
	 */
	public List selectedItems;
	public List selectedIds = new ArrayList();
	public Map conversationMap = new HashMap();
	boolean refreshing = false;
	//批量删除是否已取消
	boolean cancelled = false;
	public int lastIndex;
	private RelativeLayout rootLayout = null;
	/**
	 * When false, ConversationObserver ignores provider changes entirely.
	 */
	boolean autoRefresh = true;
	boolean started = false;
	Handler uiHandler = new ConversationListHandler(this);
	Handler messageHandler = new ThumbnailHandler(this);
	DeleteQueryHandler queryHandler;
	private ConversationObserver conversationObserver;

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mms_conversation);
		SlideAnimations.initAnimations();
		adapter = new ConversationListAdapter(this, conversations);
		conversationList = (ListView)findViewById(R.id.conversation_listview);
		conversationList.setAdapter(adapter);
		createButton = (Button)findViewById(R.id.create_mms_btn);
		deleteButton = (Button)findViewById(R.id.delete_mms_btn);
		progressDialog = new ProgressDialog(this);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);

		deleteProgressDialog = new ProgressDialog(this);
		progressBar = (ProgressBar)findViewById(R.id.mms_progressBar);

		rootLayout = (RelativeLayout)findViewById(R.id.rl_root);
		conversationList.setOnItemClickListener(new ConversationItemClickListener(this));
		conversationList.setOnItemLongClickListener(new ConversationLongClickListener(this));
		createButton.setOnClickListener(new NewComposeListener(this));
		deleteButton.setOnClickListener(new DeleteSelectedClickListener(this));
		conversationList.setOnScrollListener(new ConversationScrollListener(this));

		// notifyForDescendants is true below, so a change under any URI beneath mms-sms triggers
		// the observer, not only the root URI.
		Uri conversationUri = Uri.parse("content://mms-sms");
		conversationObserver = new ConversationObserver(this);
		getContentResolver().registerContentObserver(conversationUri, true, conversationObserver);

		queryHandler = new DeleteQueryHandler(this, getContentResolver());
	}

	protected void onDestroy() {
		if (conversationObserver != null) {
			getContentResolver().unregisterContentObserver(conversationObserver);
			conversationObserver = null;
			// Unobserved from here on, so the next list reads the conversations again.
			GlobalProperties.conversationsChanged = true;
		}
		super.onDestroy();
	}

	protected void onStart() {
		super.onStart();
		started = true;
		// Reuses the cached list only when nothing has flagged a change since it was cached;
		// otherwise a full reload runs on a new thread.
		if (GlobalProperties.cachedConversations != null && !GlobalProperties.conversationsChanged) {
			conversations.clear();
			conversations.addAll(GlobalProperties.cachedConversations);
			uiHandler.sendEmptyMessage(1);
		} else {
			loadConversations();
		}
	}

	public final void loadConversations() {
		new Thread(new LoadConversationsRunnable(this)).start();
	}

	public final void loadImage(ImageView thumbnailImage) {
		// The view's tag must hold an Integer thread id; a tag of 0 starts no task.
		int threadId = ((Integer)thumbnailImage.getTag()).intValue();
		if (threadId != 0) {
			ConversationThumbnailTask conversationThumbnailTask = new ConversationThumbnailTask(this, threadId, thumbnailImage);
			synchronized (this) {
				if (executor == null)
					executor = Executors.newFixedThreadPool(3);
				executor.execute(conversationThumbnailTask);
			}
		}
	}

	public final void cancelTasks() {
		synchronized (this) {
			if (executor != null) {
				// shutdownNow interrupts running thumbnail tasks and drops queued ones; clearing
				// the field lets loadImage start a new pool later.
				executor.shutdownNow();
				executor = null;
			}
		}
		// Also drops any pending message 110 from the thumbnail handler.
		messageHandler.removeMessages(110);
	}

	public boolean onPrepareOptionsMenu(Menu menu) {
		menu.clear();
		MenuInflater menuInflater = getMenuInflater();

		if (!batchMode) {
			menuInflater.inflate(R.menu.mms_conversation_batch_menu, menu);
		} else {
			menuInflater.inflate(R.menu.mms_conversation_quit_batch_menu, menu);

			MenuItem selectedAllItem = menu.findItem(R.id.selected_all);
			// allSelected is true when not every row is selected, so the item offers select-all
			// and order 3 then selects every row. Example: 5 conversations with 5 selected gives
			// false and an unselect-all item.
			if (selectedItems.size() == conversations.size()) {
				allSelected = false;
				selectedAllItem.setIcon(R.drawable.menu_unselect);
				selectedAllItem.setTitle(R.string.btn_unselect_all);
			} else {
				allSelected = true;
				selectedAllItem.setIcon(R.drawable.menu_all);
				selectedAllItem.setTitle(R.string.btn_select_all);
			}
		}

		return super.onPrepareOptionsMenu(menu);
	}

	public boolean onMenuItemSelected(int featureId, MenuItem menuItem) {
		// Dispatch goes by the item's order value, not its id, so the menu orders 1 to 4 carry
		// these meanings.
		int menuId = menuItem.getOrder();
		switch (menuId) {
		case 1:
			batchMode = true;
			selectedItems = new ArrayList();
			selectedItems.clear();
			updateButtons();
			break;
		case 2:
			SmsUtil smsUtil = new SmsUtil(this);
			// Passes 0L, then reloads so the list shows the new read state.
			smsUtil.markThreadRead(0L);
			Toast.makeText(this, "全部信息已置为已读", Toast.LENGTH_SHORT).show();
			loadConversations();
			break;
		case 3:
			if (allSelected) {
				selectedItems.clear();
				// Rebuilds the selection as every index from 0 to size-1; the contains check keeps
				// the indices unique.
				for (int index = 0; index < conversations.size(); index++)
					if (!selectedItems.contains(Integer.valueOf(index)))
						selectedItems.add(Integer.valueOf(index));
			} else {
				selectedItems.clear();
			}
			break;
		case 4:
			batchMode = false;
			updateButtons();
			if (selectedItems != null) {
				selectedItems.clear();
			}
			break;
		default:
			break;
		}
		// Runs for every menu item, including ones no case matches, so the rows redraw against the
		// current batchMode and selection.
		adapter.notifyDataSetChanged();
		return super.onMenuItemSelected(featureId, menuItem);
	}

	public final void updateButtons() {
		// Stops any running animation on both buttons before swapping which one is visible.
		deleteButton.clearAnimation();
		createButton.clearAnimation();
		if (batchMode) {
			deleteButton.setVisibility(View.VISIBLE);
			createButton.setVisibility(View.GONE);
		} else {
			createButton.setVisibility(View.VISIBLE);
			deleteButton.setVisibility(View.GONE);
		}
	}

	protected void onResume() {
		super.onResume();

		// Skin drawables are re-applied on every resume, so a skin changed elsewhere shows when
		// the user returns.
		Context context = ContactUtils.getSkinContext(this.getApplicationContext());
		rootLayout.setBackgroundDrawable(ContactUtils.getSkinDrawable(context, "bg_contact_list_x"));
		createButton.setBackgroundDrawable(ContactUtils.getSkinDrawable(context, "sms_add_selector"));
		deleteButton.setBackgroundDrawable(ContactUtils.getSkinDrawable(context, "group_delete_selector"));
		conversationList.setSelector(ContactUtils.getSkinDrawable(context, "list_selecter_s"));

		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}
	}

	public final void confirmDelete(Conversation conversation) {
		new AlertDialog.Builder(this).setMessage("确定删除该会话信息？")
				.setPositiveButton(R.string.confirm, new ConfirmDeleteListener(this, conversation))
				.setNegativeButton(R.string.cancel, new CancelClickListener(this)).show();
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is reported as unhandled, and the superclass never sees it.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			return false;
		}
		return super.onKeyDown(keyCode, event);
	}
}
