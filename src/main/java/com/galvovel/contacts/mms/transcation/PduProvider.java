package com.galvovel.contacts.mms.transcation;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Handler;
import android.os.Message;

import java.util.Iterator;
import java.util.Map;

/**
 * 网络状态广播接收: 更新NetworkConnectivityListener的状态, 并通知其中登记的Handler
 * (消息what为登记时的值).
 */
final class PduProvider extends BroadcastReceiver {

	private final NetworkConnectivityListener listener;

	PduProvider(NetworkConnectivityListener listener) {
		this.listener = listener;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if (!ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction()) || !listener.registered) {
			return;
		}
		boolean noConnectivity = intent.getBooleanExtra(ConnectivityManager.EXTRA_NO_CONNECTIVITY, false);
		listener.state = noConnectivity ? NetworkConnectivityListener.State.NOT_CONNECTED
				: NetworkConnectivityListener.State.CONNECTED;
		listener.currentNetworkInfo = intent.getParcelableExtra(ConnectivityManager.EXTRA_NETWORK_INFO);
		listener.otherNetworkInfo = intent.getParcelableExtra(ConnectivityManager.EXTRA_OTHER_NETWORK_INFO);
		listener.reason = intent.getStringExtra(ConnectivityManager.EXTRA_REASON);
		listener.isFailover = intent.getBooleanExtra(ConnectivityManager.EXTRA_IS_FAILOVER, false);
		for (Iterator it = listener.handlers.entrySet().iterator(); it.hasNext();) {
			Map.Entry entry = (Map.Entry) it.next();
			Handler handler = (Handler) entry.getKey();
			handler.sendMessage(Message.obtain(handler, ((Integer) entry.getValue()).intValue()));
		}
	}
}
