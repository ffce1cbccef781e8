/*
 * Activity for browsing contact groups: a draggable grid of group labels above a list of contact
 * rows, with a bottom bar for acting on checked rows. onCreate loads the group labels and the
 * contacts of group 0, then links the grid to a drag layer and to its delete and edit drop zones.
 * Checked rows are tracked in checkedStates by list position. The menu, the message button and the
 * delete and group buttons read that map, and the buttons open dialogs through showGroupDialog,
 * which picks a dialog by integer id. Row images load on a static pool of three threads, and skin
 * drawables are reapplied on every resume.
 */
package com.app.contacts;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.talbenia.contact.adapter.ContactGroupAdapter;
import com.talbenia.contact.adapter.GroupListAdapter;
import com.talbenia.contact.model.ContactDetail;
import com.talbenia.contact.model.ItemHigh;
import com.talbenia.contact.model.LabelNumberPair;
import com.talbenia.contact.util.ContactUtils;
import com.talbenia.contact.util.GlobalProperties;
import com.talbenia.contact.util.UserLog;
import com.galvovel.contacts.mms.ComposeMessageActivity;
import com.galvovel.contacts.ui.ContactsGroupDragLayer;
import com.galvovel.contacts.ui.ContactsGroupGridView;
import com.galvovel.contacts.ui.GroupDeleteZone;
import com.galvovel.contacts.ui.GroupEditZone;
import com.galvovel.contacts.ui.SlideAnimations;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 联系人分组界面
 */
public class ContactsGroup extends BaseActivity implements View.OnClickListener {
	int firstVisibleItem;
	int visibleItemCount;
	Map<String, Integer> groupMap = null;// 联系人分组
	public RelativeLayout operateBar = null;// 底部操作栏

	List<LabelNumberPair> groupItems = new ArrayList<LabelNumberPair>();// 联系人分组信息
	GroupListAdapter gridAdapter ;//分组gridView的adapter
	List<ContactDetail> contactGroups = null;
	ListView groupListView = null;
	public TextView titleView = null;
	GlobalProperties globalProperties = null;
	private LayoutInflater inflater = null;// 布局加载器
	private LinearLayout rootLayout = null;// 根布局 添加背景

	String groupName = "";
	int currentGroupId = 0;
	TextView centerText = null;
	/**
	 * Passed with a group id to getContactGroups and getGroupContacts each time the contact list
	 * is reloaded.
	 */
	public Map<Integer, List<LabelNumberPair>> contactsByGroup = new HashMap<Integer, List<LabelNumberPair>>();
	/**
	 * Holds bitmaps through soft references, so the garbage collector may clear them under memory
	 * pressure; a cleared entry returns null from get().
	 */
	public Map<Integer, SoftReference<Bitmap>> selectionState = new HashMap<Integer, SoftReference<Bitmap>>();
	/**
	 * Image views that loadPendingImages hands one by one to loadItemCount. The list is not
	 * cleared there, so calling it again queues every view again.
	 */
	public List<ImageView> pendingImages = new ArrayList<ImageView>();
	/**
	 * Static, so one pool is shared by every instance of this activity and outlives it; created
	 * lazily on the first image load.
	 */
	private static ExecutorService threadPool;
	public Button deleteButton;
	private Button groupButton;
	ContactGroupAdapter groupAdapter = null;
	public boolean editMode = false;
	public int menuMode;
	/**
	 * Keys are positions in contactGroups. countChecked only counts entries whose value is true,
	 * so a position that is absent or false counts as unchecked.
	 */
	public Map<Integer, Boolean> checkedStates = new HashMap<Integer, Boolean>();// 分组是否被选中
	private Button messageButton = null;
	private TextView addTitle = null;
	private RelativeLayout groupsLayout = null;
	ProgressDialog progressDialog = null;
	public LinearLayout leftOperate = null;// 底部左面布局
	private ContactsGroupGridView 	groupGridView ;//分组gridView
	private GroupDeleteZone deleteZone;
	private GroupEditZone editZone;
	public Handler handler = new ContactsGroupHandler(this);
	
