/*
 * Shows the user's favorite contacts in a grid and adds new ones returned by a picker. onResume
 * starts a LoadFavoritesRunnable thread when needsRefresh or the global dataChanged flag is set.
 * After a result with request code 1001, the reload on the next resume is skipped. Instead the new
 * favorite is merged into a copy of the current list, posted to CollectHandler as message 1, and a
 * dialog offers to create a shortcut for it.
 */
package com.app.contacts;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.talbenia.contact.model.Favorite;
import com.talbenia.contact.model.ItemHigh;
import com.talbenia.contact.util.ContactUtils;
import com.talbenia.contact.util.GlobalProperties;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CollectActivity extends BaseActivity {
	// 存放收藏联系人信息
	List favorites = new ArrayList();
	// 使用自定义的listitemadapter
	FavoriteAdapter listAdapter;

	// 调配器生成的基本View
	LayoutInflater inflater;
	/** 是否重新刷新列表 **/
	boolean needsRefresh = true;
	private GlobalProperties globals;
	String[] phoneNumbers;
	String selectedName, selectedNumber;
	/** raw contact id of the favorite whose action popup is open */
	String selectedContactId;

	/**
	 * Shortcut-related map kept with the activity. No method here reads or writes it.
	 */
	Map shortcutMap = new HashMap();
	/** 收藏联系人的表格 **/
	GridView favoriteGrid;
	ArrayList pendingList = new ArrayList();
	Handler uiHandler = new CollectHandler(this);

	private boolean firstLoad = true;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.favorite);
		globals = (GlobalProperties) getApplication();

		favoriteGrid = (GridView) findViewById(R.id.favorite_gridview);
		rootLayout = (LinearLayout) findViewById(R.id.ll_root);
		inflater = LayoutInflater.from(this);
		titleText = (TextView) findViewById(R.id.title_text);
		favoriteGrid.setOnItemClickListener(new FavoriteItemClickListener(this));

	}

	/**
	 * Lists the given ItemHigh numbers in a dialog. The id is passed on to FavoriteChoiceListener
	 * together with the choice.
	 */
	public final void showNumberDialog(List phones, int id) {
		phoneNumbers = new String[phones.size()];

		for (int i = 0; i < phones.size(); i++) {
			phoneNumbers[i] = ((ItemHigh) phones.get(i)).getItem();
		}
		final AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("选择号码");
		builder.setItems(phoneNumbers, new FavoriteChoiceListener(this, id));
		builder.create().show();
	}

	private LinearLayout rootLayout = null;
	private TextView titleText = null;

	@Override
	protected void onResume() {
		super.onResume();

		// The adapter is notified on every resume, even when no reload thread is started.
		if (listAdapter != null) {
			// 每次onResume的时候通知DataChanged
			listAdapter.notifyDataSetChanged();
		}
		// 设置皮肤
		Context skinContext = ContactUtils.getSkinContext(getApplicationContext());
		rootLayout.setBackgroundDrawable(ContactUtils.getSkinDrawable(skinContext,
				"bg_contact_list_x"));
		titleText.setBackgroundDrawable(ContactUtils.getSkinDrawable(skinContext,
				"bg_top_bar"));
		// onActivityResult runs before onResume, so skipReload set there suppresses exactly one
		// reload. It is cleared on every resume.
		if (!skipReload) {
			// 如果需要重新加载或是第一次加载
			if (needsRefresh || GlobalProperties.dataChanged) {
				Thread t = new Thread(new LoadFavoritesRunnable(this));
				t.start();
			}
		}
		skipReload = false;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean flag = false;
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			// Back only closes the action popup when it is showing. Otherwise the key goes to the
			// superclass.
			if (actionPopup != null && actionPopup.isShowing()) {
				actionPopup.dismiss();
				flag = true;
			}
			break;

		default:
			break;
		}
		if (!flag) {
			flag = super.onKeyDown(keyCode, event);
		}
		return flag;
	}

	private boolean skipReload = false;
	PopupWindow actionPopup;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		// 从收藏选择联系人返回
		case 1001:
			// Set for any result of request 1001, including a cancelled one, so the next resume
			// does not reload the grid.
			skipReload = true;
			if (resultCode == Activity.RESULT_OK) {
				Favorite fa = (Favorite) data.getSerializableExtra("favorite");
				// Merges a copy so favorites is not changed here. The merged list reaches the UI
				// only through message 1.
				List list = new ArrayList();
				list.addAll(favorites);
				list.add(fa);
				List mergeCompile = ContactUtils.mergeFavorites(list);
				Message msg = new Message();
				msg.what = 1;
				msg.obj = mergeCompile;
				uiHandler.sendMessage(msg);
				// The new favorite's raw contact id and getContactsName value are passed to
				// SaveCheckboxListener with the checkbox.
				final String tag = fa.getRawContactsId();
				final String number = fa.getContactsName();
				// After a favorite is added, offers to create a shortcut. The checkbox and values
				// are handed to SaveCheckboxListener.
				final AlertDialog.Builder shortcutDialog = new AlertDialog.Builder(
						CollectActivity.this);
				shortcutDialog.setTitle(R.string.addshorcut);
				final View myView = LayoutInflater.from(CollectActivity.this)
						.inflate(R.layout.add_shortcut, null);
				final CheckBox myCheckBox = (CheckBox) myView
						.findViewById(R.id.cb_shortcut);
				shortcutDialog.setView(myView);
				// 设置确定按钮事件
				shortcutDialog.setPositiveButton(
						getString(R.string.confirm),
						new SaveCheckboxListener(this, myCheckBox, tag, number));
				shortcutDialog.create().show();
			}
			break;
		}
	}

}
