package com.app.contacts;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import com.talbenia.contact.model.SearchContactItem;

import java.util.List;

final class SearchResultHandler extends Handler {

	private SearchBackupActivity activity;
	
	SearchResultHandler(SearchBackupActivity activity) {
		this.activity = activity;
	}
	
	@SuppressWarnings("unchecked")
	@Override
	public final void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			double token = msg.getData().getDouble("token", 0d);
			if (token == activity.requestToken) {
				List<SearchContactItem> resultSets = (List<SearchContactItem>) msg.obj;
				if (null == resultSets || resultSets.size() == 0) {
				} else {
					for (int i = 0; i < resultSets.size(); i++) {
						activity.resultRecords.add(resultSets.get(i));
						activity.resultAdapter.notifyDataSetChanged();
					}
				}
				if (activity.resultRecords.size() == 0) {
					activity.emptyText.setVisibility(View.VISIBLE);
				} else {
					activity.emptyText.setVisibility(View.GONE);
				}
				activity.searching = false;
				if (activity.hasMore) {
					if (activity.resultList.getFooterViewsCount() == 0) {
						activity.resultList.addFooterView(activity.loadingFooter);
					}
				}
				activity.resultAdapter.notifyDataSetChanged();
				activity.loadingBar.setVisibility(View.GONE);
			}
			break;
		case 2:
			activity.loadingBar.setVisibility(View.GONE);
			String errorMsg = (String) msg.obj;
			Toast.makeText(activity, errorMsg, Toast.LENGTH_LONG).show();
			break;
		}
	}
	
}
