/*
 * Schedules one-shot broadcasts to SubmitUserLogReceiver through AlarmManager: an update alarm at
 * a time chosen by computeNextUpdateTime, and a stop alarm at 23:36 local time today. Both find
 * today's local midnight by formatting the current date as yyyy-MM-dd and parsing it back, then
 * add fixed millisecond offsets.
 */
package com.talbenia.contact.util;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public final class AlarmScheduler {
    /**
     * Both alarms target the same receiver with request code 0, so the action is what keeps their
     * PendingIntents distinct; if the two actions were equal, one alarm would replace the other.
     */
    public static String updateTimeAction = "setUpdateTime";

    public static String stopNetstateAction = "stopNetstatelistener";

    public static AlarmManager getAlarmManager(Context context) {
        return (AlarmManager) context
                .getSystemService(Context.ALARM_SERVICE);
    }

    public static void scheduleUpdateAlarm(Context context) {
        long updateTime = computeNextUpdateTime();
        AlarmManager am = getAlarmManager(context);
        Intent intent = new Intent(context, SubmitUserLogReceiver.class);
        intent.setAction(updateTimeAction);
        PendingIntent sender = PendingIntent.getBroadcast(context, 0, intent, 0);
        // RTC does not wake the device, and the 0 returned on a parse failure lies in the past, so
        // the alarm then fires at once; calling this again replaces a pending update alarm because
        // the PendingIntent matches.
        am.set(AlarmManager.RTC, updateTime, sender);
    }

    public static void scheduleStopNetstateAlarm(Context context) {
        SimpleDateFormat formatSDE = new SimpleDateFormat("yyyy-MM-dd");
        Date currDate = new Date();
        long stopNetstateTime = 0;
        try {
            Date currentnow = formatSDE.parse(formatSDE.format(currDate));
            // 84,960,000 ms after midnight is 23:36; when called after 23:36 the time is already
            // past and the alarm fires immediately.
            stopNetstateTime = currentnow.getTime() + 23 * 60 * 60 * 1000 + 36 * 60 * 1000;
            AlarmManager am = getAlarmManager(context);
            Intent intent = new Intent(context, SubmitUserLogReceiver.class);
            intent.setAction(stopNetstateAction);
            PendingIntent sender = PendingIntent.getBroadcast(context, 0, intent, 0);
            am.set(AlarmManager.RTC, stopNetstateTime, sender);
        } catch (ParseException e) {
            Log.e("parseException", "generate  randomTime error()");
        }
    }

    /**
     * Before 08:00 this returns 08:00 plus the random offset, e.g. 06:30 with 1.5 h gives 09:30.
     * From 08:00 to 23:59 it returns now plus one minute, e.g. 14:10 gives 14:11. After that it
     * returns the next day's 08:00 plus the random offset; on a parse failure it returns 0.
     */
    private static long computeNextUpdateTime() {
        // 08:00~23:59:59
        long fourHours = 4 * 60 * 60 * 1000;
        // Math.random() is in [0, 1), so the offset runs from 1 ms up to just under four hours.
        long randomTime = (long) (Math.random() * (fourHours - 1) + 1);

        long updateTime = 0;
        Date currDate = new Date();
        SimpleDateFormat formatSDE = new SimpleDateFormat("yyyy-MM-dd");
        long currentMills = System.currentTimeMillis();
        try {
            Date currentnow = formatSDE.parse(formatSDE.format(currDate));
            long start = currentnow.getTime() + 8 * 60 * 60 * 1000;
            // end is the next day's 08:00 and endPoint the next midnight; comparing against
            // endPoint minus one minute splits the day at 23:59.
            long end = currentnow.getTime() + 32 * 60 * 60 * 1000;
            long endPoint = currentnow.getTime() + 24 * 60 * 60 * 1000;

            if (currentMills < endPoint - 60 * 1000) {
                if (currentMills < start) {
                    updateTime = start + randomTime;
                }
                if (start <= currentMills && currentMills < endPoint - 60 * 1000) {
                    // 直接加一分钟
                    updateTime = currentMills + 60 * 1000;
                }
            } else {
                // 延到第二天 8:00 之后的某个时间点
                updateTime = end + randomTime;
            }
        } catch (ParseException e) {
            Log.e("parseException", "generate  randomTime error()");
        }
        return updateTime;
    }

}
