/*
 * Applies the result of a contact search to ChoiceContactsActivity's views. With no search key it
 * always shows the full contactList and rulerView. With a key it shows searchResultList backed by
 * a ChoiceContactsAdapter2, creating the adapter on first use and updating it after that. A
 * pending reload takes priority over showing this result, both on finish and on cancel.
 */
package com.app.contacts;

import android.text.TextUtils;
import android.view.View;

import com.talbenia.contact.adapter.ChoiceContactsAdapter2;
import com.talbenia.contact.search.BaseSearchTask;
import com.talbenia.contact.search.ResultListenerAdapter;
import com.talbenia.contact.search.SearchResult;

/**
 * 选择联系人加载监听器
 */
final class ChoiceContactsLoadCallback extends ResultListenerAdapter {

	private ChoiceContactsActivity activity;

	ChoiceContactsLoadCallback(ChoiceContactsActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onFinished(BaseSearchTask task, SearchResult object) {
		super.onFinished(task, object);

		// The loading flag is cleared first so that reloadList, if called next, can start a new
		// load.
		this.activity.isLoading = false;
		// 刷新列表
		if (this.activity.pendingReload) {
			this.activity.reloadList();
		} else {
			// Both full-list views are hidden by default; only the no-key branches below show them
			// again.
			activity.contactList.setVisibility(View.GONE);
			activity.rulerView.setVisibility(View.INVISIBLE);
			// 如果有结果
			if (object.items != null && object.items.size() != 0) {
				// 如果无搜索关键字，显示全部联系人
				if (TextUtils.isEmpty(activity.searchKey)) {
					activity.searchResultList.setVisibility(View.GONE);
					activity.contactList.setVisibility(View.VISIBLE);
					activity.rulerView.setVisibility(View.VISIBLE);
				} else {
					// The result items are kept in pendingItems so the adapter and later updates
					// share the same list.
					activity.pendingItems = object.items;
					activity.searchResultList.setVisibility(View.VISIBLE);

					// 显示结果列表
					if (activity.contactAdapter == null) {
						activity.contactAdapter = new ChoiceContactsAdapter2(activity, activity.pendingItems);
						activity.searchResultList.setAdapter(activity.contactAdapter);
					} else {
						activity.contactAdapter.updateItems(activity.pendingItems, activity.searchKey);
					}
				}
				// 如果无结果
			} else {
				// On an empty result the old items are cleared, so a reused adapter shows nothing
				// instead of stale matches.
				activity.pendingItems.clear();

				// 如果无搜索关键字，显示全部联系人
				if (TextUtils.isEmpty(activity.searchKey)) {
					activity.searchResultList.setVisibility(View.GONE);
					activity.contactList.setVisibility(View.VISIBLE);
					activity.rulerView.setVisibility(View.VISIBLE);
				} else {
					if (activity.contactAdapter == null) {
						// This branch only runs the first time, creating the adapter over this
						// result's empty or null list.
						activity.pendingItems = object.items;
						activity.searchResultList.setVisibility(View.VISIBLE);
						// 显示列表
						activity.contactAdapter = new ChoiceContactsAdapter2(activity, activity.pendingItems);
						activity.searchResultList.setAdapter(activity.contactAdapter);
					}

					activity.contactList.setVisibility(View.GONE);
					activity.rulerView.setVisibility(View.INVISIBLE);
				}
				// An existing adapter is refreshed with the cleared list, so the result list
				// empties for the current key.
				if (activity.contactAdapter != null) {
					activity.contactAdapter.updateItems(activity.pendingItems, activity.searchKey);
				}
			}
		}
	}

	@Override
	public final void onCancelled(BaseSearchTask task) {
		super.onCancelled(task);
		// 如有待处理的刷新，立即刷新
		if (this.activity.pendingReload) {
			this.activity.reloadList();
		}
	}
}
