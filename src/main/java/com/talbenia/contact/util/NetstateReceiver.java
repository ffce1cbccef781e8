/*
 * Single shared receiver that waits for a connection so the user log can be uploaded.
 * SubmitUserLogReceiver registers it while the network is down. On the first broadcast that finds
 * mobile or Wi-Fi connected, it unregisters itself, which also re-arms the regular upload alarm
 * through AlarmScheduler. It then sets a one-shot alarm that fires SubmitUserLogReceiver six
 * seconds later.
 */
package com.talbenia.contact.util;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 网络状态改变时,在网络连接后安排上传用户使用日志
 */
public class NetstateReceiver extends BroadcastReceiver {
    /**
     * 网络广播接收的唯一实例
     */
    private static NetstateReceiver instance = new NetstateReceiver();

    /**
     * 私用构造方法
     */
    private NetstateReceiver() {
    }

    /**
     * 接收网络状态改变监听操作
     *
     * @param context 上下文对象
     * @param intent  意图对象
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo mobNetInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        NetworkInfo wifiNetInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        // getNetworkInfo returns null for a network type the device lacks, hence the null checks.
        // Either network being connected is enough.
        if ((mobNetInfo != null && mobNetInfo.isConnected()) || (wifiNetInfo != null && wifiNetInfo.isConnected())) {
            //关闭此广播接收(它会重排上传闹钟,所以在6秒的闹钟之前)
            unregister(context);
            //6秒钟后开始上传用户日志
            long currentTime = System.currentTimeMillis() + 6000;
            AlarmManager am = AlarmScheduler.getAlarmManager(context);
            Intent updIntent = new Intent(context, SubmitUserLogReceiver.class);
            updIntent.setAction(AlarmScheduler.updateTimeAction);
            // An RTC alarm does not wake a sleeping device, so the broadcast arrives at the next
            // wake-up after the six seconds pass.
            PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, updIntent, 0);
            //添加操作闹钟
            am.set(AlarmManager.RTC, currentTime, pendingIntent);
        }
    }

    /**
     * 注册广播,开始监听网络变化
     *
     * @param context 上下文对象
     */
    public static void register(Context context) {
        Context mContext = context.getApplicationContext();
        IntentFilter intentFilter = new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE");
        mContext.registerReceiver(instance, intentFilter);
    }

    /**
     * 取消注册广播
     *
     * @param context 上下文环境
     */
    public static void unregister(Context context) {
        // A receiver must be unregistered through the same context it was registered with, so both
        // register and unregister use the application context.
        Context mContext = context.getApplicationContext();
        // The day's stop alarm also comes after the network has returned and the listener is gone.
        try {
            // unregisterReceiver throws IllegalArgumentException when the receiver is not
            // registered. The catch lets the alarm be rescheduled anyway.
            mContext.unregisterReceiver(instance);
        } catch (IllegalArgumentException e) {
            // 已经取消
        }
        //恢复操作闹钟时间
        AlarmScheduler.scheduleUpdateAlarm(context);
    }
}
