/*
 * Edits address-book and dialing options that are stored in the "setting" SharedPreferences file.
 * onCreate reads each stored value and mirrors it into a checkbox and its label colour. onResume
 * repaints every background, icon, checkbox and divider from the current skin context. onClick
 * flips a toggle, writes it back and redraws that row, or opens the display-target dialog, the
 * system ringtone picker or the skin screen. The picked ringtone comes back through
 * onActivityResult, which stores its URI and shows its title. The missed-call flag is kept as the
 * string "1" or "0" through ContactUtils, while the other toggles are kept as booleans in prefs.
 */
package com.app.contacts;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talbenia.contact.util.ContactUtils;
import com.talbenia.contact.util.UserLog;
import com.talbenia.contact.util.UserLog.UserLogEnum;

public class SettingAdressBookActivity extends BaseActivity implements View.OnClickListener 
{

	/**——————————————————————————————UI———————————————————————————————————— **/
	private static int ringtoneRequestCode=1;
	private   SharedPreferences        prefs;
	/**
	 * Holds the stored display target. updateShowWhereText maps "taskbar" to index 0 and any other
	 * value to index 1.
	 */
	public    String                   showWhere;
	/**
	 * The skin context is assigned in onCreate before setShakeState runs, because setShakeState
	 * reads its colours through this field. Moving the assignment later would leave the field null
	 * at that point.
	 */
	private   Context                  context= null;
	private   int                      pendingIndex=1;
	/**
	 * Index of the preselected item in the display-target dialog: 0 for taskbar, 1 for desktop. It
	 * is set by updateShowWhereText.
	 */
	private   int                      showWhereIndex=0;
	
	/** 设置页面背景(对应xml文件中的子布局)**/
	private LinearLayout adressBookLayout;

	/** 各个条目的布局 **/
	private RelativeLayout showInfoRow;
	private RelativeLayout shakeRow;
	private RelativeLayout ringRow;
	private RelativeLayout volumeRow;
	private RelativeLayout keyShakeRow;
	private RelativeLayout getCallRow;
	private RelativeLayout missCallRow;
	private RelativeLayout skinRow;


	
	/** 条目图标(对应xml文件中的各个ImageView ) **/
	private ImageView infoIcon;
	private ImageView normalIcon;
	private ImageView ring99Icon;
	private ImageView callIcon;
	private ImageView skinIcon;
	private ImageView skinPreviewIcon;

	
	/** 条目分割线(对应xml文件中的各个View ) **/
	private View firstDivider;
	private View secondDivider;
	private View thirdDivider;
	private View fourthDivider;
	private View fifthDivider;
	private View sixthDivider;
	
	/** 条目复选框(对应xml文件中的各个CheckBox)**/
	private  CheckBox  shakeCheckBox;
	private  CheckBox  volumeCheckBox;
	private  CheckBox  keyShakeCheckBox;
	private  CheckBox  getCallCheckBox;
	private  CheckBox  missCallCheckBox;
	
	/** 条目右边普通文字(对应xml文件中的各个TextView)**/
	private TextView   showInfoText;
	private TextView   infoDefaultText;
	private TextView   shakeText;
	private TextView   titleText;
	private TextView   ringText;
	private TextView   ringtoneTitleText;
	private TextView   volumeText;
	private TextView   keyShakeText;
	private TextView   getCallText;
	private TextView   missCallText;
	private TextView   skinText;
	private TextView   tqText;
	
	/**
	 * Saved notification ringtone URI as a string, or null if none is stored. The picker uses it
	 * as its current selection.
	 */
	private String ringtoneUri;
	/**——————————————————————————————UI———————————————————————————————————— **/
	
	
	
         /**——————————————————————————————Activity生命周期方法———————————————————————————————————— **/
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Android requires window features to be requested before setContentView, so this call
		// must stay ahead of it.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		setContentView(R.layout.setting_adress_book);
		
		prefs             = this.getSharedPreferences("setting", MODE_PRIVATE);
		context           = ContactUtils.getSkinContext(getApplicationContext());
		
