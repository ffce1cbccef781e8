/*
 * Shows the settings menu and opens a separate screen for each row that is tapped. onCreate binds
 * seven clickable rows and their icons. onResume reloads the background and every icon from the
 * skin context, so a changed skin appears whenever the screen returns to the foreground. onClick
 * uses the view id to pick the target activity. The SIM-contacts row opens its screen only when
 * ContactUtils reports one exact SIM state string; any other state shows a toast.
 */
package com.app.contacts;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.talbenia.contact.util.ContactUtils;

public class SettingActivity extends BaseActivity implements View.OnClickListener
{
   /*——————————————————————————UI———————————————————————————————*/
    private LinearLayout settingLayout;
    private LinearLayout rootLayout;
   /*——————————————————————————UI———————————————————————————————*/
	

   /*——————————————————————————UI———————————————————————————————*/   
	private ImageView helpIcon;
	private ImageView defenseIcon;
	private ImageView addressBookIcon;
	private ImageView simCardIcon;
	private ImageView groupIcon;
	private ImageView userIcon;
	private ImageView aboutUsIcon;
	
	private LinearLayout helpRow;
	private LinearLayout defenseRow;
	private LinearLayout addressBookRow;
	private LinearLayout simCardRow;
	private LinearLayout groupRow;
	private LinearLayout userRow;
	private LinearLayout aboutUsRow;
   /*——————————————————————————UI———————————————————————————————*/
   private Toast toast;
	
@Override
public void onCreate(Bundle savedInstanceState) 
{
	super.onCreate(savedInstanceState);
	setContentView(R.layout.setting);
	
	/**页面背景**/
	rootLayout = (LinearLayout) findViewById(R.id.ll_root);
	settingLayout = (LinearLayout) findViewById(R.id.setting_layout);
	/**页面背景**/
	
	helpRow = (LinearLayout) findViewById(R.id.set_rl_help);
	defenseRow = (LinearLayout) findViewById(R.id.set_rl_defense);
	addressBookRow = (LinearLayout) findViewById(R.id.set_rl_adressbook);
	simCardRow = (LinearLayout) findViewById(R.id.set_rl_simcard);
	groupRow = (LinearLayout) findViewById(R.id.set_rl_group);
	userRow = (LinearLayout) findViewById(R.id.set_rl_user);
	aboutUsRow = (LinearLayout) findViewById(R.id.set_rl_aboutus);
	
	helpIcon = (ImageView) findViewById(R.id.set_intelligence_help);
	defenseIcon = (ImageView) findViewById(R.id.set_defense);
	addressBookIcon = (ImageView) findViewById(R.id.set_adressbook);
	simCardIcon = (ImageView) findViewById(R.id.set_simcard);
	groupIcon = (ImageView) findViewById(R.id.set_group);
	userIcon = (ImageView) findViewById(R.id.set_user);
	aboutUsIcon = (ImageView) findViewById(R.id.set_aboutus);
	
	// All seven rows share this activity as their listener, and onClick tells them apart by view
	// id. A new row therefore needs a listener here and a matching case in onClick.
	helpRow.setOnClickListener(this);
	defenseRow.setOnClickListener(this);
	addressBookRow.setOnClickListener(this);
	simCardRow.setOnClickListener(this);
	groupRow.setOnClickListener(this);
	userRow.setOnClickListener(this);
	aboutUsRow.setOnClickListener(this);
}	

	@Override
	protected void onResume() 
	{
		super.onResume();
	
		// Drawables are looked up by name inside the skin context rather than through R. Doing
		// this on every resume lets the screen show a skin chosen elsewhere without being
		// recreated.
		Context context=ContactUtils.getSkinContext(getBaseContext());
		
		/**页面背景**/
		rootLayout.setBackgroundDrawable(ContactUtils.getDrawable(context, "bg_contact_list_x"));
		/**页面背景**/
		
		helpIcon.setImageDrawable(ContactUtils.getDrawable(context, "setting_intelligence_help"));
		defenseIcon.setImageDrawable(ContactUtils.getDrawable(context, "setting_defense"));
		addressBookIcon.setImageDrawable(ContactUtils.getDrawable(context, "setting_adressbook"));
		simCardIcon.setImageDrawable(ContactUtils.getDrawable(context, "setting_simcard"));
		groupIcon.setImageDrawable(ContactUtils.getDrawable(context, "setting_group"));
		userIcon.setImageDrawable(ContactUtils.getDrawable(context, "setting_user"));
		aboutUsIcon.setImageDrawable(ContactUtils.getDrawable(context, "setting_aboutus"));
	}

	@Override
	public void onClick(View view) 
	{
		switch (view.getId()) 
		{
		  case R.id.set_rl_help:
			  	startActivity(new Intent(this, SettingIntelligenceHelp.class));
				break;
			/**黑名单**/	
			case R.id.set_rl_defense:
				startActivity(new Intent(this, BlackNumberSettingActivity2.class));
				break;

			/**地址本**/
			case R.id.set_rl_adressbook:
				startActivity(new Intent(this, SettingAdressBookActivity.class));
				break;

			/**sim卡联系人**/	
			case R.id.set_rl_simcard:
				// The state is compared with one literal status string. Any other value, null
				// included, fails the equals check and goes to the toast branch.
				String simState = ContactUtils.getSimState(this);
				if("良好".equals(simState))
				{	
				startActivity(new Intent(this, SIMContactsActivity.class));
				}else
				{
					
					if(toast ==null)
					{
					toast = Toast.makeText(this, "sim卡不可用", Toast.LENGTH_LONG);
					toast.cancel();
					toast.show();
					}
				}
				break;

	      /**分组设置**/
		  case R.id.set_rl_group:
                startActivity(new Intent(this, ContactsGroup.class));
				break;
				
			/**用户信息**/	
			case R.id.set_rl_user:
                startActivity(new Intent(this, UserInfoActivity.class));
				break;
			
			/**关于我们**/	
			case R.id.set_rl_aboutus:
                startActivity(new Intent(this, SettingAboutUs.class));
				break;

			default:
				break;
		}
	}


	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returns false for the back key without calling the superclass, so the base handling is
		// skipped for that key only. Every other key still reaches super.onKeyDown.
		if (keyCode == KeyEvent.KEYCODE_BACK) {

			return false;
		}
		return super.onKeyDown(keyCode, event);
	}
}
