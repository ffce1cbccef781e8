/*
 * Restores contacts from a backup. onCreate reads the stored user info from the "auth" preferences
 * and starts a background thread that loads the backup list. Tapping a list item is handled by a
 * listener built around this activity. startRevert shows a progress dialog and runs the restore on
 * another thread, resetting isCancelled and the dialog fields before each run.
 */
package com.app.contacts;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talbenia.contact.util.ContactUtils;

import java.util.List;

/*
 * 联系人还原页面
 * 
 */
public class RevertActivity extends BaseActivity {
	ListView listView;
	ProgressBar progressBar;
	LayoutInflater inflater;
	LinearLayout resultLayout;
	ProgressBar dialogProgressBar;
	TextView dialogProgressText;
	AlertDialog progressDialog;
	private TextView titleView;
	private TextView nameView;
	List revertList = null;
	private RelativeLayout rootLayout = null;
	private TextView timeView = null;
	boolean isCancelled = false;
	boolean isFinished = false;
	String userInfo = null;
	private View flagView = null;

	public Handler handler = new RevertHandler(this);

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.revert_activity);

		this.flagView = findViewById(R.id.view_flag);
		this.nameView = (TextView) findViewById(R.id.tv_revert_name);
		this.timeView = (TextView) findViewById(R.id.tv_revert_time);
		this.titleView = (TextView) findViewById(R.id.title_text);
		this.rootLayout = (RelativeLayout) findViewById(R.id.rl_root);
		listView = (ListView) findViewById(R.id.revert_listview);
		progressBar = (ProgressBar) findViewById(R.id.global_progressBar);
		resultLayout = (LinearLayout) findViewById(R.id.revert_result_layout);
		inflater = this.getLayoutInflater();

		listView.setOnItemClickListener(new RevertItemClickListener(this));
		// 获取用户信息
		userInfo = ContactUtils.getPreferenceString(
				RevertActivity.this, "auth", "userinfo", "");
		new Thread(new BackupListLoader(this)).start();
	}

	/**
	 * called when activity is displayed when startActivity() called
	 */
	@Override
	protected void onResume() {
		// The skin is applied before super.onResume is called. Both text labels take the same
		// k_green color resource.
		Context context = ContactUtils.getSkinContext(getApplicationContext());
		rootLayout.setBackgroundDrawable(ContactUtils.getSkinDrawable(
				context, "bg_contact_list_x"));
		titleView.setBackgroundDrawable(ContactUtils.getSkinDrawable(
				context, "bg_top_bar"));
		this.nameView.setTextColor(context.getResources().getColor(
				ContactUtils.getResourceId(context, "k_green", 2)));
		this.timeView.setTextColor(context.getResources().getColor(
				ContactUtils.getResourceId(context, "k_green", 2)));
		listView.setDivider(ContactUtils.getSkinDrawable(context,
				"list_divider"));
		listView.setSelector(ContactUtils.getSkinDrawable(
				context, "list_selecter_s"));
		this.flagView.setBackgroundDrawable(ContactUtils.getSkinDrawable(
				context, "list_divider"));
		super.onResume();
	}

	/*
	 * 开始还原 显示进度对话框并在后台线程中执行还原
	 */
	public final void startRevert(String revertFileName, boolean isLogin) {
		// Cleared before each run so that a cancel from an earlier restore does not carry over.
		isCancelled = false;
		Context context = ContactUtils.getSkinContext(getApplicationContext());
		// The dialog layout and its progress views are resolved by name through the skin context
		// rather than through R. They therefore come from the current skin's resources.
		LinearLayout layout = (LinearLayout) LayoutInflater.from(
				context).inflate(
				ContactUtils.getResourceId(context,
						"back_progressbar_dialog", 4),
				null);
		dialogProgressBar = (ProgressBar) layout.findViewById(ContactUtils
				.getResourceId(context, "my_progressbar", 5));
		dialogProgressText = (TextView) layout
				.findViewById(ContactUtils.getResourceId(context, "progress_text",
						5));
		// Progress starts at 0 and "0%" on every call, because a fresh layout is inflated each
		// time.
		dialogProgressBar.setProgress(0);
		dialogProgressText.setText("0%");
		AlertDialog.Builder dialog = new AlertDialog.Builder(
				RevertActivity.this);
		dialog.setTitle("联系人恢复");
		dialog.setView(layout);
		dialog.setInverseBackgroundForced(true);
		progressDialog = dialog.create();
		// 设置按键监听
		progressDialog.setOnKeyListener(new RevertBackKeyListener(this));
		progressDialog.show();
		// The dialog is shown and its views stored in fields before the restore thread starts.
		// Those fields therefore already point at this run's views when the task begins.
		new Thread(new RestoreTask(this, revertFileName, isLogin))
				.start();
	}

}
