/*
 * Account screen in which one layout holds a login panel, a registration form, a userNeedLayout
 * panel and a logged-in info panel, and visibility changes pick which one shows. onResume applies
 * theme drawables and, when a stored auth value is present, switches to the info panel and shows
 * the first saved phone number. Login and registration are checked on the UI thread, then
 * LoginRunnable or RegisterRunnable runs on a new Thread; postMessage sends a server reply back
 * through UserInfoResponseHandler. Dialogs are built by numeric id in showAlertDialog.
 */
package com.app.contacts;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;

import com.talbenia.contact.util.ContactUtils;
import com.talbenia.contact.util.WebdataUtil;

/**
 * @Explain 个人中心, 登陆，注册
 * */
public class UserInfoActivity extends BaseActivity implements View.OnClickListener{

	private Button backUpButton = null ; //返回按扭
	private TextView titleText = null ;  //标题
	
	private LayoutInflater inflater = null; //LayoutInflater
	
	/**
	 * Package-private, like several views below, so other classes in this package can reach them
	 * directly.
	 */
	ScrollView loginScroll = null ; //登陆scrollview

	private LinearLayout userNeedLayout = null ;
	
	ScrollView registerScroll = null ;  //注册scrollview
	
	FrameLayout userInfoLayout = null ; //用户信息视图
	
	ProgressBar progressBar = null ;  //进度条
	
	/**
	 * Holds the most recent dialog from showAlertDialog; each call replaces it.
	 */
	AlertDialog dialog = null ;
	
	private WebView webView = null ;
	
	private EditText phoneNumInput = null ;
	
	EditText passwordInput = null ;
	
	private TextView loginTitleText = null ;
	
	Button loginButton;   //登陆按扭 
	private Button registerButton ;   //注册按扭 
	
	/**
	 * Filled from preferences in onResume and refreshUserPhone; tapping phoneText opens dialog
	 * 121.
	 */
	TextView usernameText ,phoneText ; //显示用户名，手机号
	
	Button newRegisterButton ; //在填写完信息之后注册的按钮
	
	private Button toRegisterButton ;  //在登陆界面目前去注册的按钮
	
	private TextView forgetPwdText ;  //忘记密码
	
	private Button logoutButton ;  //退出按钮
	
	private Button rewritePwdButton;  //重置密码按钮
	
	/** 最近一次请求服务器的地址 */
	String requestUrl;
	/**
	 * Rebound each time dialog 121 is built, so it always points into the newest validation
	 * dialog.
	 */
	TextView validateLoadingText = null ;  //在验证手机使用的提示Textview
	
	String defaultText = "";
	
	EditText accountInput = null ; //帐号输入框

	EditText userPwdInput = null ;  //密码输入框
	
	EditText phoneInput= null ;
	
	EditText usernameInput = null ;  //用户昵称
	
	String placeholder = "";

	private LinearLayout infoLayout = null ;
	
	private RelativeLayout rootLayout = null ;
	
	private Button btnItemPwd ;
	private Button btnItemNumber ;
	private Button btnItem ;
	private ImageView flagImage ;
	
	private TextView phoneFlagText ;
	
