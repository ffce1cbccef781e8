/*
 * Entry screen for backing up contacts, restoring them and browsing earlier backups. A backup
 * begins from the first image only when stored user info exists and the device has contacts; a
 * dialog then asks for a backup name, defaulting to the date part of the current time, and an
 * email prefilled from preferences. startBackup queues a BackupRunnable on a one-thread executor,
 * and handleMessage uploads the backup and reports to the handler. showProgressDialog resets the
 * status flags, shows the progress dialog and starts a BackupProgressRunnable thread. Status
 * fields are package-visible, so helper classes given this activity can reach them.
 */
package com.app.contacts;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.talbenia.contact.util.ContactUtils;
import com.talbenia.contact.util.ContactsBackupUtil;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @类描述: 联系人备份、恢复及备份查询的入口界面。
 */
public class BackUpAndRevertActivity extends BaseActivity implements View.OnClickListener{
	
	private ImageView backImage;
	
	/**
	 * Static, so the flag is shared by all instances; showProgressDialog resets it to false before
	 * each run.
	 */
	public static  boolean backupInProgress = false;  //备份正在进行
	
	private ImageView revertImage;
	
	private ImageView searchBackupImage;
	
	AlertDialog dialog;
	
	private View itemView;
	
	EditText emailEdit;
	
	/**
	 * Reloaded on each backup click; an empty value means no user information has been recorded
	 * yet.
	 */
	private String userInfo = null;
	
	String userId;
	
	String backupEmail = null;
	
	EditText backupNameEdit = null;
	
	boolean finished = false;
	
	/**
	 * Holds the "code" string from the last upload reply; cleared whenever a progress dialog
	 * opens.
	 */
	String responseCode;
	
	/**
	 * Created lazily by startBackup and cleared by stopBackup and onDestroy; every access holds
	 * this activity's monitor.
	 */
	private ExecutorService executor;
	
	Handler handler = new BackupProgressHandler(BackUpAndRevertActivity.this);
	
	private LinearLayout rootLayout = null;
	
	private TextView titleText = null;
	
	/** 进度条的进展价值 */
	private int progressValue = 0;
	
	/** 联系人计数  */
	private int contactCount = 0;
	
	/**
	 * 备份日期。格式为：yyyyMMdd HH:mm:ss。 
	 */
	String backupDate;
	
	/** 成功标志 */
	boolean success = true;
	
	AlertDialog progressDialog;
	
	ProgressBar progressBar;
	
	TextView progressText;
	
