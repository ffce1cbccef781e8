/*
 * Shows the call history for one number, with a header for the contact or stranger and buttons to
 * call, text, open or add the contact, and toggle the blacklist. The number, name, address and raw
 * contact ID come from intent extras. Call records load on a background thread started by
 * loadCallLogs, while a Handler built with the activity runs on the side. onResume looks the
 * number up again in the contact map once contacts are ready and redraws the header. It reloads
 * the records whenever GlobalProperties reports dirty data. showConfirmDialog builds the
 * confirmation dialogs for deleting one record or all of them.
 */
package com.app.contacts;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.galvovel.contacts.ui.SlideAnimations;
import com.talbenia.contact.adapter.CallLogInfoAdapter;
import com.talbenia.contact.model.ContactBundle;
import com.talbenia.contact.model.ContactOrganization;
import com.talbenia.contact.model.ContactSearchEntry;
import com.talbenia.contact.util.BlacklistDao;
import com.talbenia.contact.util.ContactUtils;
import com.talbenia.contact.util.GlobalProperties;
import com.talbenia.contact.util.PhoneLocator;
import com.talbenia.contact.util.UserLog;
import com.talbenia.contact.util.UserLog.UserLogEnum;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class CallLogInfoActivity extends BaseActivity implements OnClickListener {
	private LinearLayout topBar;
	private TextView nameText;
	private TextView numberText;
	private ImageView contactPhoto;
	private ImageView callButton;
	private ImageView messageButton;
	private ImageView hintIcon;
	ImageView blackNumberButton;
	ListView callInfoList;
	private PhoneLocator addressResolver;
	GlobalProperties globalProperties;
	LinearLayout bottomBar;

	CallLogInfoAdapter adapter;
	List<ContactOrganization> callRecords = new ArrayList<ContactOrganization>();
	private String pendingNumber = null;
	/**
	 * Taken from the "key" extra. It is the value used for blacklist checks, contact-map lookups,
	 * loading call logs, dialing and SMS.
	 */
	String number = null;
	private String phoneNumber;
	private String contactName;
	private String address;
	private String rawContactId;
	private RelativeLayout photoLayout;
	boolean isSimContact;
	private boolean inBlackList;
	private BlacklistDao blackNumberHelper;
	private RelativeLayout rootLayout = null;
	/**
	 * Set by updateHeader. A click on the photo adds a new contact when it is true and opens the
	 * existing contact when it is false.
	 */
	private boolean isStranger = false;
	boolean loading = false;
	/** 列表滚动中，拨号/短信按钮已滑出 */
	boolean scrolling = false;
	/**
	 * Aliases of the call and message buttons, assigned in onCreate.
	 */
	View leftPanel, rightPanel;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.call_log_info);

		blackNumberHelper = new BlacklistDao(this);

		this.phoneNumber = getIntent().getStringExtra("phoneNumber");
		this.contactName = getIntent().getStringExtra("name");
		this.number = getIntent().getStringExtra("key");
		this.address = getIntent().getStringExtra("address");
		this.rawContactId = getIntent().getStringExtra("raw_contact_id");

		addressResolver = new PhoneLocator(this);
		globalProperties = ((GlobalProperties) this.getApplication());
		photoLayout = (RelativeLayout) this.findViewById(R.id.contact_photo_layout);

		this.rootLayout = (RelativeLayout) this.findViewById(R.id.rl_root);

		topBar = (LinearLayout) this.findViewById(R.id.top_bar);
		contactPhoto = (ImageView) this.findViewById(R.id.contacts_photo);
		hintIcon = (ImageView) this.findViewById(R.id.bchm);
		blackNumberButton = (ImageView) this.findViewById(R.id.blacknumber_btn);
		callButton = (ImageView) this.findViewById(R.id.call_img);
		messageButton = (ImageView) this.findViewById(R.id.msg_img);
		nameText = (TextView) this.findViewById(R.id.name_or_number_text);
		numberText = (TextView) this.findViewById(R.id.number_or_address);
		callInfoList = (ListView) this.findViewById(R.id.call_info_listview);
		bottomBar = (LinearLayout) this.findViewById(R.id.bottom_bar);
		leftPanel = callButton;
		rightPanel = messageButton;

		// 设置数据
		updateHeader();
		// Loading is asynchronous, so the list can still be empty when onCreate returns.
		loadCallLogs(number);

		blackNumberButton.setOnClickListener(this);
		callButton.setOnClickListener(this);
		messageButton.setOnClickListener(this);
		photoLayout.setOnClickListener(this);

		// Read once here. After that, the blacklist button handler flips it only when the DAO
		// reports success.
		inBlackList = blackNumberHelper.contains(number);

		// setup theme
		Context c = ContactUtils.getThemeContext(this.getApplicationContext());

		if (inBlackList) {
			blackNumberButton.setImageDrawable(ContactUtils.getDrawable(c, "call_move_black_new"));
		} else {
			blackNumberButton.setImageDrawable(ContactUtils.getDrawable(c, "call_add_black_new"));
		}
		// Both listeners are given the activity so they can reach its fields.
		callInfoList.setOnItemLongClickListener(new CallLogLongClickListener(this));
		callInfoList.setOnScrollListener(new CallLogScrollListener(this));
		SlideAnimations.initAnimations();
	}

	/**
	 * A contact counts as known when rawContactId is neither empty nor the literal string "null".
	 * For a known contact the stored photo is used if present. Otherwise the bundle's name field
	 * and address field are checked against fixed values to pick a drawable, and if none match,
	 * the photo is left as it was.
	 */
	private void updateHeader() {

		Context c = ContactUtils.getThemeContext(this.getApplicationContext());
		if (!TextUtils.isEmpty(rawContactId) && !"null".equals(rawContactId)) {
			isStranger = false;
			nameText.setText(contactName);
			numberText.setText(phoneNumber);
			Bitmap bitmap = ContactUtils.getContactPhoto(this, rawContactId);
			if(bitmap != null){
				contactPhoto.setImageBitmap(bitmap);
			}else{
				ContactBundle bundle = ContactUtils.getContactBundle(this, rawContactId);
				if(bundle != null){
					if("女".equals(bundle.getName())){
						contactPhoto.setImageDrawable(ContactUtils.getDrawable(c, "callinfo_girl"));
					}else if("男".equals(bundle.getName())){
						contactPhoto.setImageDrawable(ContactUtils.getDrawable(c, "callinfo_boy"));
					}else if("1".equals(bundle.getAddress())){
						contactPhoto.setImageDrawable(ContactUtils.getDrawable(c, "callinfo_shop"));
					}
				}
			}
			hintIcon.setVisibility(View.INVISIBLE);
		} else {
			isStranger = true;
			// A number starting with "-" shows the unknown-number label with an empty second line.
			// Failing that, a non-empty name is shown above the number. Otherwise the number is
			// shown above the resolved address or the unknown placeholder.
			if (phoneNumber.startsWith("-")) {
				nameText.setText("未知号码");
				numberText.setText("");
			} else if (!TextUtils.isEmpty(contactName)) {
				nameText.setText(contactName);
				numberText.setText(phoneNumber);
			} else {
				nameText.setText(phoneNumber);
				if (address != null) {

					numberText.setText(address);
				} else
					numberText.setText("未知");
			}

			contactPhoto.setImageDrawable(ContactUtils.getDrawable(c, "default_boy_icon"));
			hintIcon.setVisibility(View.VISIBLE);

		}
	}

	/**
	 * Clears isSimContact before the load starts. Every call starts a separate thread, so each
	 * dirty resume begins another load.
	 */
	private void loadCallLogs(String number) {
		isSimContact = false;

		new Thread(new CallLogLoadTask(this, number)).start();

	}

	/**
	 * Created during field initialisation, so it exists before onCreate starts the first load
	 * thread.
	 */
	Handler handler = new CallLogHandler(this);

	/**
	 * Id 110 asks to delete the single record described by bundle, and id 111 asks to clear all
	 * records. Any other id still shows a dialog, but with no title, message or buttons.
	 */
	public final void showConfirmDialog(int id, Bundle bundle) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		final Bundle b = bundle;
		switch (id) {
			case 110 :
				builder.setTitle(R.string.alerttitle);
				builder.setMessage("确定删除此条通话记录?");
				builder.setPositiveButton(R.string.confirm, new CallLogDeleteListener(this, b));
				builder.setNegativeButton(R.string.cancel, new ClearCallLogCancelListener(this));
				break;
			case 111 :
				builder.setTitle(R.string.alerttitle);
				builder.setMessage("确定删除全部通话记录?");
				builder.setPositiveButton(R.string.confirm, new ClearCallLogListener(this));
				builder.setNegativeButton(R.string.cancel, new CallLogDismissListener(this));
				break;
		}
		builder.create().show();
	}

	/**
	 * Keeps the members whose getCompany() equals jobTitle. With members A ("x") and B ("y") and
	 * jobTitle "x", the result is [A]. A null jobTitle returns whatever getMembers() returned, and
	 * null members give an empty list.
	 */
	public static List filterMembers(ContactSearchEntry ce, String jobTitle) {
		List ret = new ArrayList();

		if (ce.getMembers() != null) {
			if (jobTitle != null) {
				Iterator<ContactOrganization> itor = ce.getMembers().iterator();
				while (itor.hasNext()) {
					ContactOrganization item = itor.next();
					if (jobTitle.equals(item.getCompany()))
						ret.add(item);
				}
			} else {
				ret = ce.getMembers();
			}
		}
		return ret;
	}

	@Override
	protected void onResume() {
		super.onResume();
		Context c = ContactUtils.getThemeContext(this.getApplicationContext());
		rootLayout.setBackgroundDrawable(ContactUtils.getDrawable(c, "bg_contact_list_x"));
		topBar.setBackgroundDrawable(ContactUtils.getDrawable(c, "call_info_top_bg"));
		// This default photo is set before updateHeader, which may replace it with a real photo or
		// a stranger icon.
		contactPhoto.setImageDrawable(ContactUtils.getDrawable(c, "callinfo_boy"));
		hintIcon.setImageDrawable(ContactUtils.getDrawable(c, "bchm"));
		callInfoList.setSelector(ContactUtils.getDrawable(c, "list_selecter_s"));
		callInfoList.setDivider(ContactUtils.getDrawable(c, "list_divider"));
		
		messageButton.setBackgroundDrawable(ContactUtils.getDrawable(c, "callinfo_msg_s"));
		
	callButton.setBackgroundDrawable(ContactUtils.getDrawable(c, "callinfo_call_s"));
		
		blackNumberButton.setBackgroundDrawable(ContactUtils.getDrawable(c, "call_add_black_new"));
		
		// When the number is in the contact map, the name and the bundle's address field (used as
		// rawContactId) refresh the header. When it is missing, the name is cleared and a location
		// lookup fills address. A numeric value in rawContactId still makes updateHeader treat the
		// number as a known contact.
		if (GlobalProperties.contactsReady) {
			ContactBundle ci = (ContactBundle) ContactUtils.getContactMap(this).get(number);
			if (ci != null) {
				contactName = ci.getName();
				rawContactId = ci.getAddress();

			} else {
				this.contactName = null;
				address = addressResolver.lookup(number);
			}
		}

		updateHeader();

		// Reloads the records only when the shared dirty flag is set, so a plain resume keeps the
		// loaded list.
		if (GlobalProperties.isDirty())
			loadCallLogs(number);
	}

	// menu
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.share_menu, menu);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The menu has one purpose here, so any selected item logs the event and opens the share
		// chooser.
		UserLog.submitLog(this, UserLog.UserLogEnum.LOG111);
		ContactUtils.shareText(this, number, "和我一起使用示例电话本吧，可生日提醒、安全备份、骚扰拦截、桌面操作、集成生活常用号码。下载：http://download.example");
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
			case R.id.contact_photo_layout :
				// Known contacts open the SIM detail screen when isSimContact is true, or the full
				// contact screen with rawContactId otherwise. Strangers are offered an add-contact
				// flow prefilled with number and name.
				if (!isStranger) {

					if (isSimContact) {
						UserLog.submitLog(this, UserLog.UserLogEnum.LOG116);
						Intent i = new Intent(CallLogInfoActivity.this, SimContactsInfoActivity.class);
						i.putExtra("name", this.contactName);
						i.putExtra("phone", this.number);
						startActivity(i);
					} else {
						UserLog.submitLog(this, UserLog.UserLogEnum.LOG113);
						Intent i = new Intent(CallLogInfoActivity.this, ContactsInfoActivity.class);
						i.putExtra("id", rawContactId);
						startActivity(i);
					}
				} else {
					ContactUtils.addContact(this, number, contactName);
				}
				break;
			case R.id.msg_img :
				UserLog.submitLog(this, UserLog.UserLogEnum.LOG110);
				ContactUtils.sendSms(this, number);
				break;
			case R.id.call_img :
				UserLog.submitLog(this, UserLog.UserLogEnum.LOG109);
				ContactUtils.dialNumber(this, number);
				break;
			case R.id.blacknumber_btn :
				UserLog.submitLog(this, UserLog.UserLogEnum.LOG112);
				// The toggle uses the cached inBlackList state. On failure only a toast is shown,
				// so the flag and the icon stay as they were.
				if (!inBlackList) {
					boolean success = blackNumberHelper.addNumber(number, contactName);
					if (success) {
						Toast.makeText(this, "成功加入黑名单中", Toast.LENGTH_SHORT).show();
						inBlackList = true;
						Context c = ContactUtils.getThemeContext(this.getApplicationContext());
						blackNumberButton.setImageDrawable(ContactUtils.getDrawable(c, "call_move_black_new"));
					} else {
						Toast.makeText(this, "加入黑名单失败，请重试", Toast.LENGTH_SHORT).show();
					}

				} else {
					boolean success = blackNumberHelper.removeNumber(number);
					if (success) {
						Toast.makeText(this, "该号码已成功从黑名单中移出", Toast.LENGTH_SHORT).show();
						inBlackList = false;
						Context c = ContactUtils.getThemeContext(this.getApplicationContext());
						blackNumberButton.setImageDrawable(ContactUtils.getDrawable(c, "call_add_black_new"));
					} else {
						Toast.makeText(this, "操作失败，请重试", Toast.LENGTH_SHORT).show();
					}
				}
			default :
				break;
		}
	}
}
