/*
 * Stand-in (stubs/): registers the phone's system provider stand-ins with Robolectric for the
 * start and the tests: contacts (com.android.contacts), call log (call_log), SMS / MMS /
 * conversations (sms, mms, mms-sms), the SIM phone book (icc) and the APN settings (telephony).
 * Call register() in each test (or once at the start) before the app's code runs.
 */
package stubs.providers;

import org.robolectric.Robolectric;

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
	}
}
