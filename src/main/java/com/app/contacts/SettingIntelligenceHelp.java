/*
 * Lets the user turn four features on or off, and opens the backup, duplicate-merge and quick-dial
 * screens. In onCreate each toggle row reads its boolean from the "setting" preferences,
 * defaulting to true. On click the flipped value is written back with a synchronous commit, and
 * the checkbox and text color are then set from the value that was actually stored. onResume
 * re-applies skin drawables to every row, icon, checkbox and divider. Text colors come from the
 * skin only when a toggle is styled.
 */
package com.app.contacts;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talbenia.contact.util.ContactUtils;

/**
 * 
 * 智能小帮手
 */
public class SettingIntelligenceHelp extends BaseActivity implements View.OnClickListener{
	private LinearLayout mainLayout;//总布局
	private TextView titleText;//顶部文字//智能小帮手
	private RelativeLayout refuseCallLayout,dialLayout,saveLayout,backUpLayout,quickDialLayout;//拒绝挂断电话布局，开启拨号布局，弹出保存联系人布局，备份布局，设置快速拨号布局

	private CheckBox dialCheckBox,numNameCheckBox,refuseCallCheckBox,saveCheckBox;//开启拨号勾选框，numname勾选框，拒绝挂断电话勾选框，弹出保存联系人勾选框
	private TextView dialText,numNameText,refuseCallText,saveText;//开启拨号文字，numname文字，拒绝挂断电话文字，弹出保存联系人文字

