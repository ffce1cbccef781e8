/*
 * Watches connectivity for MMS transactions by registering a PduProvider receiver for
 * connectivity-change broadcasts, and keeps Handlers that subscribe. Calls to register and
 * unregister must be paired. register stores the context and does nothing while already
 * registered. unregister unregisters through that same context, then resets the stored network
 * info, failover flag and reason.
 */
package com.galvovel.contacts.mms.transcation;

import android.content.Context;
import android.content.IntentFilter;
import android.net.NetworkInfo;
import android.os.Handler;

import java.util.HashMap;

public final class NetworkConnectivityListener
{
	private Context context;
	
	NetworkInfo currentNetworkInfo;
	NetworkInfo otherNetworkInfo;
	boolean isFailover;
	String reason;
	
	boolean registered;
	
    /**
     * Handlers are the keys, so adding the same handler twice keeps a single entry.
     */
    HashMap handlers;
    
    State state;
    
    private PduProvider receiver;
    
    public static enum State
    {
        UNKNOWN, CONNECTED, NOT_CONNECTED;
    }
    
    public NetworkConnectivityListener()
    {
        handlers = new HashMap();
        state = State.UNKNOWN;
        // The receiver is given this instance but is registered only through register.
        receiver = new PduProvider(this);
    }
    
	/*
	* 添加一个网络状态意图接收者广播源
	* @param Context context 包上下文联系
	* @return void 无返回值
	*/
    public final synchronized void register(Context context)
    {
        if(!registered)
        {
            this.context = context;
            IntentFilter intentfilter = new IntentFilter();
            intentfilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
            context.registerReceiver(receiver, intentfilter);
            registered = true;
        }
    }
    
	/*
	* 结束网络状态意图接收者广播源获取
	* @param 无参数
	* @return void 无返回值
	*/
    public final synchronized void unregister()
    {
        if(registered)
        {
            context.unregisterReceiver(receiver);
            context = null;
            currentNetworkInfo = null;
            otherNetworkInfo = null;
            isFailover = false;
            reason = null;
            registered = false;
        }
    }
    
	/*
	* 添加一个上层的消息管理者, 可以通过该消息管理者来进行一些消息的发送操作
	* @param Handler handler 消息管理者
	* @return void 无返回值
	*/
    public final void addHandler(Handler handler)
    {
        handlers.put(handler, Integer.valueOf(2));
    }
    
	/*
	* 从持有的消息管理者集合中移除指定的消息管理者
	* @param Handler handler 指定的消息管理者
	* @return void 无返回值
	*/
    public final void removeHandler(Handler handler)
    {
        handlers.remove(handler);
    }
    
	/*
	* 获取网络状态信息
	* @param 无参数
	* @return NetworkInfo 返回网络状态信息
	*/
    public final NetworkInfo getCurrentNetworkInfo()
    {
        // Null until set, and reset to null by unregister.
        return currentNetworkInfo;
    }

}
