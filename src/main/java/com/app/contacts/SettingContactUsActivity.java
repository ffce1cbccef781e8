/*
 * Displays a fixed contact-us page and applies the current skin to it each time it comes to the
 * foreground. onCreate inflates the layout once and caches the views in fields. onResume then
 * looks up drawables and colors by name through the skin context from ContactUtils and applies
 * them to those cached views. Because onResume always follows onCreate, the fields are set before
 * they are used.
 */
package com.app.contacts;

import android.content.Context;
import android.os.Bundle;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talbenia.contact.util.ContactUtils;

/**
 * 设置--> 联系我们   Activity
 * 
 */
public class SettingContactUsActivity extends BaseActivity {
	private TextView companyNameText = null; //公司名称
	private TextView productNameText = null; //产品名称
	private LinearLayout rootLayout = null; //根布局
	private LinearLayout contentLayout = null;
	private ImageView logoImage = null; //LOGO
	private LinearLayout logoLayout;
	private TextView titleText;
	private TextView businessText, phoneText, qqText, blogText, websiteText;

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before setContentView, because Android rejects window feature requests once
		// content has been set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.setting_contact_us);
		companyNameText = (TextView)findViewById(R.id.tv_company_name);
		productNameText = (TextView)findViewById(R.id.tv_pro_name);
		contentLayout = (LinearLayout)findViewById(R.id.ll_content);
		logoImage = (ImageView)findViewById(R.id.logo_img);
		logoLayout = (LinearLayout)findViewById(R.id.logo_layout);
		titleText = (TextView)findViewById(R.id.title_text);
		rootLayout = (LinearLayout)findViewById(R.id.ll_root);
		websiteText = (TextView)findViewById(R.id.website_text);
		qqText = (TextView)findViewById(R.id.qq_text);
		blogText = (TextView)findViewById(R.id.blog_text);
		phoneText = (TextView)findViewById(R.id.phone_text);
		businessText = (TextView)findViewById(R.id.business_text);
		
	}
	@Override
	protected void onResume() {
		// The skin is resolved on every resume, not once in onCreate, so the page shows whatever
		// skin context ContactUtils returns each time the user comes back to it.
		Context skinContext = ContactUtils.getSkinContext(getApplicationContext());
		rootLayout.setBackgroundDrawable(ContactUtils.getDrawableByName(skinContext, "bg_contact_list_x"));
		titleText.setBackgroundDrawable(ContactUtils.getDrawableByName(skinContext, "bg_top_bar"));
		logoLayout.setBackgroundDrawable(ContactUtils.getDrawableByName(skinContext, "connect_us_bg"));
		logoImage.setBackgroundDrawable(ContactUtils.getDrawableByName(skinContext, "connect_us_log"));
		// Both name lines share the "keyborad_color" entry, looked up by that exact name in the
		// skin's resources and turned into a color value.
		companyNameText.setTextColor(skinContext.getResources().getColor(ContactUtils.getColorId(skinContext, "keyborad_color", 2)));
		productNameText.setTextColor(skinContext.getResources().getColor(ContactUtils.getColorId(skinContext, "keyborad_color", 2)));

		// All five contact-detail lines share the "k_green" color from the skin.
		websiteText.setTextColor(skinContext.getResources().getColor(ContactUtils.getColorId(skinContext, "k_green", 2)));
		blogText.setTextColor(skinContext.getResources().getColor(ContactUtils.getColorId(skinContext, "k_green", 2)));
		qqText.setTextColor(skinContext.getResources().getColor(ContactUtils.getColorId(skinContext, "k_green", 2)));
		phoneText.setTextColor(skinContext.getResources().getColor(ContactUtils.getColorId(skinContext, "k_green", 2)));
		businessText.setTextColor(skinContext.getResources().getColor(ContactUtils.getColorId(skinContext, "k_green", 2)));
	

		
		super.onResume();
	}
	

}
