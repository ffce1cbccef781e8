/*
 * Runs as a foreground service that reacts to calls and call-log changes and can float an "add
 * contact" prompt over other apps. onCreate posts a low-importance notification, collects system
 * services, reads two settings and tries to reach ITelephony through reflection. Each onStart
 * replaces the call-state listener and the call-log observer, and onDestroy unregisters both.
 * showAddContactPopup and removePopup share popupView and the floatingWindows list in
 * GlobalProperties, which MasterResetReceiver also empties when the screen turns off.
 */
package com.zentarel.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Handler;
import android.os.IBinder;
import android.os.Vibrator;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.lang.reflect.Method;

import com.android.internal.telephony.ITelephony;
import com.talbenia.contact.util.BlacklistDao;
import com.talbenia.contact.util.ContactUtils;
import com.talbenia.contact.util.GlobalProperties;
import com.talbenia.contact.util.PhoneLocator;
import com.app.contacts.R;

public class CoreService extends Service {

	Vibrator vi ;

	String lastNumber ;
	AudioManager audioManager = null;
	ITelephony telephony = null;

	TelephonyManager telephonyManager = null;
	boolean incomingRinging = false;
	boolean outgoingCall = false ;
	boolean incomingAnswered = false ;
	String lastPhone="";



	String pendingNumber =null ;
	/**
	 * When this is non-null, showAddContactPopup shows no prompt.
	 */
	String activeCall = null ;
	String lastAction ;
	boolean blackOn = true ;
	private boolean flagK = false;
	String displayName= "";

	int callState ;
	int simSlot ;
	int simState;
	boolean searchAllowed = true;
	private PhoneLocator contactCache;
	
	View view = null ;

	android.view.WindowManager.LayoutParams layoutParams;
	WindowManager windowManager ;
	LayoutInflater layoutInflater=null;
	TextView statusText;
	Bitmap bitmap ;

	BlacklistDao contactHelper ;

	SharedPreferences preferences ;
	boolean dialCall ;

	CallStateListener callStateListener = null;
	
	boolean popupShown = false ;
	
	boolean flagR = true;
	boolean callTimerRunning = false ;
	View overlayView = null ;
	PhoneLocator contactCacheSecond = new PhoneLocator(this);
	
	GlobalProperties globalProperties = null;
	
	boolean showAddress = false;
	MasterResetReceiver resetReceiver = null;

