package com.galvovel.contacts.mms.transcation;

import android.app.Service;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.talbenia.contact.mms.data.ProgressEntity;
import com.talbenia.contact.mms.pdu.GenericPdu;
import com.talbenia.contact.mms.pdu.MessageRequest;
import com.talbenia.contact.mms.pdu.PduHeaders;
import com.talbenia.contact.mms.pdu.PduOutput;
import com.talbenia.contact.mms.pdu.PduParser;
import com.talbenia.contact.mms.pdu.PduPersister;
import com.talbenia.contact.mms.pdu.SendReqPdu;
import com.talbenia.contact.mms.util.ContentResolverUtil;
import com.talbenia.contact.mms.util.MmsException;
import com.talbenia.contact.mms.util.SmsUtil;

import org.apache.http.HttpHost;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.conn.params.ConnRouteParams;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.util.EntityUtils;

import java.io.IOException;
import java.util.ArrayList;

import telephony.MmsInbox;
import telephony.MmsSent;

/**
 * 彩信收发服务. Extras: "uri" (the message, as a string) and "type" (0 send, 1 retrieve).
 * Sending posts the encoded m-send-req to the MMS centre of the APN (TransactionHelper) and
 * moves the message to the sent box; retrieving downloads the message at the notification's
 * content location (ct_l) into the inbox and answers with an m-notifyresp-ind. Requests wait
 * while there is no network. Every finished request broadcasts TRANSACTION_COMPLETED_ACTION.
 */
public class TransactionService extends Service {

	public static final int TYPE_SEND = 0;
	public static final int TYPE_RETRIEVE = 1;
	public static final String TRANSACTION_COMPLETED_ACTION = "android.intent.action.TRANSACTION_COMPLETED_ACTION";

	private static final String TAG = "TransactionService";
	private static final int MSG_TRANSACTION = 1;
	/** The value NetworkConnectivityListener sends its handlers. */
	private static final int MSG_CONNECTIVITY = 2;

	// pdu.st of a notification while and after downloading
	private static final int STATUS_DOWNLOADING = 0x81;
	private static final int STATUS_TRANSIENT_FAILURE = 0x82;
	private static final int STATUS_PERMANENT_FAILURE = 0x87;
	// pdu.resp_st of a send that got no answer
	private static final int RESPONSE_STATUS_ERROR_TRANSIENT = 0xC0;

	private Looper looper;
	private Handler handler;
	private NetworkConnectivityListener connectivity;
	private final ArrayList<Intent> pending = new ArrayList<Intent>();
	private int lastStartId;

	@Override
	public void onCreate() {
		HandlerThread thread = new HandlerThread(TAG);
		thread.start();
		looper = thread.getLooper();
		handler = new Handler(looper) {
			@Override
			public void handleMessage(Message msg) {
				if (msg.what == MSG_TRANSACTION) {
					pending.add((Intent) msg.obj);
				}
				runPending();
			}
		};
		connectivity = new NetworkConnectivityListener();
		connectivity.addHandler(handler);
		connectivity.register(this);
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		lastStartId = startId;
		if (intent != null) {
			handler.sendMessage(handler.obtainMessage(MSG_TRANSACTION, intent));
		}
		return START_NOT_STICKY;
	}

