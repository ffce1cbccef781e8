/*
 * Looks up the registered location of a phone number. onCreate makes sure the lookup database is
 * current, copying it when it is not, and attaches a text watcher to the search field. showResult
 * queries PhoneLocator and falls back to a no-record text when nothing is found. For numbers
 * starting with 1, it appends an operator label chosen from a static three-digit prefix table.
 */
package com.app.contacts;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talbenia.contact.util.ContactUtils;
import com.talbenia.contact.util.PhoneLocator;
import com.talbenia.contact.util.UserLog;
import com.talbenia.contact.util.UserLog.UserLogEnum;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/*
 * 号码归属地查询功能
 */
public class NumberAddressSearchActivity extends BaseActivity {


	private EditText searchEdit;
	TextView resultView;
	private ImageView bottomImage = null;
	private PhoneLocator addressQuery = new PhoneLocator(
			this);
	private TextView titleView;
	private LinearLayout rootLayout = null;
	private String lastNumber = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.number_address_search);
		this.bottomImage = (ImageView) findViewById(R.id.iv_bottom);
		searchEdit = (EditText) findViewById(R.id.search_edittext);
		resultView = (TextView) findViewById(R.id.result_textview);
		rootLayout = (LinearLayout) findViewById(R.id.ll_root);
		this.titleView = (TextView) findViewById(R.id.title_text);

		searchEdit.addTextChangedListener(new NumberSearchWatcher(this));
		if (!PhoneLocator.isDatabaseCurrent()) {
			// A failed copy is only printed, so the page still opens and lookups run against
			// whatever database exists.
			try {
				this.addressQuery.copyDatabase();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * called when activity is displayed when startActivity() called
	 */
	@Override
	protected void onResume() {
		// Skin drawables are applied before super.onResume is called. The search field's left icon
		// is replaced as well.
		Context context = ContactUtils.getSkinContext(this.getApplicationContext());
		titleView.setBackgroundDrawable(ContactUtils.getSkinDrawable(
				context, "bg_top_bar"));
		rootLayout.setBackgroundDrawable(ContactUtils.getSkinDrawable(
				context, "bg_contact_list_x"));
		searchEdit.setBackgroundDrawable(ContactUtils.getSkinDrawable(
				context, "bg_edit_list"));
		searchEdit.setCompoundDrawablesWithIntrinsicBounds(ContactUtils.getSkinDrawable(
				context, "search_left"), null, null, null);

		this.bottomImage.setImageDrawable(ContactUtils.getSkinDrawable(
				context, "haomachaxun"));
		resultView.setTextColor(context.getResources().getColor(
				ContactUtils.getResourceId(context, "k_green", 2)));

		super.onResume();
	}

	// 号码归属地查询结果展示 按条目
	public final void showResult(String number) {
		String address = this.addressQuery
				.lookup(number);

		// An empty or null address gives the no-record text and no operator. Otherwise only
		// numbers starting with "1" get one. For example, "13812345678" matches "138", whose code
		// "0" appends the first label, while "17012345678" matches no prefix and the address
		// stands alone. The log is submitted on every call, whether a record is found or not.
		if (TextUtils.isEmpty(address)) {
			address = "无记录";
		} else if (number.startsWith("1")) {
			String operator = getOperator(number);
			if (operator != null) {
				address += operator;
			}
		}

		this.resultView.setText(address);
		UserLog.submitLog(
				NumberAddressSearchActivity.this, UserLogEnum.LOG021);
	}

	public static Map prefixOperators = new HashMap();

	// 按号码查询运营商信息
	private static String getOperator(String phone) {
		// All keys are three characters long and distinct, so at most one prefix can match despite
		// the HashMap's unordered iteration. Code "0" gives the first label, "1" the second, and
		// any other code the third.
		for (Iterator iter = prefixOperators.keySet().iterator(); iter
				.hasNext();) {
			String prefix = (String) iter.next();
			if (phone.startsWith(prefix)) {
				String operator = (String) prefixOperators.get(prefix);
				return "0".equals(operator) ? "移动" : ("1".equals(operator) ? "联通"
						: "电信");
			}
		}
		return null;
	}

	static {
		// Filled once when the class loads. The map is public and static, so any entry added to it
		// takes part in getOperator.
		prefixOperators.put("134", "0");
		prefixOperators.put("135", "0");
		prefixOperators.put("136", "0");
		prefixOperators.put("137", "0");
		prefixOperators.put("138", "0");
		prefixOperators.put("139", "0");
		prefixOperators.put("150", "0");
		prefixOperators.put("151", "0");
		prefixOperators.put("152", "0");
		prefixOperators.put("157", "0");
		prefixOperators.put("158", "0");
		prefixOperators.put("159", "0");
		prefixOperators.put("182", "0");
		prefixOperators.put("187", "0");
		prefixOperators.put("188", "0");

		prefixOperators.put("130", "1");
		prefixOperators.put("131", "1");
		prefixOperators.put("132", "1");
		prefixOperators.put("155", "1");
		prefixOperators.put("156", "1");
		prefixOperators.put("185", "1");
		prefixOperators.put("186", "1");

		prefixOperators.put("133", "2");
		prefixOperators.put("153", "2");
		prefixOperators.put("180", "2");
		prefixOperators.put("189", "2");
	}
}
