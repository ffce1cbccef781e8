package com.app.contacts;

import android.os.Message;

final class SearchRequestTask implements Runnable {

	private SearchBackupActivity activity;
	private final String keyword;
	private final String encryptedUserInfo;
	private final double token;
	
	SearchRequestTask(SearchBackupActivity activity, String keyword,
			String encryptedUserInfo, double token) {
		this.activity = activity;
		this.keyword = keyword;
		this.encryptedUserInfo = encryptedUserInfo;
		this.token = token;
	}
	
	@Override
	public final void run() {
		String url = "http://www.contacts-backup.example/searcher/search/backupSearch.do"
				+ "?keyword=" + this.keyword + "&encryptedUserInfo="
				+ this.encryptedUserInfo + "&pageNo=" + this.activity.pageNumber++ 
				+ "&pageSize=" + this.activity.pageSize;
		// one retry before reporting a network error
		if (!activity.parseBackupList(url, this.token)) {
			if (!activity.parseBackupList(url, this.token)) {
				Message msg2 = new Message();
				msg2.what = 2;
				msg2.obj = "网络连接异常,请稍后再试";
				activity.handler.sendMessage(msg2);
			}
		}
	}
}