		/** 界面总背景**/
		titleText         = (TextView)findViewById(R.id.title_adressbook);
		adressBookLayout  = (LinearLayout) findViewById(R.id.setting_adressbook);
		
		
		/** 各个条目的布局 **/
		showInfoRow       = (RelativeLayout) findViewById(R.id.adressbook_showinfo_layout);
		shakeRow          = (RelativeLayout) findViewById(R.id.info_shake_layout);
		ringRow           = (RelativeLayout) findViewById(R.id.adressbook_ring_layout);
		volumeRow         = (RelativeLayout) findViewById(R.id.adress_volume_layout);
		keyShakeRow       = (RelativeLayout) findViewById(R.id.adressbook_keyshake_layout);
		getCallRow        = (RelativeLayout) findViewById(R.id.adressbook_getgcall_layout);
		missCallRow       = (RelativeLayout) findViewById(R.id.adressbook_misscall_layout);
		skinRow           = (RelativeLayout) findViewById(R.id.adressbook_skin_layout);
		
		/** 条目图标 **/
		infoIcon          = (ImageView) findViewById(R.id.set_adressbook_info);
		normalIcon        = (ImageView) findViewById(R.id.adressbook_iv_nomal);
		ring99Icon        = (ImageView) findViewById(R.id.adressbook_iv_ring_99);
		callIcon          = (ImageView) findViewById(R.id.set_adressbook_call);
		skinIcon          = (ImageView) findViewById(R.id.adressbook_skin);
		skinPreviewIcon   = (ImageView) findViewById(R.id.adressbook_iv_skin);
		
		
		/** 各个条目分隔线 **/
		firstDivider      = findViewById(R.id.adressbook_view1);
		secondDivider     = findViewById(R.id.adressbook_view2);
		thirdDivider      = findViewById(R.id.adressbook_view3);
		fourthDivider     = findViewById(R.id.adressbook_view4);
		fifthDivider      = findViewById(R.id.adressbook_view5);
		sixthDivider      = findViewById(R.id.adressbook_view6);
		
		/** 各个条目复选框 **/

		shakeCheckBox     = (CheckBox) findViewById(R.id.info_shake_checkbox);
		volumeCheckBox    = (CheckBox) findViewById(R.id.adressbook_volume_checkbox);
		keyShakeCheckBox  = (CheckBox) findViewById(R.id.adressbook_keyshake_checkbox);
		getCallCheckBox   = (CheckBox) findViewById(R.id.adressbook_getcall_checkbox);
		missCallCheckBox  = (CheckBox) findViewById(R.id.adressbook_misscall_checkbox);
		
		/** 各个条目普通文字 **/
		showInfoText      = (TextView) findViewById(R.id.adressbook_showinfo_text);
		infoDefaultText   = (TextView) findViewById(R.id.adressbook_info_default_text);
        shakeText         = (TextView) findViewById(R.id.info_shake_text);
		ringText          = (TextView) findViewById(R.id.adressbook_ring_text);
		ringtoneTitleText = (TextView) findViewById(R.id.adressbook_ring_99_text);
		volumeText        = (TextView) findViewById(R.id.adressbook_volume_text);
		keyShakeText      = (TextView) findViewById(R.id.adressbook_keyshake_text);
		getCallText       = (TextView) findViewById(R.id.adressbook_getcall_text);
		missCallText      = (TextView) findViewById(R.id.adressbook_misscall_text);
		skinText          = (TextView) findViewById(R.id.adressbook_skin_text);
		tqText            = (TextView) findViewById(R.id.adressbook_tq_text);
		
		
		/** 各个条目的当前状态设置 **/
		
		boolean isShake   = prefs.getBoolean("isvibrate", true);
		// Vibration defaults to on when the key is missing, so a fresh install shows the box as
		// checked.
		setShakeState(isShake);
		showWhere         = prefs.getString("showWhere", "taskbar");
		// Runs after showWhere is read, so the label, the dialog index and the stored value all
		// agree from the start.
		updateShowWhereText();
	
		ringtoneUri       = prefs.getString("mms_ringtone", null);
		if(ringtoneUri!= null)
		{   //获取铃声标题
			Ringtone ringtone = RingtoneManager.getRingtone(SettingAdressBookActivity.this, Uri.parse(ringtoneUri));
			// The title is shown only when the stored URI still resolves to a ringtone. Otherwise
			// the label keeps its layout text.
			if(ringtone != null)
			{
				String ringName = ringtone.getTitle(this);ringtoneTitleText.setText(ringName.trim());
			}
		}
		