	String[] moveItems = null;
	/** 复制/移动的目标分组 id */
	int unusedIndexA;
	/** 1 复制，2 移动 */
	int unusedIndexB;
	public boolean selectAll = false;// 选择全部分组

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.contacts_group_activity);
		globalProperties = (GlobalProperties) this.getApplication();
		// groupItems is passed in to be filled with the real groups before the two extra entries
		// are added around them.
		groupMap = ContactUtils.getGroupMap(this, 0, groupItems);
		// Index 0 is an extra entry with id 0 and the last index one with id -1, so real groups
		// always sit between them; the grid adapter below shares this same list object.
		groupItems.add(0, new LabelNumberPair("全部", 0));
		groupItems.add(groupItems.size(), new LabelNumberPair("+新增+", -1));
		groupListView = (ListView) findViewById(R.id.lv_contacts_groups);
		rootLayout = (LinearLayout) findViewById(R.id.ll_root);
		addTitle = (TextView) findViewById(R.id.btn_add_title);
		operateBar = (RelativeLayout) findViewById(R.id.rl_group_operate);
		groupButton = (Button) findViewById(R.id.btn_group);
		groupsLayout = (RelativeLayout) findViewById(R.id.rl_groups);
		centerText = (TextView) findViewById(R.id.tv_center);
		deleteButton = (Button) findViewById(R.id.btn_delete);
		messageButton = (Button) findViewById(R.id.btn_message);
		leftOperate = (LinearLayout) findViewById(R.id.ll_left_operate);
		groupGridView=(ContactsGroupGridView)findViewById(R.id.group_drag_gridview);
		inflater = LayoutInflater.from(ContactsGroup.this);
		gridAdapter=new GroupListAdapter(this, groupItems);
		groupGridView.setAdapter(gridAdapter);
		// 拖拽层与删除区、编辑区的关联
		ContactsGroupDragLayer dragLayer = (ContactsGroupDragLayer) findViewById(R.id.drag_layer);
		// The grid reports drags to the layer, and the layer is told to exclude the grid view
		// itself.
		dragLayer.setGridView(groupGridView);
		groupGridView.setDragListener(dragLayer);
		dragLayer.setExcludedView(groupGridView);
		// Both zones are children of the drag layer and are set up the same way: they get the
		// layer, the grid adapter as drop listener and this activity, and are registered as layer
		// listeners.
		deleteZone = (GroupDeleteZone) dragLayer.findViewById(R.id.delete_zone);
		deleteZone.setDragLayer(dragLayer);
		deleteZone.setDropListener(gridAdapter);
		deleteZone.setGroup(this);
		dragLayer.addListener(deleteZone);
		editZone= (GroupEditZone) dragLayer.findViewById(R.id.edit_zone);
		editZone.setDragLayer(dragLayer);
		editZone.setDropListener(gridAdapter);
		editZone.setGroup(this);
		dragLayer.addListener(editZone);
		groupGridView.setSelection(0);
		groupGridView.setOnItemClickListener(new GroupItemClickListener(ContactsGroup.this));
		
		groupButton.setOnClickListener(this);
		deleteButton.setOnClickListener(this);
		messageButton.setOnClickListener(this);
		leftOperate.setOnClickListener(this);
		groupListView.setOnItemClickListener(new GroupItemSelectListener(ContactsGroup.this));
		groupListView.setOnScrollListener(new GroupListScrollListener(ContactsGroup.this));
		// Starts on group 0, which matches the initial currentGroupId.
		contactGroups = ContactUtils.getContactGroups(this, 0, contactsByGroup);//获取分组详细信息
		groupAdapter = new ContactGroupAdapter(ContactsGroup.this, contactGroups, operateBar);
		groupListView.setAdapter(groupAdapter);
		// Must run before onOptionsItemSelected, which starts these slide animations.
		SlideAnimations.initAnimations();
	}
	
	
	/**
	 * 为所有待加载的图片启动加载任务
	 */
	public final void loadPendingImages() {
		for (ImageView imageView : pendingImages) {
			loadItemCount(imageView);

		}
	}
	/**
	 * 按分组 id 在线程池中异步加载图片
	 * @param view
	 */
	public final void loadItemCount(ImageView view) {
		// The tag must be a ContactDetail, or the cast throws; a view with no tag is skipped.
		ContactDetail detail = (ContactDetail) view.getTag();

		if (detail != null) {
			// The status string is parsed as the group id, e.g. "3" queues a task for group 3, "0"
			// queues nothing, and a non-numeric string throws NumberFormatException.
			int groupId = Integer.valueOf(detail.getStatus());
			if (groupId != 0) {
				ContactsGroupImageTask task = new ContactsGroupImageTask(this, groupId, view);
				// The check and the creation happen under one lock, so concurrent calls on one
				// instance cannot build two pools; with three threads, at most three tasks run at
				// once and the rest wait in the queue.
				synchronized (this) {
					if (threadPool == null) {
						threadPool = Executors.newFixedThreadPool(3);
					}

					threadPool.execute(task);
				}
			}
		}
	}

	@Override
	public void onClick(View view) {
		if (groupButton == view) {
			// The group button opens dialog 121 and the delete button opens dialog 111.
			showGroupDialog(121, null);
		}else if(view==deleteButton){
		showGroupDialog(111, null);// 删除提示框
		}else if (view == messageButton) {

			// Numbers are joined with a trailing separator, e.g. two checked rows with 123 and 456
			// give "123;456;". HashMap order decides their sequence, not row position.
			StringBuffer buffer = new StringBuffer();
			List<String> groupIds = new ArrayList<String>();
			// Keys of checkedStates are positions in contactGroups, so each checked key must stay a valid
			// index into that list.
			for (Integer key : checkedStates.keySet()) {
				if (checkedStates.get(key)) {
					for (ItemHigh detail : contactGroups.get(key).getPhones()) {
						buffer.append(detail.getItem());
						buffer.append(";");
					}

				}
			}
			String numbers = buffer.toString();

			// The last separator is cut off, so the example gives "123;456". An empty buffer has
			// no separator, which falls through to the toast.
			if (numbers.lastIndexOf(";") != -1) {
				numbers = numbers.substring(0, numbers.lastIndexOf(";"));
				Intent intent = new Intent(ContactsGroup.this, ComposeMessageActivity.class);
				intent.putExtra("recipients", numbers);
				startActivity(intent);
				return;
			}
			showToast("无号码可供发送", 0);
			return;
		}
	}
	
	/**
	 * Counts true values only, e.g. {0:true, 1:false, 2:true} gives 2.
	 */
	public final int countChecked(){
		int count=0;
		for(Integer key:checkedStates.keySet()){
			if(checkedStates.get(key)){
				count++;
			}
		}
		return count;
	}

	@Override
	protected void onResume() {
		UserLog.submitLog(ContactsGroup.this, UserLog.UserLogEnum.LOG058);
		// Every drawable is looked up by name in the skin context on each resume, so a skin change
		// made elsewhere shows on return; super.onResume runs last.
		Context mContext = ContactUtils.getSkinContext(getApplicationContext());
		rootLayout.setBackgroundDrawable(ContactUtils.getSkinDrawable(mContext, "bg_contact_list_x"));
		addTitle.setBackgroundDrawable(ContactUtils.getSkinDrawable(mContext, "bg_top_bar"));
		groupsLayout.setBackgroundDrawable(ContactUtils.getSkinDrawable(mContext, "bg_groups"));
		groupListView.setSelector(ContactUtils.getSkinDrawable(mContext, "list_selecter_s"));
		messageButton.setBackgroundDrawable(ContactUtils.getSkinDrawable(mContext, "callinfo_msg_s"));
		groupButton.setBackgroundDrawable(ContactUtils.getSkinDrawable(mContext, "group_contacts_selector"));
		deleteButton.setBackgroundDrawable(ContactUtils.getSkinDrawable(mContext, "group_delete_selector"));
		deleteZone.setImageDrawable(ContactUtils.getSkinDrawable(mContext, "group_delete_zone"));
		editZone.setImageDrawable(ContactUtils.getSkinDrawable(mContext, "group_edit_zone"));
		super.onResume();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,  Intent data) {
		// Any other result code is ignored, and super.onActivityResult is then not called either.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case 110:
				UserLog.submitLog(getApplicationContext(), UserLog.UserLogEnum.LOG080);
				// The list is reloaded for currentGroupId. Checked positions are cleared next
				// because they index the old list and could point past the end of the new one.
				contactGroups = ContactUtils.getGroupContacts(ContactsGroup.this, currentGroupId, contactsByGroup);
				checkedStates.clear();
				groupAdapter.setItems(contactGroups);
				groupAdapter.notifyDataSetChanged();
				break;
			default:
				break;
			}
			super.onActivityResult(requestCode, resultCode, data);
		} 
	}

	/**
	 * 根据 id 显示对应的对话框
	 * 
	 * @param id
	 * @param args
	 */
	public final void showGroupDialog(int id, Bundle args) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		final Bundle bundle = args;
		switch (id) {
		case 110:
			builder.setTitle(R.string.alerttitle);
			builder.setItems(getResources().getStringArray(R.array.group_contacts), new GroupDialogClickListener(ContactsGroup.this));
			break;

		case 111:// 删除
			builder.setTitle(R.string.alerttitle);
			builder.setMessage("确定从手机中删除选择的联系人吗?");
			builder.setPositiveButton(R.string.confirm, new GroupDeleteContactsClickListener(ContactsGroup.this));
			builder.setNegativeButton(R.string.cancel, new GroupNoOpClickListener(ContactsGroup.this));
			break;

		case 120:// 新建分组
			builder.setTitle("新建分组");
			LayoutInflater mInflater = inflater;
			View inputsel = mInflater.inflate(R.layout.edit_contacts_self, null);
			final EditText msgEditText = (EditText) inputsel.findViewById(R.id.et_self);
			msgEditText.setHint(R.string.input_group_name);
			// A bundle is optional here; when it has a "groupname", the field is prefilled with
			// it.
			if (bundle != null) {
				if (bundle.getString("groupname") != null) {
					msgEditText.setText(bundle.getString("groupname"));
				}
			}
			builder.setView(inputsel);
			builder.setPositiveButton(R.string.confirm, new GroupCreateClickListener(ContactsGroup.this,msgEditText));
			break;

		case 121:// 移动分组
			builder.setTitle(R.string.move_contact_title);
			// Group 0 is the position-0 entry, and it gets a different array of move options from
			// the other groups.
			if(currentGroupId==0){
				moveItems = getResources().getStringArray(R.array.movet_item_other);
			}else{
				moveItems = getResources().getStringArray(R.array.move_item);
			}
			builder.setItems(moveItems, new GroupOperationClickListener(ContactsGroup.this));
			break;

		case 122:
			builder.setTitle(R.string.alerttitle);
			builder.setItems(getResources().getStringArray(R.array.group_item_array), new GroupOptionsListener(ContactsGroup.this));
			break;

		case 123:// 删除分组
			builder.setTitle(R.string.deletegroup);
			// This case needs a non-null args with "groupId" and "groupname", or it throws.
			final int groupIdDel = args.getInt("groupId");
			final String groupName = args.getString("groupname");
			builder.setMessage("是否删除" + groupName + "分组");
			builder.setNegativeButton(R.string.cancel, new GroupDialogNoOpListener(ContactsGroup.this));
			builder.setPositiveButton(R.string.confirm,	new GroupDeleteConfirmListener(ContactsGroup.this, groupIdDel, groupName));
			break;

		case 124:
			Map<String, Integer> otherMapMove = ContactUtils.getGroupMap(this, currentGroupId, null);

			// Title and items are set only when getGroupMap returns at least one group; either way
			// the builder is still created and shown below.
			if (otherMapMove.size() > 0) {
				String[] items = ContactUtils.toStringArray(otherMapMove.keySet().toArray());
				builder.setTitle(R.string.selectgroup);
				// The listener gets the same names array, so a clicked index maps back to a group
				// name, which is a key of the map.
				builder.setItems(items, new GroupMoveChoiceListener(ContactsGroup.this,items));
			}
			break;

		case 125:
			Map<String, Integer> otherMapCopy = ContactUtils.getGroupMap(this, currentGroupId, null);
			if (otherMapCopy.size() > 0) {
				String[] items = ContactUtils.toStringArray(otherMapCopy.keySet().toArray());
				builder.setTitle(R.string.copygroup);

				builder.setItems(items, new GroupCopyChoiceListener(ContactsGroup.this,items));
			}

			break;

		case 128:
			builder.setTitle(R.string.move_contact_title);
			builder.setItems(new String[] {"复制到其他分组"}, new GroupActionListener(ContactsGroup.this));
			break;

		case 130:// 分组重命名
			builder.setTitle("编辑组名");
			mInflater = inflater;
			inputsel = mInflater.inflate(R.layout.edit_contacts_self, null);
			final EditText nameEditText = (EditText) inputsel.findViewById(R.id.et_self);
			nameEditText.setHint(R.string.input_group_name);
			if (bundle != null) {
				if (bundle.getString("groupname") != null) {
					nameEditText.setText(bundle.getString("groupname"));
				}
			}
			builder.setView(inputsel);
			builder.setPositiveButton(R.string.confirm, new GroupRenameListener(ContactsGroup.this,nameEditText,bundle));
			break;

		// Needs a bundle with "title", "operate" and "count". The bundle title replaces the string
		// set just before it.
		case 200:// progressDialog
			progressDialog = new ProgressDialog(this);
			progressDialog.setTitle(getString(R.string.deleteing));
			progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
			progressDialog.setTitle(bundle.getString("title"));
			progressDialog.setIndeterminate(false);
			// Only operate 4 lets the user cancel and gets a dismiss listener; any other value is
			// not cancelable.
			if (bundle.getInt("operate") == 4) {
				progressDialog.setCancelable(true);
				progressDialog.setOnDismissListener(new GroupDialogDismissListener(ContactsGroup.this));
			} else {
				progressDialog.setCancelable(false);
			}
			progressDialog.setMax(bundle.getInt("count"));
			// The worker starts before the dialog is shown, and the early return skips the
			// AlertDialog built by every other case.
			new Thread(new ContactsGroupTask(ContactsGroup.this,bundle)).start();
			progressDialog.show();
			return;

		default:
			break;
		}
		AlertDialog alert = builder.create();
		alert.show();
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		// The menu is rebuilt from scratch each time it is shown, so the toggle always reflects
		// the current checks.
		menu.clear();
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.all_menu, menu);
		MenuItem item = menu.findItem(R.id.menu_all);
		// When every row is checked, e.g. 5 of 5, the item offers unselect. An empty list also
		// matches, since 0 equals 0.
		if(countChecked()==contactGroups.size()){
			item.setIcon(R.drawable.menu_unselect);
			item.setTitle(R.string.btn_unselect_all);
		}else{
			item.setIcon(R.drawable.menu_all);
			item.setTitle(R.string.btn_select_all);
		}
		return super.onPrepareOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// isAll is read before any change. The bar animation below runs for every menu item, not
		// just the toggle, and sliding out leaves operateBar visible.
		boolean isAll=countChecked()==contactGroups.size();
		if (!isAll) {
			operateBar.setVisibility(View.VISIBLE);
			leftOperate.startAnimation(SlideAnimations.slideInFromLeft);
			deleteButton.startAnimation(SlideAnimations.slideInFromRight);
		} else {
			
			leftOperate.startAnimation(SlideAnimations.slideOutToLeft);
			deleteButton.startAnimation(SlideAnimations.slideOutToRight);
		}
		// The item with order 0 is the select-all toggle, and only it changes checkedStates.
		if(item.getOrder()==0){
			// Each position is set to the opposite of isAll, e.g. 3 rows with 1 checked makes
			// isAll false, so all three become true.
			for(int i=0;i<contactGroups.size();i++){
				checkedStates.put(i, !isAll);
			}
			groupAdapter.notifyDataSetChanged();
		}
		return super.onOptionsItemSelected(item);
	}
	
	@Override
	public final void showToast(String text, int flag) {
		// The flag argument is ignored, and every toast uses the short duration.
		Toast.makeText(ContactsGroup.this, text, Toast.LENGTH_SHORT).show();
		
	}
}
