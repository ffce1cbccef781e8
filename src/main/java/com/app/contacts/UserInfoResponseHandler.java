/*
 * Applies results of user-account requests to the user-info screen on the main thread, choosing
 * the action by msg.what. For codes 110, 120, 121, 123 and 124, msg.obj is parsed as JSON, and its
 * "code" field selects the outcome, such as registration (110), login (120) or phone binding
 * (123). Code 122 updates the validation loading text, while 100 and 126 show plain text. Code 125
 * is sent through activity.handler ten seconds after a successful registration to switch to the
 * user panel. Successful logins and registrations store the username and the encryptedUserInfo
 * value in the "userinfo" preferences under "username" and "auth".
 */
package com.app.contacts;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.talbenia.contact.util.ContactUtils;

/**
 * “用户信息”界面响应处理
 * 
 */
final class UserInfoResponseHandler extends Handler {
	
	private UserInfoActivity activity;
	
	UserInfoResponseHandler(UserInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message msg) {
		// A separate Message is needed for the delayed follow-up, because a message that is
		// currently being dispatched cannot be sent again.
		Message msg1 = new Message();
		switch (msg.what) {
		case 100:
			// Re-enables both buttons and hides progress so the user can retry. A null obj is
			// shown as the text "null".
			activity.loginButton.setClickable(true);
			activity.newRegisterButton.setClickable(true);
			activity.progressBar.setVisibility(View.GONE);
			activity.showToast("" + msg.obj, 0);
			break;
		case 110:
			String jsonText = "";
			JSONObject jsonObject = null;
			String jsonName = "";
			try {
				// Concatenation turns a null obj into the text "null". Parsing that text fails and
				// ends in the catch below.
				jsonText = "" + msg.obj;
				jsonObject = new JSONObject(jsonText);
				jsonName = jsonObject.getString("code");
				// Codes 101 and 102 re-enable the register button and show their message. Codes
				// other than 101, 102 and 200 change nothing here.
				if ("101".equals(jsonName)) {
					activity.progressBar.setVisibility(View.GONE);
					activity.newRegisterButton.setClickable(true);
					activity.showToast(activity.getString(R.string.existname), 0);
				} else if ("102".equals(jsonName)) {
					activity.progressBar.setVisibility(View.GONE);
					activity.newRegisterButton.setClickable(true);
					activity.showToast(activity.getString(R.string.spcialchar), 0);
				} else if ("200".equals(jsonName)) {
					String userName = activity.usernameInput.getText().toString().trim();
					ContactUtils.savePreference(activity, 
							"username", userName, "userinfo");
					ContactUtils.savePreference(activity, 
							"auth", jsonObject.getString("encryptedUserInfo"), 
							"userinfo");
					// The switch to the user panel is delayed 10000 ms through message 125, and
					// the progress bar stays visible until then.
					msg1.what = 125;
					activity.handler.sendMessageDelayed(msg1, 10000);
				}
			} catch (JSONException e) {
				activity.progressBar.setVisibility(View.GONE);
				activity.newRegisterButton.setClickable(true);
				activity.showToast("注册失败", 0);
			}
			break;
		case 125:
			activity.progressBar.setVisibility(View.GONE);
			activity.newRegisterButton.setClickable(true);
			// The name shown comes from the register form's input, not from the server response.
			activity.usernameText.setText(activity.usernameInput.getText().toString().trim());
			activity.refreshUserPhone();
			activity.userInfoLayout.setVisibility(View.VISIBLE);
			activity.loginScroll.setVisibility(View.GONE);
			activity.registerScroll.setVisibility(View.GONE);
			break;
		case 120:
			// The button and progress bar are reset before parsing, so every login response
			// re-enables the login button, whatever its outcome.
			activity.loginButton.setClickable(true);
			JSONObject jsonObject2 = new JSONObject();
			activity.progressBar.setVisibility(View.GONE);
			try {
				jsonObject2 = new JSONObject((String) msg.obj);
				jsonName = jsonObject2.getString("code");
				// Codes 121 and 311 both show the name/password mismatch text. Any other code
				// besides 200 shows nothing.
				if ("121".equals(jsonName) || "311".equals(jsonName)) {
					activity.showToast("用户名与密码不匹配", 0);
				} else if ("200".equals(jsonName)) {
					String encryptedUserInfo = jsonObject2.getString("encryptedUserInfo");
					ContactUtils.savePreference(activity, 
							"username", jsonObject2.getString("username"), 
							"userinfo");
					ContactUtils.savePreference(activity, 
							"auth", encryptedUserInfo, "userinfo");
					// If validPhoneList is missing, getJSONArray throws into the login-failure
					// catch, after the two preferences above have already been saved.
					JSONArray jsonArray = jsonObject2.getJSONArray(
							"validPhoneList");
					if (jsonArray.length() > 0) {
						// Only the first phone is displayed. The whole array is stored as JSON
						// text under "userphone", and case 123 later extends that stored list.
						activity.phoneText.setText(jsonArray.getString(0));
						ContactUtils.savePreference(activity, 
								"userphone", jsonArray.toString(), 
								"userinfo");
					}
					// Extras on the launching intent pick the next screen. gotoBackUp takes
					// precedence over gotoSearchBackUp. With neither set, the login form is
					// swapped for the user panel in place.
					boolean gotoBackUp = activity.getIntent().getBooleanExtra("gotoBackUp", false);
					boolean gotoSearchBackUp = activity.getIntent().getBooleanExtra("gotoSearchBackUp", false);
					if (gotoBackUp) {
						Intent intent = new Intent(activity, BackUpAndRevertActivity.class);
						activity.startActivity(intent);
					} else {
						if (gotoSearchBackUp) {
							Intent intent = new Intent(activity, SearchBackupActivity.class);
							// All extras of the launching intent are forwarded to the
							// search-backup screen.
							Bundle bundle = activity.getIntent().getExtras();
							intent.putExtras(bundle);
							activity.startActivity(intent);
						} else {
							activity.loginScroll.setVisibility(View.GONE);
							activity.userInfoLayout.setVisibility(View.VISIBLE);
							activity.refreshUserPhone();
							activity.usernameText.setText(jsonObject2.getString("username"));
						}
					}
				}
			} catch (JSONException e) {
				activity.progressBar.setVisibility(View.GONE);
				activity.showToast("登陆失败", 0);
				e.printStackTrace();
			} catch (Exception e) {
				activity.showToast(activity.getString(R.string.login_fail), 0);
				e.printStackTrace();
			}
			break;
		case 121:
			// On code 200, the new encryptedUserInfo replaces the stored auth value. Codes 131 and
			// 132 show their failure texts, and parse errors are only logged.
			jsonText = "" + msg.obj;
			jsonObject = null;
			try {
				jsonObject = new JSONObject(jsonText);
				jsonName = jsonObject.getString("code");
				if ("200".equals(jsonName)) {
					ContactUtils.savePreference(activity, 
							"auth", jsonObject.getString("encryptedUserInfo"), 
							"userinfo");
					activity.showToast(activity.getString(R.string.updatepwdsuccess), 0);
				} else if ("131".equals(jsonName)) {
					activity.showToast(activity.getString(R.string.updatepwdfail), 0);
				} else if ("132".equals(jsonName)) {
					activity.showToast(activity.getString(R.string.username_lock), 0);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			break;
		case 122:
			String tips = (String) msg.obj;
			// The literal "none" marks success. Any other text is shown as a toast, and the
			// loading text goes back to its sending message.
			if ("none".equals(tips)) {
				activity.validateLoadingText.setText(R.string.sendmsgsuccess);
			} else {
				activity.validateLoadingText.setText(R.string.sendvalidatecode);
				activity.showToast(tips, 0);
			}
			break;
		case 123:
			JSONObject jsonObject3;
			String code = "";
			try {
				jsonObject3 = new JSONObject("" + msg.obj);
				code = jsonObject3.getString("code");
			} catch (JSONException e1) {
				e1.printStackTrace();
				activity.showToast("绑定失败", 0);
				break;
			}
			String tip = "";
			if ("200".equals(code)) {
				tip = activity.getString(R.string.bindsucess);
			} else if ("111".equals(code)) {
				tip = activity.getString(R.string.bindfail_verror);
			} else if ("112".equals(code)) {
				tip = activity.getString(R.string.bindfail_vtimeout);
			} else if ("151".equals(code)) {
				// Codes other than these four leave tip as an empty string, which is still passed
				// to showToast below.
				tip = (activity.getString(R.string.readyvalidate));
			}
			
			if ("200".equals(code)) {
				if (activity.dialog != null) {
					activity.dialog.dismiss();
				}
				
				try {
					String userphones = ContactUtils.readPreference(activity, "userphone", "userinfo", "");
					if (!TextUtils.isEmpty(userphones)) {
						JSONArray jsonArray = new JSONArray(userphones);
						// An existing stored list gets placeholder appended. For example, a stored
						// list of two entries is saved back with three.
						jsonArray.put(activity.placeholder);
						ContactUtils.savePreference(activity, "userphone", jsonArray.toString(), "userinfo");
					}
					
					// Built in every case but saved only when nothing was stored before. An empty
					// placeholder then saves an empty array.
					JSONArray serialArray = new JSONArray();
					if (!TextUtils.isEmpty(activity.placeholder)){
						serialArray.put(activity.placeholder);
					}
					// 还没有绑定过号码时，存入只含这个号码的列表
					if (TextUtils.isEmpty(userphones)) {
						ContactUtils.savePreference(activity, "userphone", serialArray.toString(), "userinfo");
					}
					activity.refreshUserPhone();
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			activity.showToast(tip, 0);
			break;
		case 124:
			try {
				jsonObject3 = new JSONObject("" + msg.obj);
				code = jsonObject3.getString("code");
				// Code 141 and code 200 each show their own text, and 200 also closes the dialog.
				// Other codes and parse errors show nothing.
				if ("141".equals(code)) {
					activity.showToast("此号码未注册!", 0);
				} else if ("200".equals(code)) {
					if (activity.dialog != null) {
						activity.dialog.dismiss();
					}
					activity.showToast("密码已发短信，请注意查收!", 0);
				}
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
			break;
		case 126:
			// Uses duration argument 1, unlike the 0 passed to showToast everywhere else in this
			// handler.
			activity.showToast((String) msg.obj, 1);
			break;
		}
	}

}
