package com.app.contacts;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.SystemClock;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.StructuredName;
import android.provider.ContactsContract.Data;
import android.provider.ContactsContract.RawContacts;
import android.view.MotionEvent;
import android.view.View;

import com.talbenia.contact.search.ContactSearchIndex;
import com.talbenia.contact.search.PinyinSearchIndex;
import com.talbenia.contact.util.GlobalProperties;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

/** What the job tests share: the app's state at a test's start, the provider stand-ins' rows, waiting, the screen. */
public final class JobsTestSupport {

	private JobsTestSupport() {
	}

	/** The welcome pages and the first-open work are taken as done. */
	public static void skipWelcome(Context app) {
		app.getSharedPreferences("setting", 0).edit().putBoolean("first_welcome", false).putString("firstopen", "1").commit();
	}

	/** The app keeps its search indexes and contact caches in statics for the process; each test is a fresh process. */
	public static void resetSearchCaches() throws Exception {
		for (Class<?> c : new Class<?>[] { ContactSearchIndex.class, PinyinSearchIndex.class }) {
			Field index = c.getDeclaredField("instance");
			index.setAccessible(true);
			index.set(null, null);
		}
		GlobalProperties.contactMap = null;
		GlobalProperties.cachedContacts = new ArrayList();
	}

	/** A contact as the phone's contacts app would leave it: a raw contact with a name row and mobile number rows. */
	public static long addContact(Context app, String name, String... numbers) {
		Uri raw = app.getContentResolver().insert(RawContacts.CONTENT_URI, new ContentValues());
		long id = Long.parseLong(raw.getLastPathSegment());
		ContentValues v = new ContentValues();
		v.put(Data.RAW_CONTACT_ID, id);
		v.put(Data.MIMETYPE, StructuredName.CONTENT_ITEM_TYPE);
		v.put(StructuredName.DISPLAY_NAME, name);
		app.getContentResolver().insert(Data.CONTENT_URI, v);
		for (String n : numbers) {
			v = new ContentValues();
			v.put(Data.RAW_CONTACT_ID, id);
			v.put(Data.MIMETYPE, Phone.CONTENT_ITEM_TYPE);
			v.put(Phone.NUMBER, n);
			v.put(Phone.TYPE, Phone.TYPE_MOBILE);
			app.getContentResolver().insert(Data.CONTENT_URI, v);
		}
		return id;
	}

	/** Runs the main looper and lets the app's own threads work until done holds or millis pass; whether it holds. */
	public static boolean await(long millis, BooleanSupplier done) {
		long end = System.currentTimeMillis() + millis;
		while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
			ShadowLooper.idleMainLooper();
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				return false;
			}
		}
		ShadowLooper.idleMainLooper();
		return done.getAsBoolean();
	}

	/** Waits up to 8 s for done, and fails the test when it does not come. */
	public static void waitFor(BooleanSupplier done) {
		assertTrue("timed out", await(8000, done));
	}

	public static Intent nextStarted() {
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	/** The newest dialog, once the main looper has answered what opened it. */
	public static AlertDialog latestDialog() {
		ShadowLooper.idleMainLooper();
		return (AlertDialog) ShadowAlertDialog.getLatestDialog();
	}

	/** A finger drags across the pager from right to left. */
	public static void swipeLeft(View pager) {
		View root = pager.getRootView();
		int[] at = new int[2];
		pager.getLocationInWindow(at);
		float y = at[1] + pager.getHeight() / 2f, from = at[0] + pager.getWidth() * 0.9f, to = at[0] + pager.getWidth() * 0.1f;
		long t = SystemClock.uptimeMillis();
		root.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, from, y, 0));
		for (int i = 1; i <= 10; i++)
			root.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20, MotionEvent.ACTION_MOVE, from + (to - from) * i / 10, y, 0));
		root.dispatchTouchEvent(MotionEvent.obtain(t, t + 220, MotionEvent.ACTION_UP, to, y, 0));
		ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
	}
}