	    // The three dialing toggles all default to true. Each setter sets its checkbox and chooses
	    // the black or gray label colour.
	    boolean isVolume  = prefs.getBoolean("dial_volume"	, true);		
		boolean isKeyShake= prefs.getBoolean("dial_shake", true);			
		boolean isGetCall = prefs.getBoolean("dial_call", true);		
		setVolumeState(isVolume);
		setKeyShakeState(isKeyShake);
		setGetCallState(isGetCall);
		
		/**获取未接来电显示**/
		String misscall = ContactUtils.getPreference(SettingAdressBookActivity.this, "show_miss_call", "setting", "1");
		// The stored flag is a string. Only "0" turns the row off; "1", the default, or any other
		// value shows it as on.
		setMissCallState(misscall);

		// All eight rows share this activity as their listener, and onClick separates them by view
		// id.
		showInfoRow.setOnClickListener(this);
		shakeRow.setOnClickListener(this);
		ringRow.setOnClickListener(this);
		volumeRow.setOnClickListener(this);
		keyShakeRow.setOnClickListener(this);
		getCallRow.setOnClickListener(this);
		missCallRow.setOnClickListener(this);
		skinRow.setOnClickListener(this);
	}




	
	@Override
	protected void onResume() {
		super.onResume();	
		// This local skin context shadows the field. Everything below is repainted on each resume,
		// so a skin picked in SkinSettingActivity shows up on return.
		Context context = ContactUtils.getSkinContext(getApplicationContext());	
		/*1、设置页面背景*/
		
		/** 界面总背景**/
		adressBookLayout  .setBackgroundDrawable(ContactUtils.getDrawable(context, "bg_contact_list_x"));
		titleText         .setBackgroundDrawable(ContactUtils.getDrawable(context, "bg_top_bar"));
		
		/** 各个条目的布局 **/
		showInfoRow       .setBackgroundDrawable(ContactUtils.getDrawable(context, "list_selecter_s"));
		shakeRow          .setBackgroundDrawable(ContactUtils.getDrawable(context, "list_selecter_s"));
		ringRow           .setBackgroundDrawable(ContactUtils.getDrawable(context, "list_selecter_s"));
		volumeRow         .setBackgroundDrawable(ContactUtils.getDrawable(context, "list_selecter_s"));
		keyShakeRow       .setBackgroundDrawable(ContactUtils.getDrawable(context, "list_selecter_s"));
		getCallRow        .setBackgroundDrawable(ContactUtils.getDrawable(context, "list_selecter_s"));
		missCallRow       .setBackgroundDrawable(ContactUtils.getDrawable(context, "list_selecter_s"));
		skinRow           .setBackgroundDrawable(ContactUtils.getDrawable(context, "list_selecter_s"));
		
		/** 条目图标 **/
		infoIcon          .setImageDrawable(ContactUtils.getDrawable(context, "set_greentitle_xxsz"));
		callIcon          .setImageDrawable(ContactUtils.getDrawable(context, "set_greentitle_bhsz"));
		skinIcon          .setImageDrawable(ContactUtils.getDrawable(context, "set_greentitle_pfsz"));	
		normalIcon        .setImageDrawable(ContactUtils.getDrawable(context, "white_tree_nomal_selector"));
		ring99Icon        .setImageDrawable(ContactUtils.getDrawable(context, "white_tree_nomal_selector"));
		skinPreviewIcon   .setImageDrawable(ContactUtils.getDrawable(context, "white_tree_nomal_selector"));
		
		/** 各个条目复选框 **/
		shakeCheckBox     .setButtonDrawable(ContactUtils.getDrawable(context, "setting_checkbox_selector"));
		volumeCheckBox     .setButtonDrawable(ContactUtils.getDrawable(context, "setting_checkbox_selector"));
		keyShakeCheckBox   .setButtonDrawable(ContactUtils.getDrawable(context, "setting_checkbox_selector"));
		getCallCheckBox    .setButtonDrawable(ContactUtils.getDrawable(context, "setting_checkbox_selector"));
		missCallCheckBox   .setButtonDrawable(ContactUtils.getDrawable(context, "setting_checkbox_selector"));
		
		/** 各个条目普通文字 **/
		infoDefaultText   .setTextColor(context.getResources().getColor(ContactUtils.getResourceId(context,"k_green",2)));
		ringtoneTitleText .setTextColor(context.getResources().getColor(ContactUtils.getResourceId(context,"k_green",2)));
		tqText.setTextColor(context.getResources().getColor(ContactUtils.getResourceId(context,"k_green",2)));
		
		
		
		
		String skinName = ContactUtils.getPreference(getApplicationContext(), "skin_name", "theme", "");
		
		// Re-applies the skin named in the "theme" preferences each time the screen resumes.
		ContactUtils.applySkin(getApplicationContext(), skinName);
		
		/*1、设置页面背景*/
		
		/*2、设置各个条目分割线*/
		firstDivider      .setBackgroundDrawable(ContactUtils.getDrawable(context, "list_divider"));
		secondDivider     .setBackgroundDrawable(ContactUtils.getDrawable(context, "list_divider"));
		thirdDivider      .setBackgroundDrawable(ContactUtils.getDrawable(context, "list_divider"));
		fourthDivider     .setBackgroundDrawable(ContactUtils.getDrawable(context, "list_divider"));
		fifthDivider      .setBackgroundDrawable(ContactUtils.getDrawable(context, "list_divider"));
		sixthDivider      .setBackgroundDrawable(ContactUtils.getDrawable(context, "list_divider"));
		/*2、设置各个条目分割线*/
	}

	
	private void setShakeState(boolean isShake) {
		if(isShake)
		{
			shakeCheckBox .setChecked(true);
		    // On state uses the skin's black colour list and off state uses its gray one. Both are
		    // looked up by name in the skin context field.
		    shakeText     .setTextColor(context.getResources().getColorStateList(ContactUtils.getResourceId(context,"black_text_return",2)));
		}else{
			shakeCheckBox .setChecked(false);
			shakeText     .setTextColor(context.getResources().getColorStateList(ContactUtils.getResourceId(context,"gray_text_return",2)));
		}
	}

	
	/**
	 * Sets the checkbox to the given value and colours the label with the app's own black or gray
	 * colour list, not with skin resources.
	 */
	private void setVolumeState(boolean vlolume) {

		volumeCheckBox.setChecked(vlolume);
		ContactUtils.getSkinContext(getApplicationContext());
        
		if(vlolume)
		{
			volumeText  .setTextColor(getResources().getColorStateList(R.color.black_text_return));

			}else
			{
				volumeText  .setTextColor(this.getResources().getColorStateList(R.color.gray_text_return));
			}
	}
	
	
	private void setKeyShakeState(boolean keyShake) {
		keyShakeCheckBox.setChecked(keyShake);
		ContactUtils.getSkinContext(getApplicationContext());
	     
		if(keyShake)
		{
			keyShakeText.setTextColor(getResources().getColorStateList(R.color.black_text_return));

		}else
		{
			  keyShakeText.setTextColor(this.getResources().getColorStateList(R.color.gray_text_return));

		}
	}

	
	private void setGetCallState(boolean getCall) {
		getCallCheckBox.setChecked(getCall);
		ContactUtils.getSkinContext(getApplicationContext());
	    
		if(getCall)
		{
			getCallText.setTextColor(getResources().getColorStateList(R.color.black_text_return));

		   }else
		   {
			   getCallText.setTextColor(this.getResources().getColorStateList(R.color.gray_text_return));
		   }
	}
	
	
	/**
	 * Any value except "0" counts as on. For example, "1" checks the box with a black label and
	 * "0" clears it with a gray label.
	 */
	private void setMissCallState(String isMisscall) {
		Context context=ContactUtils.getSkinContext(getApplicationContext());
		if("0".equals(isMisscall)){
			missCallCheckBox.setChecked(false);
			missCallText.setTextColor(context.getResources().getColorStateList(ContactUtils.getResourceId(context,"gray_text_return",2)));

			
		}else{
			missCallCheckBox.setChecked(true);
			missCallText.setTextColor(context.getResources().getColorStateList(ContactUtils.getResourceId(context,"black_text_return",2)));

			
		}
		
	}
    /**——————————————————————————————Activity生命周期方法———————————————————————————————————— **/
	
    
    /**——————————————————————————————点击触发事件———————————————————————————————————— **/
	@Override
	public void onClick(View view) 
	{
		  switch (view.getId()) 
		  {
		    //配置新信息显示目标(在桌面显示 任务栏显示)
			case R.id.adressbook_showinfo_layout:
				// Item order must match showWhereIndex: position 0 is taskbar and position 1 is
				// desktop.
				String[] msg = new String[] { "显示在任务栏","显示在桌面"};
				AlertDialog.Builder builder = new AlertDialog.Builder(SettingAdressBookActivity.this);	
					builder.setTitle("新信息显示");
					
					// The dialog opens with the current showWhereIndex preselected. Clicks and
					// button presses go to listener classes that receive this activity.
					builder.setSingleChoiceItems(msg, showWhereIndex,new DisplayTargetListener(SettingAdressBookActivity.this));
					builder.setPositiveButton("确定", new SettingConfirmListener(SettingAdressBookActivity.this));
					builder.setNegativeButton("返回", new SettingAdressBookNoOpClickListener(SettingAdressBookActivity.this));
					builder.create().show();
				break;
			//是否震动提示
			case R.id.info_shake_layout:
				// The new value is the inverse of what the checkbox shows. It is committed before
				// the row is redrawn, so storage and UI stay in step.
				boolean isShake =!shakeCheckBox.isChecked();
				SharedPreferences.Editor shakeEditor = prefs.edit();
				shakeEditor.putBoolean("isvibrate", isShake);
				shakeEditor.commit();						
				setShakeState(isShake);																								
				break;
			//新信息铃声设置
			case R.id.adressbook_ring_layout:
				Intent intent  = new Intent(RingtoneManager.ACTION_RINGTONE_PICKER);
				
				intent.putExtra(RingtoneManager.EXTRA_RINGTONE_SHOW_DEFAULT, true);
				// Asks for notification sounds and offers a default entry but no silent entry. The
				// current selection is the saved URI, or the system default notification URI when
				// none is saved.
				intent.putExtra(RingtoneManager.EXTRA_RINGTONE_TYPE,RingtoneManager.TYPE_NOTIFICATION);	
				intent.putExtra(RingtoneManager.EXTRA_RINGTONE_SHOW_SILENT, false);

				intent.putExtra(RingtoneManager.EXTRA_RINGTONE_EXISTING_URI,ringtoneUri != null ? Uri.parse(ringtoneUri) : RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
				startActivityForResult(intent,  ringtoneRequestCode);
				break;	
				//接收拨号音量
			case R.id.adress_volume_layout:
				boolean isVolume =!volumeCheckBox.isChecked();
				// A log entry is sent only when the stored value and the checkbox differ. LOG026
				// is sent when stored true but the box is unchecked, and LOG025 when stored false
				// but the box is checked.
				if(prefs.getBoolean("dial_volume", true)){
					if(!volumeCheckBox.isChecked()){
						UserLog.submitLog(this, UserLogEnum.LOG026);
					}
				}else {
					if(volumeCheckBox.isChecked()){
						UserLog.submitLog(this, UserLogEnum.LOG025);
					}
				}
				SharedPreferences.Editor volumeEditor = prefs.edit();
				volumeEditor.putBoolean("dial_volume", isVolume);
				volumeEditor.commit();	
				setVolumeState(isVolume);	
				break;
			
				//接收按键震动
			case R.id.adressbook_keyshake_layout:
				
				boolean isKeyShake =!keyShakeCheckBox.isChecked();
				
				// Same pattern as the volume row: LOG028 is sent when stored true with the box
				// unchecked, and LOG027 when stored false with the box checked.
				if(prefs.getBoolean("dial_shake", true)){
					if(!keyShakeCheckBox.isChecked()){
						UserLog.submitLog(this, UserLogEnum.LOG028);
					}
				}else {
					if(keyShakeCheckBox.isChecked()){
						UserLog.submitLog(this, UserLogEnum.LOG027);
					}
				}
				
				SharedPreferences.Editor keyShakeEditor = prefs.edit();
				keyShakeEditor.putBoolean("dial_shake", isKeyShake);
				keyShakeEditor.commit();	
				
				setKeyShakeState(isKeyShake);
				
				break;
			case R.id.adressbook_getgcall_layout:
				boolean isGetCall=!getCallCheckBox.isChecked();
				// Same pattern again: LOG030 is sent when stored true with the box unchecked, and
				// LOG029 when stored false with the box checked.
				if(prefs.getBoolean("dial_call", true)){
					if(!getCallCheckBox.isChecked()){
						UserLog.submitLog(this, UserLogEnum.LOG030);
					}
				}else {
					if(getCallCheckBox.isChecked()){
						UserLog.submitLog(this, UserLogEnum.LOG029);
					}
				}
				
				
				SharedPreferences.Editor getCallEditor = prefs.edit();
				getCallEditor.putBoolean("dial_call", isGetCall);
				getCallEditor.commit();	
				setGetCallState(isGetCall);
	
				break;
				//是否显示未接来电
			case R.id.adressbook_misscall_layout:
				boolean isCheckMis = !missCallCheckBox.isChecked();
				// The checkbox is flipped first and then read back. The new state picks which
				// string, "1" or "0", is saved and redrawn.
				missCallCheckBox.setChecked(isCheckMis);
				if(missCallCheckBox.isChecked()){
					ContactUtils.savePreference(getApplicationContext(), "show_miss_call", "1", "setting");
					setMissCallState("1");	
				}
				else {
					ContactUtils.savePreference(getApplicationContext(), "show_miss_call", "0", "setting");
					setMissCallState("0");	
				}
				
				break;
			case R.id.adressbook_skin_layout:
				startActivity(new Intent(this, SkinSettingActivity.class));
				break;
			default:
				break;
		}
	}
	
	/**——————————————————————————————点击触发事件———————————————————————————————————— **/	
	
	 /**————————————————————————————根据配置的了文件更改所配置的选项——————————————————————————— **/
		protected final void updateShowWhereText() {
			    	// Any stored value other than "taskbar" is treated as desktop and written back
			    	// as "desk". For example, "foo" becomes index 1 and the stored value "desk".
			    	// The value is committed even when it has not changed.
			    	if("taskbar".equals(showWhere))
			    	{
			    		showWhereIndex=0;
			    		infoDefaultText.setText("显示在任务栏");
			    		SharedPreferences.Editor editor = prefs.edit();
			    		editor.putString("showWhere", "taskbar");
			    		editor.commit();
			    		
			    	}else
			    	{
			    		showWhereIndex=1;
			    		infoDefaultText.setText("显示在桌面");
			    		SharedPreferences.Editor editor = prefs.edit();
			    		editor.putString("showWhere", "desk");
			    		editor.commit();
			    	}
		}
	/**————————————————————————————根据配置的了文件更改所配置的选项——————————————————————————— **/	

	/**——————————————————返回请求铃声的URI——————————--— **/
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled results and results carrying another request code are ignored.
		if(resultCode==RESULT_OK&&requestCode==ringtoneRequestCode)
			   { 
	      	     if(data!=null)
	      	     {
				    //得到铃声路径
				    Uri uri = data.getParcelableExtra(RingtoneManager.EXTRA_RINGTONE_PICKED_URI);
		    	    SharedPreferences.Editor editor = prefs.edit();
				    // The picked URI is stored as a string under mms_ringtone. The next onCreate
				    // and the next picker launch both read it from there.
				    editor.putString("mms_ringtone",uri.toString());
				    editor.commit();
				    //获取铃声标题
				    Ringtone ringtone = RingtoneManager.getRingtone(SettingAdressBookActivity.this, uri);
				    String ringName = ringtone.getTitle(this); 
				    ringtoneTitleText.setText(ringName.trim());
	      	      	    }	
	            }
		}
	/**——————————————————返回请求铃声的URI——————————--— **/	
}