	/*
	 * (non-Javadoc)
	 * @see android.app.Activity#onCreate(android.os.Bundle)
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView, since Android rejects window features requested after
		// content is added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// All panels live in this one layout; later code only toggles their visibility.
		setContentView(R.layout.userinfo_activity);   //入口(登陆)
		
		infoLayout = (LinearLayout)findViewById(R.id.ll_info_r);
		
		loginTitleText = (TextView)findViewById(R.id.tv_login_title);
		
		btnItemPwd = (Button)findViewById(R.id.btn_item_pwd);
		
		btnItemNumber = (Button)findViewById(R.id.btn_item_number);
		
		btnItem = (Button)findViewById(R.id.btn_item);
		
		loginButton = (Button)findViewById(R.id.btn_login);
		
		registerButton = (Button)findViewById(R.id.btn_register);

		forgetPwdText = (TextView)findViewById(R.id.tv_forgetpwd);
		
		phoneNumInput = (EditText)findViewById(R.id.et_phone_num) ;
		
		//标题
		titleText = (TextView)findViewById(R.id.tv_title);
		
		//密码
		passwordInput = (EditText)findViewById(R.id.et_password);
		
		loginScroll = (ScrollView)findViewById(R.id.ll_login);

		userNeedLayout = (LinearLayout)findViewById(R.id.ll_userneed);
		registerScroll = (ScrollView)findViewById(R.id.ll_new_register);
		userInfoLayout = (FrameLayout)findViewById(R.id.ll_userinfo);
		
		newRegisterButton = (Button)findViewById(R.id.btn_new_register);
		userPwdInput = (EditText)findViewById(R.id.et_user_pwd);
		phoneInput = (EditText)findViewById(R.id.et_phonenum);
		usernameInput = (EditText)findViewById(R.id.et_username);
		accountInput = (EditText)findViewById(R.id.et_acccount);  // 登陆账号
		usernameText = (TextView)findViewById(R.id.tv_username); //退出页 用户名
		
		toRegisterButton = (Button)findViewById(R.id.btn_toregister); //去注册界面
		
		phoneFlagText = (TextView)findViewById(R.id.tv_phone_flag) ;
		phoneText = (TextView)findViewById(R.id.tv_phone);
		logoutButton = (Button)findViewById(R.id.btn_logout);
		rewritePwdButton = (Button)findViewById(R.id.btn_rewrite_pwd);
		progressBar = (ProgressBar)findViewById(R.id.waite_bar);
		
		webView = (WebView)findViewById(R.id.wv_info);
		
		backUpButton = (Button)findViewById(R.id.btn_back_up);

		rootLayout = (RelativeLayout)findViewById(R.id.rl_root) ;

		flagImage = (ImageView)findViewById(R.id.userinfo_iv_flag);
		
		// The page is read from the app's assets folder, not fetched over the network.
		webView.loadUrl("file:///android_asset/user_experience_book.html");
		
		// Every control here shares this activity as its listener; onClick tells them apart by
		// object identity.
		logoutButton.setOnClickListener(this);
		// Used by showAlertDialog to inflate dialog bodies.
		inflater = LayoutInflater.from(this);
		backUpButton.setOnClickListener(this);
		//登陆按钮
		loginButton.setOnClickListener(this);
		registerButton.setOnClickListener(this);
		//忘记密码
		forgetPwdText.setOnClickListener(this);
		//新用户注册
		newRegisterButton.setOnClickListener(this);
		//重置密码
		rewritePwdButton.setOnClickListener(this);
		//去注册，由登陆界面切换到注册界面
		toRegisterButton.setOnClickListener(this);
		//绑定手机号
		phoneText.setOnClickListener(this);
	}
	
	/**
	 * Runs after onCreate and again on every return to the front, so theme and login state are
	 * refreshed each time.
	 */
	@Override
	protected void onResume() {
		
		super.onResume();
		Context context = ContactUtils.getThemeContext(getApplicationContext());
		rootLayout.setBackgroundDrawable(ContactUtils.getThemeDrawable(context, "bg_contact_list_x")) ;
		accountInput.setBackgroundDrawable(ContactUtils.getThemeDrawable(context, "input")) ;
		titleText.setBackgroundDrawable(ContactUtils.getThemeDrawable(context, "bg_top_bar")) ;
		passwordInput.setBackgroundDrawable(ContactUtils.getThemeDrawable(context, "input")) ;
		loginButton.setBackgroundDrawable(ContactUtils.getThemeDrawable(context, "log_in_btn_bg_s")) ;
		registerButton.setBackgroundDrawable(ContactUtils.getThemeDrawable(context, "register_btn_bg_s")) ;
		
		toRegisterButton.setBackgroundDrawable(ContactUtils.getThemeDrawable(context, "agree_selector")) ;
		
		btnItem.setBackgroundDrawable(ContactUtils.getThemeDrawable(context, "input_left")) ;
		usernameInput.setBackgroundDrawable(ContactUtils.getThemeDrawable(context, "input_right")) ;
		btnItemNumber.setBackgroundDrawable(ContactUtils.getThemeDrawable(context, "input_left")) ;
		phoneInput.setBackgroundDrawable(ContactUtils.getThemeDrawable(context, "input_right")) ;

		btnItemPwd.setBackgroundDrawable(ContactUtils.getThemeDrawable(context, "input_left")) ;
		userPwdInput.setBackgroundDrawable(ContactUtils.getThemeDrawable(context, "input_right")) ;
		
		newRegisterButton.setBackgroundDrawable(ContactUtils.getThemeDrawable(context, "register_btn_bg_s")) ;
		
		infoLayout.setBackgroundDrawable(ContactUtils.getThemeDrawable(context, "info_beijing")) ;
		
		backUpButton.setBackgroundDrawable(ContactUtils.getThemeDrawable(context, "info_back_up_selector")) ;
		
		logoutButton.setBackgroundDrawable(ContactUtils.getThemeDrawable(context, "logout_selector")) ;
		
		rewritePwdButton.setBackgroundDrawable(ContactUtils.getThemeDrawable(context, "repassword_selector")) ;
		
		// The id returned for "k_green" is read as a color resource here.
		loginTitleText.setTextColor(context.getResources().getColor(ContactUtils.getThemeResId(context, "k_green", 2))) ;
		
		flagImage.setBackgroundDrawable(ContactUtils.getThemeDrawable(context, "login_icon")) ;
		
		// An empty or missing auth preference means logged out, and the panel visibility set by
		// the layout is left as it is.
		String auth = ContactUtils.getPreference(this, "auth", "userinfo", "") ;
		if(!"".equals(auth)){
			
			String username = ContactUtils.getPreference(this, "username", "userinfo", "") ;
			usernameText.setText(username) ;
			loginScroll.setVisibility(View.GONE) ;
			registerScroll.setVisibility(View.GONE) ;
			userInfoLayout.setVisibility(View.VISIBLE) ;
			userNeedLayout.setVisibility(View.GONE) ;
			//显示手机号码
			refreshUserPhone() ;
		}
	}
	
