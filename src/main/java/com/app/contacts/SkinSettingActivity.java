/*
 * Lists the skins the user can switch to and starts a background lookup of skins to download.
 * onCreate fills skinPackages through loadSkinList, which combines three kinds of entry: a
 * built-in default entry, installed packages whose name starts with GlobalProperties.skinSource
 * and whose version name equals this app's, and apk archives in a fixed external-storage folder
 * that are not installed. That list backs the first grid. Clicks on either grid go to listener
 * objects that receive this activity. The download list is fetched on a worker thread only when a
 * network is available, and onResume reapplies the current skin's backgrounds.
 */
package com.app.contacts;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.widget.GridView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.talbenia.contact.adapter.SkinAdapter;
import com.talbenia.contact.adapter.SkinPackageAdapter;
import com.talbenia.contact.model.ContactAvatar;
import com.talbenia.contact.util.ContactUtils;
import com.talbenia.contact.util.GlobalProperties;
import com.talbenia.contact.util.SystemInfoUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 皮肤设置 Activity
 */
public class SkinSettingActivity extends BaseActivity {

	// 已安装的皮肤
	private GridView alreadyGrid = null;

	// 可以下载的皮肤
	GridView downloadGrid = null;

	// 已经安装的皮肤
	SkinPackageAdapter skinAdapter = null;

	ProgressDialog progressDialog = null;

	private RelativeLayout rootLayout = null;

	// 可以下载的适配器
	SkinAdapter downloadAdapter = null;

	ProgressBar progressBar = null;

	List skinList = null;

	// 是否先加载的标志
	boolean firstLoad = true;

	private TextView titleText = null;

	/**
	 * 皮肤点击的位置
	 */
	int position = 0;

	/**
	 * Mixes PackageInfo entries (the default and installed skins) with ContactAvatar entries
	 * (uninstalled archives), which is why it is a raw List; each loadSkinList call replaces it.
	 */
	List skinPackages = null;

