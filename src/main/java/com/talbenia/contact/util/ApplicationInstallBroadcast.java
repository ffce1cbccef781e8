/*
 * Clears the saved skin choice when the removed package is a skin package, meaning its name starts
 * with GlobalProperties.skinSource, and it is the skin stored under "skin_name" in the "theme"
 * preferences.
 */
package com.talbenia.contact.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 应用程序安装广播接收,如果卸载的是当前设置的皮肤包,
 * 同时必须清除设置中的皮肤参数
 */
public class ApplicationInstallBroadcast extends BroadcastReceiver {
    /**
     * @param context 应用上下文
     * @param intent  意图对象
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (Intent.ACTION_PACKAGE_REMOVED.equals(action)) {
            String dataStr = intent.getDataString();
            // The data string has the form "package:<name>", so the text after the last colon is
            // the package name.
            int lastIndex = dataStr.lastIndexOf(":");
            String packageName = dataStr.substring(lastIndex + 1);
            //只有当卸载的是皮肤包,并且是当前设置的皮肤时
            if (packageName.startsWith(GlobalProperties.skinSource) && ContactUtils.getPreference(context, "skin_name", "theme", "").equals(packageName)) {
                ContactUtils.setPreference(context, "skin_name", "", "theme");
            }
        }
    }
}