	/**
	 * Shows the first number in the JSON array stored under "userphone" and reveals the marker
	 * label; an empty array, a missing value (default "[]") or text that is not JSON clears the
	 * text and hides the marker. After logout the stored value is "", which fails to parse and
	 * takes the catch branch.
	 */
	final void refreshUserPhone(){
		
		String userPhones = ContactUtils.getPreference(this, "userphone", "userinfo", "[]");
		try {
			
			JSONArray jsonArray = new JSONArray(userPhones) ;
			int length = jsonArray.length() ;
			if(length>0){
				phoneText.setText(jsonArray.getString(0)) ;
				phoneFlagText.setVisibility(View.VISIBLE) ;
			}else{
				phoneText.setText("") ;
				phoneFlagText.setVisibility(View.GONE) ;
			}
		} catch (JSONException e) {
			phoneText.setText("") ;
			phoneFlagText.setVisibility(View.GONE) ;
		}
	}
	
	/**处理消息的Handler*/
	Handler handler = new UserInfoResponseHandler(this);

	/**
	 * 消息发送函数
	 * @param content 待发送数据内容
	 * @param what 消息标志
	 * 
	 * @return 发送结果
	 * */
	public final boolean postMessage(String content, int what){
		
		// postRequest runs on the calling thread and its reply replaces content, becoming the
		// message object for handler.
		boolean result = false ;
		
		try {
			
			content = WebdataUtil.postRequest(content);
			Message message = new Message();
			message.what = what;
			message.obj = content;
			
			handler.sendMessage(message);
			result = true;
		} catch (Exception e) {}
		
		// false means the request or message setup threw, and no message was queued.
		return result;
	}
	
