package com.app.contacts;

import com.talbenia.contact.util.WebdataUtil;

/**
 * 向皮肤服务器报告下载结果（…/result/<id>/1 完成，/3 取消）。请求失败时再试，最多 3 次，回复内容不用。
 */
final class RetryThread extends Thread {
	private SkinSettingActivity activity;
	private final String url;

	RetryThread(SkinSettingActivity activity, String url) {
		this.activity = activity;
		this.url = url;
	}

	@Override
	public final void run() {
		for (int i = 0; i < 3; i++) {
			try {
				if (WebdataUtil.fetchUrl(url) != null) {
					return;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