	@Override
	public void onDestroy() {
		connectivity.unregister();
		looper.quit();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	private boolean isNetworkAvailable() {
		ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	private void runPending() {
		if (!isNetworkAvailable()) {
			Log.v(TAG, "No network; " + pending.size() + " transaction(s) wait");
			return;
		}
		while (!pending.isEmpty()) {
			Intent intent = pending.remove(0);
			String uri = intent.getStringExtra("uri");
			if (uri == null) {
				continue;
			}
			if (intent.getIntExtra("type", TYPE_SEND) == TYPE_RETRIEVE) {
				retrieve(Uri.parse(uri));
			} else {
				send(Uri.parse(uri));
			}
			sendBroadcast(new Intent(TRANSACTION_COMPLETED_ACTION));
		}
		stopSelf(lastStartId);
	}

	/**
	 * Posts the m-send-req stored at uri. An accepted one gets its Message-ID and moves to the
	 * sent box; otherwise it stays in the outbox with the response status.
	 */
	private void send(Uri uri) {
		ContentValues values = new ContentValues(2);
		try {
			GenericPdu pdu = PduPersister.getInstance(this).load(uri);
			if (!(pdu instanceof MessageRequest)) {
				throw new MmsException("Not an m-send-req: " + uri);
			}
			byte[] data = new PduOutput(this, pdu).make();
			if (data == null) {
				throw new MmsException("Cannot encode " + uri);
			}
			byte[] answer = post(ContentUris.parseId(uri), data);
			GenericPdu conf = new PduParser(answer).parse();
			if (conf == null || conf.getMessageType() != PduHeaders.MESSAGE_TYPE_SEND_CONF) {
				throw new MmsException("No m-send-conf for " + uri);
			}
			int status = conf.getPduHeaders().getOctet(PduHeaders.RESPONSE_STATUS);
			values.put("resp_st", Integer.valueOf(status));
			byte[] messageId = conf.getPduHeaders().getTextString(PduHeaders.MESSAGE_ID);
			if (messageId != null) {
				values.put("m_id", PduPersisterText.of(messageId));
			}
			ContentResolverUtil.update(getContentResolver(), uri, values, null, null);
			// 0x80 is "Ok"
			if (status == 0x80) {
				PduPersister.getInstance(this).move(uri, MmsSent.CONTENT_URI);
			}
		} catch (Exception e) {
			Log.e(TAG, "Send failed: " + uri, e);
			values.clear();
			values.put("resp_st", Integer.valueOf(RESPONSE_STATUS_ERROR_TRANSIENT));
			ContentResolverUtil.update(getContentResolver(), uri, values, null, null);
		}
	}

	/**
	 * Downloads the message announced by the notification at uri into the inbox, then deletes
	 * the notification and tells the MMS centre it was retrieved.
	 */
	private void retrieve(Uri uri) {
		SmsUtil smsUtil = new SmsUtil(this);
		String location = null;
		byte[] transactionId = null;
		Cursor cursor = ContentResolverUtil.query(getContentResolver(), uri, new String[] { "ct_l", "tr_id" }, null, null, null);
		if (cursor != null) {
			try {
				if (cursor.moveToFirst()) {
					location = cursor.getString(0);
					transactionId = cursor.getString(1) == null ? null : cursor.getString(1).getBytes();
				}
			} finally {
				cursor.close();
			}
		}
		if (TextUtils.isEmpty(location)) {
			smsUtil.setMmsStatus(uri, STATUS_PERMANENT_FAILURE);
			return;
		}
		smsUtil.setMmsStatus(uri, STATUS_DOWNLOADING);
		byte[] data;
		try {
			data = request(new HttpGet(location));
		} catch (IOException e) {
			Log.e(TAG, "Download failed: " + location, e);
			smsUtil.setMmsStatus(uri, STATUS_TRANSIENT_FAILURE);
			return;
		}
		GenericPdu pdu = new PduParser(data).parse();
		if (!(pdu instanceof SendReqPdu)) {
			smsUtil.setMmsStatus(uri, STATUS_PERMANENT_FAILURE);
			return;
		}
		try {
			Uri stored = PduPersister.getInstance(this).persist(pdu, MmsInbox.CONTENT_URI);
			// The content location stays on the message, so a repeated push is seen as a
			// duplicate.
			ContentValues values = new ContentValues(1);
			values.put("ct_l", location);
			ContentResolverUtil.update(getContentResolver(), stored, values, null, null);
			ContentResolverUtil.delete(getContentResolver(), uri, null, null);
		} catch (MmsException e) {
			Log.e(TAG, "Cannot store the retrieved message", e);
			smsUtil.setMmsStatus(uri, STATUS_TRANSIENT_FAILURE);
			return;
		}
		if (transactionId == null) {
			transactionId = pdu.getPduHeaders().getTextString(PduHeaders.TRANSACTION_ID);
		}
		try {
			GenericPdu resp = new GenericPdu();
			resp.setMessageType(PduHeaders.MESSAGE_TYPE_NOTIFYRESP_IND);
			resp.getPduHeaders().setTextString(transactionId, PduHeaders.TRANSACTION_ID);
			// 0x81 is "Retrieved"
			resp.getPduHeaders().setOctet(0x81, PduHeaders.STATUS);
			post(-1L, new PduOutput(this, resp).make());
		} catch (Exception e) {
			Log.w(TAG, "m-notifyresp-ind not sent", e);
		}
	}

	private byte[] post(long token, byte[] data) throws IOException {
		TransactionHelper.init(this);
		if (TransactionHelper.mmscUrl == null) {
			throw new IOException("No MMS centre in the APN settings");
		}
		HttpPost post = new HttpPost(TransactionHelper.mmscUrl);
		ProgressEntity entity = new ProgressEntity(this, token, data);
		entity.setContentType("application/vnd.wap.mms-message");
		post.setEntity(entity);
		return request(post);
	}

	private byte[] request(HttpUriRequest request) throws IOException {
		TransactionHelper.init(this);
		request.setHeader("Accept", "*/*, application/vnd.wap.mms-message, application/vnd.wap.sic");
		BasicHttpParams params = new BasicHttpParams();
		HttpConnectionParams.setConnectionTimeout(params, 60000);
		HttpConnectionParams.setSoTimeout(params, 60000);
		if (TransactionHelper.proxyHost != null) {
			ConnRouteParams.setDefaultProxy(params, new HttpHost(TransactionHelper.proxyHost, TransactionHelper.proxyPort));
		}
		DefaultHttpClient client = new DefaultHttpClient(params);
		try {
			HttpResponse response = client.execute(request);
			int code = response.getStatusLine().getStatusCode();
			if (code != 200) {
				throw new IOException("HTTP " + code + " from " + request.getURI());
			}
			return response.getEntity() == null ? new byte[0] : EntityUtils.toByteArray(response.getEntity());
		} finally {
			client.getConnectionManager().shutdown();
		}
	}

	/** The pdu table keeps text headers as ISO-8859-1 strings. */
	private static final class PduPersisterText {
		static String of(byte[] data) {
			return new String(data, java.nio.charset.StandardCharsets.ISO_8859_1);
		}
	}
}
