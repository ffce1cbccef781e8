/*
 * Looks up a number with a remote search service on a background thread and posts the result back
 * to CallStateListener's handler. CoreService.searchAllowed acts as a one-shot gate: run claims it
 * by clearing it, and it is reopened here only when the request or parsing throws, otherwise by
 * later handler messages or the off-hook state. On a hit it forms "city name" text, writes it into
 * the call log and sends message 3; it also submits usage-log events for empty results and for
 * fast or slow responses.
 */
package com.zentarel.service;

import android.os.Message;
import android.text.TextUtils;

import com.talbenia.contact.util.CallLogUpdater;
import com.talbenia.contact.util.UserLog;
import com.talbenia.contact.util.UserLog.UserLogEnum;
import com.talbenia.contact.util.WebdataUtil;

import java.util.Formatter;

import org.json.JSONArray;
import org.json.JSONObject;

final class CallSearchTask implements Runnable {
	private CallStateListener listener;

	private final String number;
	private final String normalizedNumber;
	private final int dialType;
	private final String encryptedInfo;

	CallSearchTask(CallStateListener listener, String number, String normalizedNumber, int dialType, String encryptedInfo) {
		this.listener = listener;
		this.number = number;
		this.normalizedNumber = normalizedNumber;
		this.dialType = dialType;
		this.encryptedInfo = encryptedInfo;
	}

	@Override
	public void run() {
		// When a lookup is already under way the task returns without doing anything.
		if (listener.service.searchAllowed) {
			listener.service.searchAllowed = false;
			Message m = Message.obtain();
			listener.service.pendingNumber = number;
			String jsonData = "";
			long t1 = System.currentTimeMillis();
			Formatter callSearchUrl = new Formatter();
			// dialType is the popFlag from lookupNumber: 1 when ringing, 2 from off-hook or idle.
			callSearchUrl.format("http://search.example/searcher/search/callSearch.do?phone=%s&isDialIo=%s&encryptedPhoneInfo=%s",
					normalizedNumber, Integer.valueOf(dialType), encryptedInfo);
			String url = callSearchUrl.toString();
			try {
				jsonData = WebdataUtil.fetchUrl(url);
				JSONObject obj = new JSONObject(jsonData);
				int recordCount = obj.getInt("recordCount");
				// With no records only the usage event is logged; no message is sent and the gate
				// stays closed until reset elsewhere.
				if (recordCount == 0) {
					UserLog.submitLog(listener.service.getApplicationContext(), UserLogEnum.LOG077);
				} else {
					JSONArray recordList = obj.getJSONArray("recordList");
					// Only the first record is used.
					JSONObject json = recordList.getJSONObject(0);
					String location = json.getString("cityName");
					// A missing city or the literal text "null" becomes empty, so the name is "
					// name"; it is trimmed for the call log but sent untrimmed for display.
					if (TextUtils.isEmpty(location) || "null".equalsIgnoreCase(location)) {
						location = "";
					}
					String otherInfo = json.getString("name");
					String name = location + " " + otherInfo;
					m.what = 3;
					// "phone" lets the handler drop this result if displayName has moved to
					// another number.
					m.getData().putString("phone", number);
					m.getData().putString("incomingNumber", number);
					m.getData().putString("name", name);
					CallLogUpdater callLogUpdater = new CallLogUpdater(listener.service.getApplicationContext());
					callLogUpdater.updateCallLogName(number, name.trim());
					listener.handler.sendMessage(m);


					if (jsonData != null) {
						long t2 = System.currentTimeMillis();
						// Responses taking over 3000 ms are logged as LOG076, faster ones as
						// LOG075.
						if ((t2 - t1) > 3000) {
							UserLog.submitLog(listener.service.getApplicationContext(), UserLogEnum.LOG076);
						} else {
							UserLog.submitLog(listener.service.getApplicationContext(), UserLogEnum.LOG075);
						}
					}
				}
			} catch (Exception e) {
				// A failed request or malformed JSON reopens the gate so a later lookup can run.
				listener.service.searchAllowed = true;
				e.printStackTrace();
			}
		}
	}
}