	Handler handler = new SkinDownloadHandler(this);

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.skin_activity);
		titleText = (TextView) findViewById(R.id.btn_add_title);
		rootLayout = (RelativeLayout) findViewById(R.id.rl_root);
		alreadyGrid = (GridView) findViewById(R.id.gv_aready);
		downloadGrid = (GridView) findViewById(R.id.gv_to_down);
		progressBar = (ProgressBar) findViewById(R.id.global_progressBar);
		// Must come before the adapter is built, because skinPackages is only assigned inside
		// loadSkinList and would otherwise still be null.
		loadSkinList();

		skinAdapter = new SkinPackageAdapter(SkinSettingActivity.this, skinPackages);
		alreadyGrid.setAdapter(skinAdapter);
		/*
		 * 如果已安装的皮肤选中就切换
		 */
		alreadyGrid.setOnItemClickListener(new SkinListItemClickListener(this));

		// 设置下载皮肤的点击监听
		downloadGrid
				.setOnItemClickListener(new SkinListDownloadClickListener(this));

		// 判断网络状态并加载皮肤列表
		if (ContactUtils.isNetworkAvailable(getApplicationContext())) {
			// Only this branch leaves the progress bar showing; without a network it is hidden at
			// once and no thread is started.
			showToast("正在查找可下载皮肤，请稍等...", Toast.LENGTH_SHORT);
			new Thread(new SkinListLoadTask(this)).start();

		} else {
			progressBar.setVisibility(View.GONE);
			showToast("无可用网络,获取皮肤列表失败!", Toast.LENGTH_SHORT);
		}

	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every return to the screen, so a skin chosen while the activity was paused shows
		// as soon as it resumes.
		refreshBackground();
	}

	/*
	 * 加载已安装的皮肤和外部存储中的皮肤列表
	 */
	public final List loadSkinList() {
		// A new list on each call, so calling again does not pile up duplicate entries.
		skinPackages = new ArrayList();

		PackageManager pm = getPackageManager();
		List<PackageInfo> packages = pm.getInstalledPackages(0);

		/*
		 * 添加默认的自然绿皮肤
		 */
		PackageInfo p = new PackageInfo();
		// The default entry has empty package names and takes its icon and label from this app's
		// own resources; it is always first, at index 0.
		ApplicationInfo ai = new ApplicationInfo();
		ai.packageName = "";
		p.packageName = "";

		ai.icon = R.drawable.ziranlv;
		ai.labelRes = R.string.nature_green;
		p.applicationInfo = ai;
		skinPackages.add(p);
		String versionName;
		versionName = SystemInfoUtil.getVersionName(getApplicationContext());
		for (PackageInfo pkg : packages) {
			// A skin installed with a version name different from this app's is left out, even
			// when its package prefix matches.
			if (pkg.packageName.startsWith(GlobalProperties.skinSource)
					&& pkg.versionName.equals(versionName)) {
				skinPackages.add(pkg);
			}
		}

		/*
		 * 添加外部存储中未安装的皮肤apk
		 */
		File f = new File("/sdcard/Android/data/com.talbenia.contact/");

		// If the folder is missing, only the default and installed skins are returned.
		if (f.exists()) {

			for (String file : f.list()) {
				// A file counts only if it has a dot, ends in .apk, and the text before its last
				// dot is not an installed package; for example "a.b.apk" is checked as package
				// "a.b".
				if (file.lastIndexOf(".") != -1
						&& !isPackageInstalled(file.substring(0,
								file.lastIndexOf("."))) && file.endsWith(".apk")) {
					ContactAvatar avatar = parseSkinApk("/sdcard/Android/data/com.talbenia.contact/"
							+ file);
					// parseSkinApk gives null on a version mismatch, and this check drops those
					// archives.
					if (avatar != null) {
						skinPackages.add(avatar);
					}
				}
			}
		}
		return skinPackages;
	}

	/**
	 * 判断package是否已经安装
	 * 
	 * @param packageName
	 * @return
	 */
	public final boolean isPackageInstalled(String packageName) {
		boolean installed = false;
		PackageManager pm = getPackageManager();
		try {
			if (pm.getPackageInfo(packageName, 0) != null) {
				installed = true;
			} else {
				installed = false;

			}
		} catch (PackageManager.NameNotFoundException e) {
			// A NameNotFoundException is how a missing package shows up, so it is reported as not
			// installed.
			installed = false;
		}

		return installed;
	}

	/**
	 * 修改背景皮肤图片
	 */

	public final void refreshBackground() {
		// Drawables are looked up by name in the current skin's context, so both backgrounds
		// follow whichever skin is active.
		Context context = ContactUtils.getSkinContext(SkinSettingActivity.this
				.getApplicationContext());
		rootLayout.setBackgroundDrawable(ContactUtils.getSkinDrawable(context,
				"bg_contact_list_x"));
		titleText.setBackgroundDrawable(ContactUtils.getSkinDrawable(context, "bg_top_bar"));
	}

	/**
	 * Returns null only when a readable archive's version differs from this app's. An archive
	 * that cannot be read gives an avatar with only the file name set.
	 */
	private ContactAvatar parseSkinApk(String path) {
		PackageManager pm = getPackageManager();
		PackageInfo packageInfo = pm.getPackageArchiveInfo(path,
				PackageManager.GET_ACTIVITIES);

		if (packageInfo != null) {
			String vn1 = packageInfo.versionName;

			String apkName = getPackageName();
			PackageInfo runpkg = packageInfo;
			try {
				// If this app's own info can't be read, runpkg stays the archive's info, and the
				// version check then compares the archive with itself and passes.
				runpkg = pm.getPackageInfo(apkName, 0);
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
			}
			String vn2 = runpkg.versionName;
			if (vn2.equals(vn1) == false) {
				// 版本不一致

				return null;

			}
		}

		ContactAvatar avatar = new ContactAvatar();

		if (packageInfo != null) {
			// The archive's label and icon are read from the file itself, not from an installed
			// package.
			packageInfo.applicationInfo.sourceDir = path;
			packageInfo.applicationInfo.publicSourceDir = path;
			avatar.setTitle(packageInfo.applicationInfo.loadLabel(pm).toString());
			avatar.setIcon(packageInfo.applicationInfo.loadIcon(pm));
		}

		// Takes the text between the last slash and the last dot, so ".../a.b.apk" gives "a.b".
		String title = path.substring(path.lastIndexOf("/") + 1,
				path.lastIndexOf("."));
		avatar.setSubtitle(title);

		return avatar;
	}

    /**
     * Each constant keeps a lowercase name in its package-private value field.
     */
    public static enum SkinPackageEnum {

    	/**
    	 * 蓝色
    	 */
    	BLUE("blue"),

    	/**
    	 * 粉红色
    	 */
    	PINK("pink"),
	
    	SMALL("small"),
	
    	/**
    	 * 绿色
    	 */
    	GREEN("green");


    	SkinPackageEnum(String value) {
    		this.value = value;
    	}

    	String value;
    }
}