	@Override
	public IBinder onBind(Intent intent) {
		
		// Returning null means the service cannot be bound, so clients can only start it.
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		// The channel must exist before a notification is posted on it, so this comes before
		// startForeground.
		notificationManager.createNotificationChannel(new NotificationChannel("core_service", "来电服务",
				NotificationManager.IMPORTANCE_MIN));
		startForeground(1, new Notification.Builder(this, "core_service")
				.setSmallIcon(getApplicationInfo().icon).setContentTitle("来电服务").build());
		this.audioManager = (AudioManager) getSystemService (
				Context.AUDIO_SERVICE);  
		this.telephonyManager = (TelephonyManager)   
				getSystemService(Context.TELEPHONY_SERVICE);

		// obtain ITelephony through the hidden ServiceManager
		try {
			// If any reflective step fails, the exception is only printed and telephony stays
			// null, so code that uses it must allow for null.
			Method getITelephonyMethod = Class.forName("android.os.ServiceManager").getMethod("getService",String.class);  
			IBinder binder = (IBinder) getITelephonyMethod.invoke(null, new Object[]{Context.TELEPHONY_SERVICE}); 

			this.telephony = com.android.internal.telephony.ITelephony.Stub.asInterface(binder);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		// This cast succeeds only if the application class is GlobalProperties or a subclass of
		// it.
		globalProperties = (GlobalProperties) getApplication();

		windowManager  = (WindowManager) getSystemService(Context.WINDOW_SERVICE);

        layoutInflater =(LayoutInflater) getSystemService(Service.LAYOUT_INFLATER_SERVICE);

        contactHelper = new BlacklistDao(CoreService.this);
        vi =(Vibrator) getSystemService(Context.VIBRATOR_SERVICE);    
        
        preferences = this.getSharedPreferences("setting", MODE_PRIVATE);
        // Both settings default to true when unset, and they are read once here, so later changes
        // take effect only when the service is created again.
        dialCall = preferences.getBoolean("dial_call", true);
        blackOn = preferences.getBoolean("black_on", true);
        
        this.contactCache = new PhoneLocator(this);


	}
	
	@Override
	public void onStart(Intent intent, int startId) {
		// A null intent returns before any listener is registered, so such a start leaves call
		// events unobserved.
		if(intent == null)
			return ;
		else {
			// PhoneReceiver fills this extra from its own outgoing-call flag.
			this.showAddress = intent.getBooleanExtra("isNeedShowAddress", false);
		}
		
		if(this.telephonyManager == null) {
			this.telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
		} 
		
		// The previous listener and observer are detached first, so repeated starts never leave
		// two sets that would each react to the same event.
		if(this.callStateListener != null) {
			this.telephonyManager.listen(this.callStateListener, PhoneStateListener.LISTEN_NONE);
			if(this.callStateListener.callLogObserver != null) {
				getApplicationContext().getContentResolver().unregisterContentObserver(this.callStateListener.callLogObserver);
			}
		}
		this.callStateListener = new CallStateListener(this);

		this.telephonyManager.listen(callStateListener, PhoneStateListener.LISTEN_CALL_STATE);
        
		// watch the call log for changes
		Context applicationContext = getApplicationContext();
		Uri callLogUri = Uri.parse("content://call_log/calls");
		ContentResolver resolver = applicationContext.getContentResolver();
		// The observer is stored on the listener so that the next onStart and onDestroy can find
		// and unregister it.
		callStateListener.callLogObserver = new CallLogObserver(callStateListener.service, callStateListener.handler);
		// Passing true also reports changes to individual rows below the calls URI, not just to
		// the URI itself.
		resolver.registerContentObserver(callLogUri, true, callStateListener.callLogObserver);
		
		super.onStart(intent, startId);
	}
	
	@Override
	public void onDestroy() {
		// The call-state listener and the call-log observer are unregistered here.
		if(this.callStateListener != null) {
			if(this.telephonyManager != null) {
				this.telephonyManager.listen(this.callStateListener, PhoneStateListener.LISTEN_NONE);
			}
			Context applicationContext = getApplicationContext();
			if(this.callStateListener.callLogObserver != null) {
				applicationContext.getContentResolver().unregisterContentObserver(this.callStateListener.callLogObserver);
			}
		}
		super.onDestroy();
	}
	
	private int flagO = 0 ;
	public int popupId = -1;
	int ringerMode = -1 ;
	
	View popupView = null ;
	
	public final void showAddContactPopup(String phone) {
		
		// The normalized number is used only for the ignore-list check. The call count, the
		// message and the click listeners all get the raw phone string.
		String number = ContactUtils.normalizeNumber(phone);
		
		boolean isNeed = this.preferences.getBoolean("isShow_intenliigence_add_contact_popup", true);
		
		String ignonphone = this.preferences.getString("ignore_phone", "");
		
		// ignore_phone holds comma-separated numbers that must match exactly. With "123,456" and
		// number "456" the method returns here and leaves popupShown as it was.
		if(!TextUtils.isEmpty(ignonphone)) {
			String[] ignomm = ignonphone.split(",");
			boolean isneed = false ;
			for(String one : ignomm) {
				if(one.equals(number)) {
					isneed = true  ;
					break ;
				}
			}
			
			if(isneed) {
				return ;
			}
		}
		
		if(!isNeed) {
			this.popupShown = false ;
		} else if(this.activeCall != null) {
			this.popupShown = false ;
		} else {
			
			// A non-null popupView means a prompt is already on screen, so only one prompt exists
			// at a time and further calls do nothing.
			if(this.popupView  == null) {
				this.popupView = this.layoutInflater.inflate(R.layout.intenliigence_add_contact, null);
				LinearLayout layout = (LinearLayout) this.popupView.findViewById(R.id.ll_top);
				TextView addContactTv = (TextView) this.popupView.findViewById(R.id.intenliigence_add_contact_tv);
				TextView saveNumberTv = (TextView) this.popupView.findViewById(R.id.intenliigence_save_number_tv);
				TextView noSaveNumberTv = (TextView) this.popupView.findViewById(R.id.intenliigence_nosave_number_tv);
				TextView notShowAgainTv = (TextView) this.popupView.findViewById(R.id.intenliigence_not_show_again_tv);
				TextView remindNumTv = (TextView) this.popupView.findViewById(R.id.tv_remindnum);
				ImageView closeIv = (ImageView) this.popupView.findViewById(R.id.iv_close);
				View flag1 = this.popupView.findViewById(R.id.view_flag1);
				View flag2 = this.popupView.findViewById(R.id.view_flag2);
				View flag3 = this.popupView.findViewById(R.id.view_flag3);
				
				int count = ContactUtils.getCallCount(getApplicationContext(), phone);
				
				// For example, a count of 1 skips the prompt. popupView is cleared because it was
				// inflated but never added to the window.
				if(count < 2) {
					this.popupShown = false ;
					// the view was never shown, so let a later call build it again
					this.popupView = null ;
					return  ;
				}
				addContactTv.setText("已和" + phone + "通话" + count + "次");
				
				// Backgrounds come by name from a skin context, not from this app's resources.
				Context context = ContactUtils.getSkinContext(getApplicationContext());
				addContactTv.setBackgroundDrawable(ContactUtils.getSkinDrawable(context, "intelligent_desktop_top_s"));
				noSaveNumberTv.setBackgroundDrawable(ContactUtils.getSkinDrawable(context, "list_selecter_s"));
				saveNumberTv.setBackgroundDrawable(ContactUtils.getSkinDrawable(context, "list_selecter_s"));
				remindNumTv.setBackgroundDrawable(ContactUtils.getSkinDrawable(context, "list_selecter_s"));
				notShowAgainTv.setBackgroundDrawable(ContactUtils.getSkinDrawable(context, "list_selecter_s"));
				layout.setBackgroundDrawable(ContactUtils.getSkinDrawable(context, "intelligent_desktop_base"));
				
				flag1.setBackgroundDrawable(ContactUtils.getSkinDrawable(context, "list_divider"));
				flag2.setBackgroundDrawable(ContactUtils.getSkinDrawable(context, "list_divider"));
				flag3.setBackgroundDrawable(ContactUtils.getSkinDrawable(context, "list_divider"));
				
				
				WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
				lp.height = WindowManager.LayoutParams.WRAP_CONTENT ;
				lp.width = WindowManager.LayoutParams.WRAP_CONTENT ;
				// The window takes no focus, so keys stay with the app below, and it is not
				// touch-modal, so touches outside it reach the windows behind.
				lp.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL ;
				lp.format = PixelFormat.TRANSLUCENT;
				// Adding a TYPE_APPLICATION_OVERLAY window needs the overlay permission, and
				// addView throws without it.
				lp.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
				lp.gravity = Gravity.CENTER ;
				
				Log.i("SAFENG", "显示添加联系人框");
				this.windowManager.addView(this.popupView, lp);
				
				// Listing the view lets MasterResetReceiver remove it when the screen goes off.
				this.globalProperties.floatingWindows.add(this.popupView);
				
				// Queues message 1 on CallTimerHandler to be delivered 10 seconds after the prompt
				// appears.
				this.popupHandler.sendEmptyMessageDelayed(1, 10000) ;
				saveNumberTv.setOnClickListener(new EditContactListener(this, phone));
				noSaveNumberTv.setOnClickListener(new DismissPanelListener(this));
				remindNumTv.setOnClickListener(new IgnoreNumberListener(this, phone));
				notShowAgainTv.setOnClickListener(new DisableSavePromptListener(this));
				closeIv.setOnClickListener(new DismissPanelListener(this));
			}
		}
	}
	
	static void removePopup(CoreService service) {
		if(service.popupView != null) {
			// The view is removed from the window only if it was still listed. After
			// MasterResetReceiver has removed it and cleared the list, this avoids removing a
			// detached view, which WindowManager rejects with an exception.
			if(service.globalProperties.floatingWindows.remove(service.popupView))
				service.windowManager.removeView(service.popupView);
			service.popupView = null;
		}
		// This is reset even when no popup exists.
		service.popupShown = false;
	}

	Handler popupHandler = new CallTimerHandler(this) ;
}