	//验证是否是正确的手机号码
	public final boolean isValidPhone(String phoneStr){
		
		// Checks in order (empty, length not 11, any non-digit); the first failure shows its toast
		// and returns false. Example: "1380013800" has 10 digits and fails on length.
		boolean	isValidPhone = false ;
		if(TextUtils.isEmpty(phoneStr)){
			showToast(getString(R.string.phonenotnull), 0);
		}else if(phoneStr.length()!=11){
			// 0000 is plain 0, the value of Toast.LENGTH_SHORT.
			showToast("请输入注册时的11位手机号!", 0000) ;
		}else if(!phoneStr.matches("[0-9]*")){
			showToast("请输入注册时的11位手机号!", 0000) ;
		}else{
			isValidPhone = true ;
		}
		return isValidPhone ;
	}
	
	/**
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 * */
	@Override
	public void onClick(View v) {
		
		// Starts true; any failed check below clears it, and then no thread is started.
		boolean result = true;
		// Intersecting with the excluded CJK range leaves just ASCII letters and digits; the star
		// also lets an empty string match.
		Pattern chinesePattern = Pattern.compile("[a-zA-Z0-9&&[^\u4e00-\u9fa5]]*");
		
		if(v==loginButton){
			
			if(TextUtils.isEmpty(accountInput.getText().toString().trim())){
				showToast(getString(R.string.accountnotnull), 0000);
				result = false ;
			}else if(TextUtils.isEmpty(passwordInput.getText().toString().trim())){
				showToast(getString(R.string.pwdnotnull), 0000);
				result = false;
			}else if(accountInput.getText().toString().length()<4||accountInput.getText().length()>20){
				showToast("帐号输入不符合要求，请输入正确的用户名或注册手机号!", 0000);
				result = false;
			}else if(!chinesePattern.matcher(accountInput.getText().toString().trim()).matches()){
				showToast("帐号输入不符合要求，请输入正确的用户名或注册手机号!", 0000);
				result = false;
			}else if(!TextUtils.isEmpty(passwordInput.getText().toString().trim())&&passwordInput.length()<4||passwordInput.length()>20){
				showToast("密码输入不符合要求，密码为4-20个字符，包括字母、数字，区分大小写!", 0000);
				result = false;
				
			}else if(!chinesePattern.matcher(passwordInput.getText().toString().trim()).matches()){
				showToast("密码输入不符合要求，密码为4-20个字符，包括字母、数字，区分大小写!", 0000);
				result = false;
			}
			// Clickability is turned off before the thread starts, so repeat taps do nothing until
			// it is restored.
			if(result){
			loginButton.setClickable(false);
			progressBar.setVisibility(View.VISIBLE);
			hideKeyboard();
			// LoginRunnable receives this activity and runs off the UI thread.
			new Thread(new LoginRunnable(UserInfoActivity.this)).start() ;
			
			}
		}else if(registerButton==v){
			titleText.setText(R.string.pda);
			// The trimmed login entries become the registration username and password before the
			// panel switch.
			usernameInput.setText(accountInput.getText().toString().trim());
			userPwdInput.setText(passwordInput.getText().toString().trim());
			loginScroll.setVisibility(View.GONE);
			userNeedLayout.setVisibility(View.VISIBLE);
		}else if(forgetPwdText==v){
			showAlertDialog(110, null);
		}else if(toRegisterButton==v){
			titleText.setText(R.string.userinfo);
			registerScroll.setVisibility(View.VISIBLE);
			loginScroll.setVisibility(View.GONE);
			userNeedLayout.setVisibility(View.GONE);
			
		}else if(newRegisterButton==v){
			
			//取用户名，手机号，密码
			if(TextUtils.isEmpty(usernameInput.getText().toString().trim())){
				showToast(getString(R.string.usernamenotnull), 0000);
				result = false ;
			}else if(TextUtils.isEmpty(phoneInput.getText().toString().trim())){
				showToast(getString(R.string.phonenotnull), 0000);
				result = false;
			}else if(!TextUtils.isEmpty(userPwdInput.getText().toString().trim())&&userPwdInput.getText().toString().trim().length()<4||userPwdInput.getText().toString().trim().length()>20){
				showToast(getString(R.string.pwdlenghterror), 0000);
				result = false;
			}else if(usernameInput.getText().toString().trim().length()<4 || usernameInput.getText().toString().trim().length()>20){
				showToast("用户名输入不符合要求!", 0000);
				result = false;
			}else if(usernameInput.getText().toString().trim().length()==11 && usernameInput.getText().toString().matches("^[0-9]*$")){
				showToast("用户名输入不符合要求!", 0000);
				result = false;
			}else if(phoneInput.getText().toString().trim().length()!=11){
				showToast("手机号输入不符合要求!", 0000);
				result = false;
			}else if((usernameInput.getText().toString().trim().length()<4 || usernameInput.getText().toString().trim().length()>20)){
				showToast("用户名输入不符合要求!", 0000);
				result = false;
			}else if((userPwdInput.getText().toString().trim().length()<4 || userPwdInput.getText().toString().trim().length()>20)){
				showToast("密码输入不符合要求!", 0000);
				result = false;
			}else if(!chinesePattern.matcher(usernameInput.getText().toString().trim()).matches()){
				showToast("用户名输入不符合要求!", 0000);
				result = false;
			}else if(!Pattern.compile("^[0-9]*$").matcher(phoneInput.getText().toString().trim()).matches()){
				showToast("手机号输入不符合要求!", 0000);
				result = false;
			}else if(!chinesePattern.matcher(userPwdInput.getText().toString().trim()).matches()){
				showToast("密码输入不符合要求!", 0000);
				result = false;
			}
			if(result){
				progressBar.setVisibility(View.VISIBLE);
				//防止多次点击
				newRegisterButton.setClickable(false);
				hideKeyboard();
				new Thread(new RegisterRunnable(UserInfoActivity.this)).start() ;
			}   
		}else if(logoutButton==v){
			
			loginScroll.setVisibility(View.VISIBLE);
			usernameText.setText("") ;
			phoneText.setText("");
			phoneInput.setText("");
			phoneFlagText.setVisibility(View.GONE) ;
			// Emptying these four userinfo preferences means the next onResume sees no auth and
			// leaves the login panel showing.
			ContactUtils.putPreference(UserInfoActivity.this, "username", "", "userinfo");
			ContactUtils.putPreference(UserInfoActivity.this, "userphone", "", "userinfo");
			ContactUtils.putPreference(UserInfoActivity.this, "auth", "", "userinfo");
			ContactUtils.putPreference(UserInfoActivity.this, "namecardId", "", "userinfo");
			accountInput.setText("");
			passwordInput.setText("");
			loginScroll.setVisibility(View.VISIBLE);
			registerScroll.setVisibility(View.GONE);
			userInfoLayout.setVisibility(View.GONE);
			userNeedLayout.setVisibility(View.GONE);
		}else if(v==rewritePwdButton){
			showAlertDialog(111, null);
		}else if(v==phoneText){
			showAlertDialog(121, null);
		}
		//back up
		else if(backUpButton==v){
			// No login check is made before opening the backup screen.
			startActivity(new Intent(this, BackUpAndRevertActivity.class));
		}
	};