	/** 随机值 */
	double randomValue;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature has to precede setContentView.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.back_and_revert);
		
		rootLayout = (LinearLayout)findViewById(R.id.ll_root);
		titleText = (TextView)findViewById(R.id.title_text);
		backImage = (ImageView)findViewById(R.id.back_img);
		revertImage = (ImageView)findViewById(R.id.revert_img);
		searchBackupImage = (ImageView)findViewById(R.id.search_backup_img);
		
		backImage.setOnClickListener(this);
		revertImage.setOnClickListener(this);
		searchBackupImage.setOnClickListener(this);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		Context context = ContactUtils.getSkinContext(getApplicationContext());
		rootLayout.setBackgroundDrawable(ContactUtils.getSkinDrawable(context, "bg_contact_list_x"));
		titleText.setBackgroundDrawable(ContactUtils.getSkinDrawable(context, "bg_top_bar"));
		backImage.setImageDrawable(ContactUtils.getSkinDrawable(context, "back_up_btn_s"));
		revertImage.setImageDrawable(ContactUtils.getSkinDrawable(context, "revert_btn_s"));
		searchBackupImage.setImageDrawable(ContactUtils.getSkinDrawable(context, "search_his_back_up_s"));
		// Recounted on each resume, so contacts added or removed on another screen are reflected
		// in the backup check in onClick.
		contactCount = ContactsBackupUtil.countRawContacts(this);
	}
	
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.back_img:
			userInfo = ContactUtils.getPreference(this, "auth", "userinfo", "");
			// isEmpty treats null and "" alike, so both send the user to UserInfoActivity instead
			// of starting a backup.
			if(TextUtils.isEmpty(userInfo)){
				//没有用户信息，先记一下用户信息
				Intent intent = new Intent(BackUpAndRevertActivity.this, UserInfoActivity.class);
				startActivity(intent);
			}else if(contactCount == 0){
				Toast.makeText(this, "本地暂无联系人数据,无需备份",Toast.LENGTH_SHORT).show();
			}else{
				itemView = getLayoutInflater().inflate(R.layout.back_up_item, null);
				backupNameEdit = (EditText)itemView.findViewById(R.id.backup_name);
				emailEdit = (EditText)itemView.findViewById(R.id.email_edit);
				// Shows the last email that onPause stored as the default.
				backupEmail = ContactUtils.getPreference(this ,"back_to_email" , "setting", "");
				emailEdit.setText(backupEmail);
				emailEdit.setOnFocusChangeListener(new BackupEmailFocusListener(BackUpAndRevertActivity.this));
				
				//更改备份日期
				SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd HH:mm:ss");
				backupDate = format.format(new Date());
				backupNameEdit.setText(backupDate.substring(0, 8));
				// Limits the typed backup name to 16 characters.
				backupNameEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(16)});
				// The dialog has only a confirm button, and its listener receives this activity.
				new AlertDialog.Builder(this).setTitle("请输入备份名称")
				      .setView(itemView).setPositiveButton("确定", new BackupEmailConfirmListener(BackUpAndRevertActivity.this)).show();
			}
			break;
		case R.id.revert_img:
			Intent intent = new Intent(BackUpAndRevertActivity.this ,
					RevertActivity.class);
			startActivity(intent);
			break;
		case R.id.search_backup_img:
			Intent backupIntent = new Intent(BackUpAndRevertActivity.this ,
					SearchBackupActivity.class);
			startActivity(backupIntent);
			break;
		}
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		// emailEdit stays null until the backup dialog has been built once, so nothing is saved
		// before then.
		if(emailEdit != null){
			String mail = emailEdit.getText().toString();
			// An empty field is skipped, so clearing it keeps the address stored earlier.
			if(!TextUtils.isEmpty(mail)){
				ContactUtils.putPreference(this,"back_to_email", mail, "setting");
			}
		}
	}
	
	@Override
	protected void onDestroy() {
		// Uses the same monitor as startBackup and stopBackup, so the executor cannot be shut down
		// while a task is being queued.
		synchronized (this) {
			if (null != executor) {
				// shutdown lets a running or queued backup finish, then the pool thread exits.
				executor.shutdown();
				executor = null;
			}
		}
		super.onDestroy();
	}
	

	/**
	 * @函数名：  startBackup
	 */
	public final void startBackup(){
		// Each call draws a fresh random value and hands it to the runnable together with this
		// activity.
		randomValue = Math.random();
		BackupRunnable backupRunnable = new BackupRunnable(BackUpAndRevertActivity.this, randomValue);
		synchronized (this) {
			// The pool is created on first use and then reused, so repeated calls run their
			// backups one at a time in call order.
			if( null == executor) {
				// 1 thread total is OK
				executor = Executors.newFixedThreadPool(1);
			}
			executor.execute(backupRunnable);
		}	
	}
	
	/**
	 * 停止执行
	 */
	public final void stopBackup() {
		synchronized (this) {
			if (null != executor) {
				// shutdownNow interrupts the running backup and drops any queued ones; clearing
				// the field makes the next startBackup build a new pool.
				executor.shutdownNow();
				executor = null;
			}
		}
	}
	
	/**
	 * Uploads using userId, backupDate, userInfo and backupEmail, then reads "code" from the JSON
	 * reply. Code "700" forwards msg to the handler. Any other code, or a reply that cannot be
	 * parsed or has no "code", sets success to false and sends what 2. A null reply sends nothing
	 * and returns true. Any other throwable, such as a ClassCastException when "code" is not a
	 * string, returns false and sends nothing.
	 */
	public final boolean handleMessage(Message msg) {
		try {
			String response = ContactsBackupUtil.uploadBackup(this, userId, backupDate, userInfo, backupEmail);
			if (response != null) {
				JSONObject json = new JSONObject(response);
				responseCode = (String) json.get("code");
				if (responseCode.equals("700")){
					handler.sendMessage(msg);
				}else{
					success = false;
					handler.sendEmptyMessage(2);
				}
		 }
		} catch (JSONException e) {
			//错误了取消
			success = false;
			handler.sendEmptyMessage(2);
		} catch (Throwable e) {
			return false;
		}
		return true;
	}
	
	
	public final void showProgressDialog(){
		// The progress dialog's layout and view ids are looked up by name in the skin context.
		Context context = ContactUtils.getSkinContext(getApplicationContext());
		// 资源类型：4 布局，5 控件id
		View itemView = LayoutInflater.from(context).inflate(ContactUtils.getResourceId(context, "back_progressbar_dialog", 4), null);
		progressBar= (ProgressBar)itemView.findViewById(ContactUtils.getResourceId(context, "my_progressbar", 5));
		progressText = (TextView)itemView.findViewById(ContactUtils.getResourceId(context, "progress_text", 5));
		progressBar.setProgress(0);
		progressText.setText("0%");
		// Flags are reset before each run so the result of an earlier backup does not carry into
		// this one.
		responseCode = null;
		backupInProgress = false;
		finished = false;
		success = true;
		AlertDialog.Builder builder = new AlertDialog.Builder(BackUpAndRevertActivity.this);
		builder.setTitle("联系人备份");
		builder.setView(itemView);
		builder.setInverseBackgroundForced(true);
		progressDialog = builder.create();
	    progressDialog.setOnKeyListener(new BackupBackKeyListener(BackUpAndRevertActivity.this));
		progressDialog.show();
		// Progress updates run on a new plain thread, separate from the backup executor.
		Thread thread = new Thread(new BackupProgressRunnable(BackUpAndRevertActivity.this));
		thread.start();
	}
}
