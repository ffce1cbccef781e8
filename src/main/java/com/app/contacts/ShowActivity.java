/*
 * An activity that sets no content view; its onCreate only sets the system-alert window type on
 * its window's layout parameters.
 */
package com.app.contacts;

import android.app.Activity;
import android.os.Bundle;
import android.view.WindowManager;

public class ShowActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		WindowManager windowManager= getWindowManager(); 
        WindowManager.LayoutParams params=getWindow().getAttributes();
        //系统提示窗口类型
        params.type=WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
	}
	
	
	

}
