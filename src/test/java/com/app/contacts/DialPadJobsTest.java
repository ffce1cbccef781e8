package com.app.contacts;

import static org.junit.Assert.*;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import stubs.providers.Providers;

@RunWith(RobolectricTestRunner.class)
public class DialPadJobsTest {

	private Context app;

	@Before
	public void setUp() {
		Providers.register();
		app = RuntimeEnvironment.getApplication();
		app.getSharedPreferences("setting", 0).edit().putBoolean("first_welcome", false)
				.putString("firstopen", "1").commit();
	}

	private TwelveKeyDialer openDialPad(Uri data) {
		Intent intent = new Intent(Intent.ACTION_DIAL, data).setClass(app, DialActivity.class);
		DialActivity dial = Robolectric.buildActivity(DialActivity.class, intent).setup().get();
		ShadowLooper.idleMainLooper();
		Activity tab = dial.getLocalActivityManager().getActivity("dial");
		return (TwelveKeyDialer) tab;
	}

	@Test
	public void dialsTypedNumber() {
		TwelveKeyDialer d = openDialPad(Uri.parse("tel:10086"));
		assertNotNull(d);
		assertEquals("10086", d.phoneEdit.getText().toString());
	}
}