	/**
	 * @Explain 通过id显示对应的对话框
	 * */
	public final void showAlertDialog(int id,Bundle bundle){
		
		// Every id, including unknown ones that fall to default, still creates and shows a dialog;
		// an unknown id gives an empty builder with nothing set.
		AlertDialog.Builder builder = new AlertDialog.Builder(this) ;
		
		switch (id) {
		
		case 110://忘记密码
			builder.setTitle(R.string.alerttitle);
			// The forgot-password body carries its own button, wired to SendPhoneCodeClickListener
			// with this dialog's phone field, instead of builder buttons.
			View view = inflater.inflate(R.layout.alertdialog_forgetpwd, null);
			EditText editText = (EditText) view.findViewById(R.id.et_phone_num) ;
			((Button)view.findViewById(R.id.btn_getpwd)).setOnClickListener(new SendPhoneCodeClickListener(this,editText)) ;
		
			builder.setView(view);
			break;
		case 122:
			
			builder.setTitle(R.string.card_validatenum);
			// dialogItems is read when the dialog is built, and each pick is handled by
			// UserInfoDialogListener.
			builder.setItems(dialogItems,new UserInfoDialogListener(this));
			
			break;
		case 111:
			builder.setTitle(R.string.repwd);
			View view1 = inflater.inflate(R.layout.userinfo_repwd, null);
			EditText dlgOldPwdEditText = (EditText) view1.findViewById(R.id.et_oldpwd) ;
			EditText dlgNewPwdEditText = (EditText) view1.findViewById(R.id.et_newpwd) ;
			Button dlgBtnGetpwd = (Button)view1.findViewById(R.id.btn_getpwd);
			dlgBtnGetpwd.setOnClickListener(new UserInfoRetryClickListener(this)) ;
			// The old and new password fields are handed over and read when the positive button is
			// pressed.
			builder.setPositiveButton(getString(R.string.update), new PasswordChangeClickListener(this,dlgOldPwdEditText,dlgNewPwdEditText));
			
			builder.setView(view1);
			break;
		case 112:
			builder.setTitle(R.string.alerttitle);
			builder.setMessage("请注意,此操作会重置您的密码,请确认您输入的手机号码为您注册时所绑定的手机号。");
			
			// The bundle passed in reaches PasswordResetConfirmListener; only this case and 121
			// use it.
			builder.setPositiveButton(R.string.confirm, new PasswordResetConfirmListener(this,bundle));
			builder.setNegativeButton(R.string.cancel,new UserInfoNoopClickListener(this));
			break;
		case 121:
			builder.setTitle(R.string.validate_num);
			View dialogView = inflater.inflate(R.layout.userinfo_validate_num, null);
			EditText dlgPhoneNumEditText = (EditText) dialogView.findViewById(R.id.et_validate_num) ;
			EditText dlgValidateCodeEditText = (EditText) dialogView.findViewById(R.id.et_validate_code) ;
			// Replaces any earlier reference, so progress text only ever goes to the latest
			// validation dialog.
			validateLoadingText = (TextView) dialogView.findViewById(R.id.tv_validate_loading) ;
			// A bundle with "phonenum" fills in the number; null leaves the field empty.
			if(bundle!=null){
				dlgPhoneNumEditText.setText(bundle.getString("phonenum"));
			}
			Button dlgGetValidateCodeButton = (Button)dialogView.findViewById(R.id.btn_getvalidate_code);
			Button dlgValidateCodeButton = (Button)dialogView.findViewById(R.id.btn_validate_code);
			dlgValidateCodeButton.setOnClickListener(new ValidatePhoneClickListener(this,dlgValidateCodeEditText));
			// The get-code button gets the phone field and the verify button gets the code field.
			dlgGetValidateCodeButton.setOnClickListener(new UserInfoSaveListener(this,dlgPhoneNumEditText));
			
			builder.setView(dialogView);
			break;
		default:
			break;
		}
		
		// Refers to the last dialog shown; any earlier dialog is not dismissed here.
		dialog = builder.create() ;
		dialog.show() ;
	}
	
	@Override
	public final void showToast(String text,int duration){
	
		// duration goes straight to Toast.makeText, so the 0 callers pass means
		// Toast.LENGTH_SHORT.
		Toast.makeText(this, text, duration).show();
	}
	
	/**
	 * usernameInput's window token serves for every panel, because all views in one window share
	 * the same token.
	 */
	private void hideKeyboard(){
		
		((InputMethodManager) getSystemService(
				Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(
						usernameInput.getWindowToken(), 0) ;
	}
	
	/**
	 * Only read by dialog 122 as its item list; it starts null.
	 */
	String[] dialogItems = null ;
}