	private ImageView contactIcon,intelligenceIcon,mergeIcon,backUpIcon,quickDialIcon;//各项图标
	private RelativeLayout mergeLayout;//合并重复联系人
	private SharedPreferences preferences;
	private View divider1,divider2,divider3,divider4;
	private RelativeLayout numNameLayout;
	/**
	 * Package-private, so other classes in this package, such as the listeners handed this
	 * activity, can read or write it. It is set back to 1 every time the merge dialog opens.
	 */
	int mergeStandard=1;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.setting_intelligence_help);
		// One private preferences file named "setting" holds every toggle read and written here,
		// under the keys "tocall", "isSearch", "incall" and
		// "isShow_intenliigence_add_contact_popup".
		preferences = getSharedPreferences("setting", MODE_PRIVATE);
		mainLayout = (LinearLayout)findViewById(R.id.ll_intelligence_help);
		titleText = (TextView)findViewById(R.id.title_intelligence_help);
		backUpLayout=(RelativeLayout)findViewById(R.id.intelhelp_back_up_layout);
		mergeLayout = (RelativeLayout)findViewById(R.id.intelhelp_meger_layout);
		quickDialLayout = (RelativeLayout)findViewById(R.id.intelhelp_quickdial_layout);
		dialLayout = (RelativeLayout)findViewById(R.id.intelhelp_dial_layout);
		numNameLayout=(RelativeLayout)findViewById(R.id.intelhelp_numname_layout);
		refuseCallLayout = (RelativeLayout)findViewById(R.id.intelhelp_refuse_call_layout);
		saveLayout = (RelativeLayout)findViewById(R.id.intelhelp_save_layout);
		contactIcon = (ImageView)findViewById(R.id.intelhelp_contact);//联系人
		intelligenceIcon = (ImageView)findViewById(R.id.intelhelp_lxr_intelligence);
		quickDialIcon = (ImageView)findViewById(R.id.intelhelp_lqd_intelligence);
		backUpIcon=(ImageView)findViewById(R.id.intelhelp_iv_back_up);
		mergeIcon = (ImageView)findViewById(R.id.intelhelp_iv_merger);
		divider1 = findViewById(R.id.intelhelp_view1);
		divider2 = findViewById(R.id.intelhelp_view2);
		divider3 = findViewById(R.id.intelhelp_view3);
		divider4 = findViewById(R.id.intelhelp_view4);

		//拨号
		dialText = (TextView)findViewById(R.id.intelhelp_dial_text);
		dialCheckBox = (CheckBox)findViewById(R.id.intelhelp_dial_checkbox);
		numNameText=(TextView)findViewById(R.id.intelhelp_numname_text);
		numNameCheckBox=(CheckBox)findViewById(R.id.intelhelp_numname_checkbox);
		//拒绝挂断电话
		refuseCallText=(TextView)findViewById(R.id.intelhelp_refuse_call_text);
		refuseCallCheckBox=(CheckBox)findViewById(R.id.intelhelp_refuse_call_checkbox);
		//弹出保存联系人
		saveText=(TextView)findViewById(R.id.intelhelp_save_text);
		saveCheckBox=(CheckBox)findViewById(R.id.intelhelp__save_checkbox);

		// A missing key reads as true, so on a fresh install every toggle starts checked with
		// black text.
		boolean isDial = preferences.getBoolean("tocall", true);
		applyToggleStyle(isDial, dialCheckBox, dialText);//开启拨号

		boolean isSearch=preferences.getBoolean("isSearch", true);
		applySearchToggleStyle(isSearch, numNameCheckBox, numNameText);

		boolean isRefuse = preferences.getBoolean("incall", true);
		applyToggleStyle(isRefuse, refuseCallCheckBox, refuseCallText);//拒接电话


		boolean isShowSaveContactPop=preferences.getBoolean("isShow_intenliigence_add_contact_popup", true);
		// Same styling as applyToggleStyle, done inline: black_text_return when enabled,
		// gray_text_return otherwise.
		saveCheckBox.setChecked(isShowSaveContactPop);
		Context skinContext = ContactUtils.getSkinContext(getApplicationContext());
		if (isShowSaveContactPop) {
			saveText.setTextColor(skinContext.getResources().getColorStateList(ContactUtils.getColorId(skinContext, "black_text_return", 2)));
		}else{
			saveText.setTextColor(skinContext.getResources().getColorStateList(ContactUtils.getColorId(skinContext, "gray_text_return", 2)))	;
		}

		// The whole row is the click target, so onClick works out the new value from the
		// checkbox's current state rather than receiving it.
		backUpLayout.setOnClickListener(this);
		mergeLayout.setOnClickListener(this);
		quickDialLayout.setOnClickListener(this);
		dialLayout.setOnClickListener(this);
		numNameLayout.setOnClickListener(this);
		refuseCallLayout.setOnClickListener(this);
		saveLayout.setOnClickListener(this);
	}



	@Override
	protected void onResume() {
		super.onResume();
		Context skinContext = ContactUtils.getSkinContext(getApplicationContext());
		// Every lookup here is repeated on each resume, so the views pick up whatever skin context
		// ContactUtils returns at that time.
		mainLayout.setBackgroundDrawable(ContactUtils.getDrawableByName(skinContext, "bg_contact_list_x"));
		titleText.setBackgroundDrawable(ContactUtils.getDrawableByName(skinContext, "bg_top_bar"));
		//所有背景
		backUpLayout.setBackgroundDrawable(ContactUtils.getDrawableByName(skinContext,"list_selecter_s"));
		mergeLayout.setBackgroundDrawable(ContactUtils.getDrawableByName(skinContext, "list_selecter_s"));
		quickDialLayout.setBackgroundDrawable(ContactUtils.getDrawableByName(skinContext, "list_selecter_s"));
		dialLayout.setBackgroundDrawable(ContactUtils.getDrawableByName(skinContext, "list_selecter_s"));
		numNameLayout.setBackgroundDrawable(ContactUtils.getDrawableByName(skinContext, "list_selecter_s"));
		refuseCallLayout.setBackgroundDrawable(ContactUtils.getDrawableByName(skinContext, "list_selecter_s"));
		saveLayout.setBackgroundDrawable(ContactUtils.getDrawableByName(skinContext, "list_selecter_s"));
		//所有图片
		contactIcon.setImageDrawable(ContactUtils.getDrawableByName(skinContext,"set_greentitle_lxr"));
		intelligenceIcon.setImageDrawable(ContactUtils.getDrawableByName(skinContext,"set_greentitle_bh"));
		quickDialIcon.setImageDrawable(ContactUtils.getDrawableByName(skinContext,"set_greentitle_lqd"));
		backUpIcon.setImageDrawable(ContactUtils.getDrawableByName(skinContext,"white_tree_nomal_selector"));
		mergeIcon.setImageDrawable(ContactUtils.getDrawableByName(skinContext, "white_tree_nomal_selector"));

		// The checkbox button images come from the skin too, while their checked state stays as
		// onCreate or onClick last set it.
		dialCheckBox.setButtonDrawable(ContactUtils.getDrawableByName(skinContext,"setting_checkbox_selector"));
		numNameCheckBox.setButtonDrawable(ContactUtils.getDrawableByName(skinContext,"setting_checkbox_selector"));
		refuseCallCheckBox.setButtonDrawable(ContactUtils.getDrawableByName(skinContext,"setting_checkbox_selector"));
		saveCheckBox.setButtonDrawable(ContactUtils.getDrawableByName(skinContext,"setting_checkbox_selector"));
		//分割线
		divider1.setBackgroundDrawable(ContactUtils.getDrawableByName(skinContext,"list_divider"));
		divider2.setBackgroundDrawable(ContactUtils.getDrawableByName(skinContext,"list_divider"));
		divider3.setBackgroundDrawable(ContactUtils.getDrawableByName(skinContext,"list_divider"));
		divider4.setBackgroundDrawable(ContactUtils.getDrawableByName(skinContext,"list_divider"));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.intelhelp_dial_layout: {
				// Worked case: a checked box gives isDial false. If the commit succeeds, the box
				// is unchecked and the text turns gray. If it fails, result flips back to true and
				// the box keeps showing the previous value.
				boolean isDial = !dialCheckBox.isChecked();//切换勾选状态，保存失败则保持原状态
				boolean result;
				SharedPreferences.Editor editor = preferences.edit();
				editor.putBoolean("tocall", isDial);
				if (!editor.commit()) {
					result = !isDial;
				}else{
					result = isDial;
				}
				applyToggleStyle(result, dialCheckBox,dialText);
				break;
			}
			case R.id.intelhelp_numname_layout:{
				// Same flip, commit and revert pattern for "isSearch", styled through
				// applySearchToggleStyle.
				boolean isSearch=!numNameCheckBox.isChecked();
				boolean result;
				SharedPreferences.Editor edit=preferences.edit();
				edit.putBoolean("isSearch", isSearch);
				if(!edit.commit()){
					result=!isSearch;
				}else{
					result=isSearch;
				}
				applySearchToggleStyle(result,numNameCheckBox, numNameText);
				break;
			}
			case R.id.intelhelp_refuse_call_layout: {
				// Same pattern for the "incall" key.
				boolean isRefuser = !refuseCallCheckBox.isChecked();
				boolean result;
				SharedPreferences.Editor editor = preferences.edit();
				editor.putBoolean("incall", isRefuser);
				if (!editor.commit()) {
					result = !isRefuser;
				}else{
					result = isRefuser;
				}
				applyToggleStyle(result, refuseCallCheckBox,refuseCallText);
				break;
			}
			case R.id.intelhelp_save_layout: {
				// Same pattern for the save-contact popup key.
				boolean isShow = !saveCheckBox.isChecked();
				boolean result;
				SharedPreferences.Editor editor = preferences.edit();
				editor.putBoolean("isShow_intenliigence_add_contact_popup", isShow);
				if (!editor.commit()) {
					result = !isShow;
				}else{
					result = isShow;
				}
				applyToggleStyle(result, saveCheckBox,saveText);
				break;
			}

			case R.id.intelhelp_back_up_layout:

				// TextUtils.isEmpty treats both null and an empty string as no stored user info.
				// In that case the user goes to UserInfoActivity with gotoBackUp set to true,
				// instead of straight to BackUpAndRevertActivity.
				if(TextUtils.isEmpty(ContactUtils.getPrefValue(SettingIntelligenceHelp.this, "auth", "userinfo",null))){//没有用户信息时先进入用户信息页
					Intent intent=new Intent(this, UserInfoActivity.class);
					intent.putExtra("gotoBackUp", true);
					startActivity(intent);
				}else{
					startActivity(new Intent(this,BackUpAndRevertActivity.class));
				}

				break;
			case  R.id.intelhelp_meger_layout:
				AlertDialog.Builder mergerStandardDialog=new AlertDialog.Builder(SettingIntelligenceHelp.this);
				// Reset before the dialog opens so that a value left from an earlier dialog is not
				// carried over. MergeTypeListener and MergerLaunchListener both receive this
				// activity.
				mergeStandard=1;
				mergerStandardDialog.setTitle("选择去重标准");
				// The three choices are by name, by phone and by email address, with index 0
				// preselected.
				mergerStandardDialog.setSingleChoiceItems(new String[]{"按姓名","按电话","按邮件地址"}, 0,new MergeTypeListener(this));
				mergerStandardDialog.setPositiveButton("确定查看", new MergerLaunchListener(this));
				mergerStandardDialog.setNegativeButton("返回",new EmptyDialogListener());
				mergerStandardDialog.create().show();
				break;
			case  R.id.intelhelp_quickdial_layout:
				startActivity(new Intent(SettingIntelligenceHelp.this,QuickDialActivity.class));
				break;
		}
	}
	/**
	 * Sets the checkbox to enabled and colors the label from the skin's "black_text_return" color
	 * state list when enabled, or "gray_text_return" otherwise. Callers pass the value read from
	 * or committed to preferences.
	 */
	private void applyToggleStyle(boolean enabled, CheckBox holder,TextView textView) {
		holder.setChecked(enabled);
		Context skinContext = ContactUtils.getSkinContext(getApplicationContext());
		if (enabled) {
			textView.setTextColor(skinContext.getResources().getColorStateList(ContactUtils.getColorId(skinContext, "black_text_return", 2)));

		}else{
			textView.setTextColor(skinContext.getResources().getColorStateList(ContactUtils.getColorId(skinContext, "gray_text_return", 2)))	;
		}
	}
	/**
	 * Styles the "isSearch" row with the same checked state and the same black or gray color state
	 * lists as applyToggleStyle.
	 */
	private void applySearchToggleStyle(boolean enabled,CheckBox holder,TextView textView){
		holder.setChecked(enabled);
		Context skinContext=ContactUtils.getSkinContext(getApplicationContext());
		if(enabled){
			textView.setTextColor(skinContext.getResources().getColorStateList(ContactUtils.getColorId(skinContext, "black_text_return", 2)));
		}else{
			textView.setTextColor(skinContext.getResources().getColorStateList(ContactUtils.getColorId(skinContext, "gray_text_return", 2)))	;
		}
	}
}
