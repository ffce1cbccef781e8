/*
 * Settings screen with four tappable rows: update check, FAQ, share with friends and contact us.
 * onCreate binds the rows, icons and dividers and sends every row tap to onClick. onResume applies
 * the skin drawables. onClick either runs an update check for the installed version or opens
 * another activity.
 */
package com.app.contacts;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talbenia.contact.util.ContactUtils;

public class SettingAboutUs extends BaseActivity implements View.OnClickListener {

	private  LinearLayout rootLayout;
	private TextView titleText = null;
	private LinearLayout proUpdateLayout;
	private LinearLayout faqLayout;
	private LinearLayout showFriendLayout;
	private LinearLayout aboutUsLayout;
	private TextView proUpdateText;
	private TextView faqText;
	private TextView showFriendText;
	private TextView aboutUsText;
	private View divider1;
	private View divider2;
	private View divider3;
	private View divider4;
	private ImageView faqIcon;
	private ImageView showFriendIcon;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.setting_about_us);
		rootLayout = (LinearLayout) this.findViewById(R.id.ll_setting_about_us);
		titleText = (TextView) this.findViewById(R.id.title_about_us);
		proUpdateLayout = (LinearLayout) this.findViewById(R.id.setting__proupdate_layout);// 产品升级
		faqLayout = (LinearLayout) this.findViewById(R.id.setting_FAQ_layout);// 常见问题
		showFriendLayout = (LinearLayout) this.findViewById(R.id.setting_showfriend_layout);// 分享朋友
		aboutUsLayout = (LinearLayout) this.findViewById(R.id.setting_aboutus_layout);// 关于我们
		
		proUpdateText = (TextView)this.findViewById(R.id.proupdate_text);
		faqText = (TextView)this.findViewById(R.id.faq_text);
		showFriendText = (TextView)this.findViewById(R.id.showfriend_text);
		aboutUsText = (TextView)this.findViewById(R.id.aboutus_text);
		faqIcon = (ImageView) this.findViewById(R.id.aboutus_iv_faq);
		showFriendIcon = (ImageView) this.findViewById(R.id.aboutus_iv_showfriend);
		divider1 = this.findViewById(R.id.aboutus_view1);
		divider2 = this.findViewById(R.id.aboutus_view2);
		divider3 = this.findViewById(R.id.aboutus_view3);
		divider4 = this.findViewById(R.id.aboutus_view4);
		// All four rows share this activity as their listener, and onClick tells them apart by
		// view id.
		proUpdateLayout.setOnClickListener(this);
		faqLayout.setOnClickListener(this);
		showFriendLayout.setOnClickListener(this);
		aboutUsLayout.setOnClickListener(this);
	}

	@Override
	protected void onResume() {
		// Skin drawables are set before super.onResume and again on every resume, so a skin chosen
		// elsewhere shows on return.
		Context context = ContactUtils.getSkinContext(getApplicationContext());
		rootLayout.setBackgroundDrawable(ContactUtils.getSkinDrawable(context, "bg_contact_list_x"));
		titleText.setBackgroundDrawable(ContactUtils.getSkinDrawable(context, "bg_top_bar"));
		faqLayout.setBackgroundDrawable(ContactUtils.getSkinDrawable(context, "list_selecter_s"));
		proUpdateLayout.setBackgroundDrawable(ContactUtils.getSkinDrawable(context, "list_selecter_s"));
		showFriendLayout.setBackgroundDrawable(ContactUtils.getSkinDrawable(context, "list_selecter_s"));
		aboutUsLayout.setBackgroundDrawable(ContactUtils.getSkinDrawable(context, "list_selecter_s"));
		faqIcon.setImageDrawable(ContactUtils.getSkinDrawable(context, "white_tree_nomal_selector"));
		showFriendIcon.setImageDrawable(ContactUtils.getSkinDrawable(context, "white_tree_nomal_selector"));
		divider1.setBackgroundDrawable(ContactUtils.getSkinDrawable(context, "list_divider"));
		divider2.setBackgroundDrawable(ContactUtils.getSkinDrawable(context, "list_divider"));
		divider3.setBackgroundDrawable(ContactUtils.getSkinDrawable(context, "list_divider"));
		divider4.setBackgroundDrawable(ContactUtils.getSkinDrawable(context, "list_divider"));
		super.onResume();
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.setting__proupdate_layout:
			// The version name of this installed package is read from PackageManager and passed to
			// checkUpdate with true. If the package info cannot be found, the stack trace is
			// printed and no check runs.
			UpdateManager checker = new UpdateManager(this);
			PackageManager pm = getApplication().getPackageManager();
			PackageInfo pi;
			try {
				pi = pm.getPackageInfo(getPackageName(), 0);
				checker.checkUpdate(true,pi.versionName);
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
			}
			break;
		case R.id.setting_FAQ_layout:// 常见问题
			startActivity(new Intent(SettingAboutUs.this, SettingFaqActivity.class));
			break;
		case R.id.setting_showfriend_layout:// 分享好友
			// Opens ChoiceContactsActivity with the come_from extra set to 6, the value this
			// screen passes for sharing.
			Intent intent = new Intent(SettingAboutUs.this, ChoiceContactsActivity.class);
			intent.putExtra("come_from", 6);
			startActivity(intent);
			break;
		case R.id.setting_aboutus_layout:// 关于我们
			startActivity(new Intent(SettingAboutUs.this, SettingContactUsActivity.class));
			break;
		// Clicks from any other view are ignored.
		default:
			break;
		}
	}
}
