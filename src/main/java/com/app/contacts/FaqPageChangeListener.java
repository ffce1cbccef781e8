/*
 * FAQ pager listener that tells ContactUtils about each page change, then fills the number,
 * question and answer views from that page's map in activity.faqPages.
 */
package com.app.contacts;

import android.text.Html;

import com.galvovel.contacts.ui.PageChangeListener;
import com.galvovel.contacts.ui.PagedView;

import com.talbenia.contact.util.ContactUtils;

import java.util.Map;

/**
 * FAQ页面改变监听器
 */
final class FaqPageChangeListener implements PageChangeListener {
	/**主机*/
	private SettingFaqActivity activity;
	
	/**构造器*/
	FaqPageChangeListener(SettingFaqActivity activity){
		this.activity = activity;
	}

	@SuppressWarnings("deprecation")
	@Override
	public final void onPageChanged(PagedView pagedView, int pageIndex) {
		ContactUtils.notifyPageChanged(activity.getApplicationContext());
		// pageIndex indexes faqPages directly, so each page needs a map with "num", "question" and
		// "asnwer" entries.
		Map<String, Object> map = activity.faqPages.get(pageIndex);
		activity.faqNumText.setText(map.get("num").toString());
		activity.faqQuestionText.setText(map.get("question").toString());
		String ans = map.get("asnwer").toString();
		// The answer is parsed as HTML, so any markup in it is rendered, not shown as text.
		activity.faqAnswerText.setText(Html.fromHtml(ans));
	}
	
	
}
