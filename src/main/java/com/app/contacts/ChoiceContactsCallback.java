package com.app.contacts;

import com.talbenia.contact.search.BaseSearchTask;
import com.talbenia.contact.search.ResultListenerAdapter;
import com.talbenia.contact.search.SearchResult;

/**
 * 选择联系人搜索监听器（搜索框的）
 */
final class ChoiceContactsCallback extends ResultListenerAdapter {

	private ChoiceContactsActivity activity;

	ChoiceContactsCallback(ChoiceContactsActivity activity) {
		this.activity = activity;
	}

	/**
	 * Marks the search task usable only once its first load has finished, then runs any reload
	 * that was requested while it was busy.
	 */
	@Override
	public final void onFinished(BaseSearchTask task, SearchResult object) {
		super.onFinished(task, object);
		// 初始化数据完成，使搜索异步任务可以使用
		this.activity.useSearchTask = true;
		// 如有待处理的刷新，立即刷新列表
		if (this.activity.pendingReload) {
			this.activity.reloadList();
		}
	}

	@Override
	public final void onCancelled(BaseSearchTask task) {
		super.onCancelled(task);
		// After a cancel, searches are no longer routed to the search task until another load
		// finishes.
		this.activity.useSearchTask = false;
	}
}
