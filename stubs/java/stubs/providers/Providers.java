/*
 * Stand-in (stubs/): registers the phone's system provider stand-ins with Robolectric for the
 * start and the tests: contacts (com.android.contacts), call log (call_log), SMS / MMS /
 * conversations (sms, mms, mms-sms), the SIM phone book (icc) and the APN settings (telephony),
 * and the phone's SMS service (isms) as far as SmsManager.divideMessage asks it (the subscription),
 * with nothing sent yet.
 * Call register() in each test (or once at the start) before the app's code runs.
 */
package stubs.providers;

import android.telephony.SmsManager;

import com.android.internal.telephony.ISms;

import java.lang.reflect.Proxy;

import org.robolectric.Robolectric;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowServiceManager;
import org.robolectric.shadows.ShadowSmsManager;

public final class Providers {

	private Providers() {
	}

	public static void register() {
		Robolectric.setupContentProvider(ContactsStandIn.class, ContactsStandIn.AUTHORITY);
		Robolectric.setupContentProvider(CallLogStandIn.class, CallLogStandIn.AUTHORITY);
		for (String authority : MessagingStandIn.AUTHORITIES)
			Robolectric.setupContentProvider(MessagingStandIn.class, authority);
		Robolectric.setupContentProvider(IccStandIn.class, IccStandIn.AUTHORITY);
		Robolectric.setupContentProvider(TelephonyStandIn.class, TelephonyStandIn.AUTHORITY);
		android.telephony.TelephonyManager.disableServiceHandleCaching();
		ShadowServiceManager.addBinderService("isms", ISms.class, (ISms) Proxy.newProxyInstance(ISms.class.getClassLoader(),
				new Class<?>[] { ISms.class }, (proxy, m, args) -> m.getReturnType() == int.class ? 1
						: m.getReturnType() == boolean.class ? Boolean.FALSE : null));
		// SmsManager.getDefault() is one object for the whole run: each test starts with nothing sent
		ShadowSmsManager sent = Shadow.extract(SmsManager.getDefault());
		sent.clearLastSentTextMessageParams();
		sent.clearLastSentMultipartTextMessageParams();
	}
}
