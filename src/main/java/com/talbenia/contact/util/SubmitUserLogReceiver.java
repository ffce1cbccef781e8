/*
 * Handles the upload alarm. On the stop action it drops the network listener. Otherwise, when
 * online it uploads on a new thread and re-arms the alarm; when offline it registers
 * NetstateReceiver and schedules the alarm that ends that listening.
 */
package com.talbenia.contact.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 提交用户操作日志接收广播
 */
public class SubmitUserLogReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent.getAction().equals(AlarmScheduler.stopNetstateAction)) {
            //关闭网络广播接收
            NetstateReceiver.unregister(context);
            return;
        }
        //监听网络状态变化,网络恢复后,直接上传日志
        if (!HttpUtil.isNetworkAvailable(context)) {
            //开始监听网络状态变化
            NetstateReceiver.register(context);
            //闹钟器,停止网络广播监听
            AlarmScheduler.scheduleStopNetstateAlarm(context);
        } else {
            //上传用户日志线程
            new UserLogThread(context).start();
            //重新安排上传闹钟
            AlarmScheduler.scheduleUpdateAlarm(context);
        }
    }
}
