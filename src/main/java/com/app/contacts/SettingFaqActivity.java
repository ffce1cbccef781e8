/*
 * Shows six FAQ entries as swipeable pages. Three parallel string arrays are zipped by index into
 * ContactPhoneInfo objects, whose name, number and type fields are reused for the entry number,
 * question and answer. Those objects are then copied into one map per page in faqPages. The
 * PagedView gets a FaqPagerAdapter and a FaqPageChangeListener, both built with this activity. The
 * three text views are filled with first-page text before any page change happens.
 */
package com.app.contacts;

import android.app.Activity;
import android.os.Bundle;
import android.text.Html;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talbenia.contact.model.ContactPhoneInfo;
import com.galvovel.contacts.ui.PageChangeListener;
import com.galvovel.contacts.ui.PagedView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SettingFaqActivity extends Activity {
	private LinearLayout testLayout;
	private PagedView faqGallery;
	/**
	 * Index i of faqNumbers, faqQuestions and faqAnswers together make page i. The fill loop runs
	 * to faqQuestions.length, so the other two arrays must be at least that long.
	 */
	private String[] faqNumbers={"1.","2.","3.","4.","5.","6." };
	private String[] faqQuestions = {
			"如何去除桌面各类弹出框 ?",
			"99能帮您礼貌挂断电话!",
			"快速让来电静音",
			"快速找到您需要的联系人",
			"合并或者去除重复的联系人",
			"联系人分组可以做什么?"			
	};
	/**
	 * Answers carry inline HTML font tags, which only render as green text when passed through
	 * Html.fromHtml, as is done with the initial answer text in onCreate.
	 */
	private String[] faqAnswers = {
			"点击 <font  color= 'green'> 设置 </font> , 点击<font  color= 'green'> 智能小帮手  </font> 就能设置各类弹出框啦  ! ", 
			"点击 <font  color= 'green'> 设置 </font> , 在 <font  color= 'green'> 智能小帮手   </font>内找到  开启<font  color= 'green'> 挂断电话后  智能应答    </font> 并开启功能  , 当您不便接电话时只需挂断电话  , 便能礼貌告知对方 。",
			"点击<font  color= 'green'> 设置 </font> , 找到 <font  color= 'green'> 防骚扰设置 </font>功能 , 开启 <font  color= 'green'> 翻转手机  来电静音 </font>后 , 当您接到来电时 , 只需把手机翻转到背面 , 即可快速静音啦 !",
			"点击<font  color= 'green'> 拨号</font> 页面 , 使用<font  color= 'green'> T9输入法 </font>快速找到需要的联系人 。",
			"点击<font  color= 'green'> 设置 </font> , 在<font  color= 'green'> 智能小帮手  </font>内 , 可找到<font color='green'> 联系人智能去重  。</font> ",
			"在 <font  color= 'green'> 设置 </font> 界面中有<font  color= 'green'> 联系人分组 </font>功能 。您可以<font  color= 'green'> 群发短信  、同时删除多个联系人 </font>。把您的联系人<font color='green'> 分组  </font>一下吧 !"			
	};
	private Map faqPageMap=new HashMap();
	private List faqItems = new ArrayList();
	List<Map<String, Object>> faqPages;
	TextView faqNumText;
	TextView faqQuestionText;
	TextView faqAnswerText;
	/**
	 * This is created during field initialisation, so the listener already holds this activity
	 * before onCreate runs. It is registered with the gallery only at the end of onCreate.
	 */
	private  PageChangeListener pageChangeListener=new FaqPageChangeListener(this);
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.setting_faq_activity);
		testLayout = (LinearLayout)findViewById(R.id.testlayout);
		faqNumText = (TextView)findViewById(R.id.set_faq_num);
		faqNumText.setText("1.");
		faqQuestionText = (TextView)findViewById(R.id.set_faq_question);
		faqQuestionText.setText("如何去除桌面各类弹出框 ?");
		faqAnswerText = (TextView)findViewById(R.id.set_faq_answer);
		faqAnswerText.setText(Html.fromHtml("点击 <font  color= 'green'> 设置 </font> , 您可以找到 <font  color= 'green'> 关闭各类弹出框 </font> 的入口 。"));
		for(int i=0;i<faqQuestions.length;i++){
			ContactPhoneInfo item = new ContactPhoneInfo();
			item.name = faqNumbers[i];
			item.number = faqQuestions[i];
			item.type = faqAnswers[i];
			faqItems.add(item);
		}
		Map pageEntry;
		List dataList = faqItems;
		faqPages = new ArrayList();
		for (int i = 0; i < dataList.size(); i++) {
			pageEntry = new HashMap();
			// Page maps use the keys "num", "question" and "asnwer", spelled exactly as here, and
			// any code reading a page must use these same strings. For i = 0 the map holds "1."
			// plus the first question and the first answer.
			pageEntry.put("num", ((ContactPhoneInfo) dataList.get(i)).name);
			pageEntry.put("question", ((ContactPhoneInfo) dataList.get(i)).number);
			pageEntry.put("asnwer", ((ContactPhoneInfo) dataList.get(i)).type);
			faqPages.add(pageEntry);
		}
		// faqPages is fully built before the adapter, which receives this activity, is attached to
		// the gallery.
		faqGallery = (PagedView)findViewById(R.id.fag_gallery);
		faqGallery.setAdapter(new FaqPagerAdapter(this, this));
		faqGallery.setHorizontalFadingEdgeEnabled(false); //去掉fading效果
		faqGallery.addPageChangeListener(pageChangeListener);
	}
}
