/*
 * When started with ACTION_CREATE_SHORTCUT, picks a label, icon and start tab from the short class
 * name the activity was launched under and returns them with RESULT_OK as the shortcut extras. Any
 * other action returns RESULT_CANCELED. Both paths finish at once without showing a screen.
 */
package com.app.contacts;

import android.content.Intent;
import android.os.Bundle;

public class CreateShortCutActivity extends BaseActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {

            super.onCreate(savedInstanceState);
            //创建快捷方式
            if (Intent.ACTION_CREATE_SHORTCUT.equals(getIntent().getAction())) {
                // The short class name tells which alias of this activity was launched. It is
                // relative to the package, so it starts with a dot, e.g. ".dialphone".
                String shortClassName = getIntent().getComponent().getShortClassName();

                Intent returnIntent = new Intent();
                // The shortcut reopens DialActivity, which reads the "currentTab" extra to choose
                // its tab by the order it adds them: 0 dial, 1 life numbers, 2 contacts, 3
                // conversations.
                Intent shortCutIntent = new Intent(this, DialActivity.class);
                Intent.ShortcutIconResource iconRes = null;

                if(".ninecontacts".equals(shortClassName)){
                    returnIntent.putExtra(Intent.EXTRA_SHORTCUT_NAME,getString(R.string.nine_contacts));
                    iconRes = Intent.ShortcutIconResource.fromContext(this, R.drawable.nine_contacts);
                    shortCutIntent.putExtra("currentTab", 2);
                }else if(".oftenphone".equals(shortClassName)){
                    returnIntent.putExtra(Intent.EXTRA_SHORTCUT_NAME,getString(R.string.nine_often));
                    iconRes = Intent.ShortcutIconResource.fromContext(this, R.drawable.often_phone);
                    shortCutIntent.putExtra("currentTab", 1);
                }else if(".dialphone".equals(shortClassName)){
                    returnIntent.putExtra(Intent.EXTRA_SHORTCUT_NAME,getString(R.string.nine_dial));
                    shortCutIntent.putExtra("currentTab", 0);
                    iconRes = Intent.ShortcutIconResource.fromContext(this, R.drawable.dial_phone);
                } else if (".message".equals(shortClassName)){
                    returnIntent.putExtra(Intent.EXTRA_SHORTCUT_NAME,"99短信");
                    shortCutIntent.putExtra("currentTab", 3);
                    iconRes = Intent.ShortcutIconResource.fromContext(this, R.drawable.message_desk);
                }
                returnIntent.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, iconRes);
                returnIntent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, shortCutIntent);

                //只需要setResult 结果返回就可以了 LAUNCHER应用会自动添加快捷方式
                setResult(RESULT_OK, returnIntent);
            }else{
                setResult(RESULT_CANCELED);
            }
            // Reached on both paths, so the activity never stays on screen.
            finish();
        }
}
