/*
 * Host stand-in (stubs/): tabs as a phone shows them. Robolectric's own shadows of TabActivity,
 * TabHost and TabHost.TabSpec only record the tabs they are given: TabActivity hands out a new,
 * detached TabHost instead of the one in the activity's layout, no tab label is drawn and no
 * tab's activity is started. These shadows have no methods, so the three classes run Android's
 * own code: the labels go into the TabWidget and the current tab's activity is started through
 * the LocalActivityManager. Starting an embedded activity asks whether its intent is one of the
 * SDK sandbox's, a question Robolectric's package manager cannot answer; Sandbox gives a phone's
 * answer (only the sandbox's own action is). Robolectric's Activity.getParent() reads a value of
 * its own that nothing sets; Host hands each embedded activity its real parent (the one that
 * Activity.attach was given) before the activity's onCreate runs. The start and the tests name all four in
 * @Config(shadows = {PhoneTabs.Activity.class, PhoneTabs.Host.class, PhoneTabs.Spec.class,
 * PhoneTabs.Sandbox.class}).
 */
package stubs.start;

import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.util.reflector.Reflector.reflector;

import android.app.Application;
import android.app.LocalActivityManager;
import android.app.TabActivity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TabHost;

import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowActivityGroup;
import org.robolectric.shadows.ShadowViewGroup;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

public final class PhoneTabs {

	private PhoneTabs() {
	}

	@Implements(TabActivity.class)
	public static class Activity extends ShadowActivityGroup {
	}

	@Implements(TabHost.class)
	public static class Host extends ShadowViewGroup {
		private static final Set<Application> WATCHED = Collections.newSetFromMap(new WeakHashMap<Application, Boolean>());

		@RealObject
		private TabHost realHost;

		@Implementation
		protected void setup(LocalActivityManager activityGroup) {
			Application app = RuntimeEnvironment.getApplication();
			if (WATCHED.add(app)) {
				app.registerActivityLifecycleCallbacks(new ParentKeeper());
			}
			reflector(HostReflector.class, realHost).setup(activityGroup);
		}
	}

	@ForType(TabHost.class)
	interface HostReflector {
		@Direct
		void setup(LocalActivityManager activityGroup);
	}

	/** Before an embedded activity's onCreate: its getParent() answers the parent that attach was given. */
	static final class ParentKeeper implements Application.ActivityLifecycleCallbacks {
		@Override
		public void onActivityPreCreated(android.app.Activity activity, Bundle savedInstanceState) {
			android.app.Activity parent = ReflectionHelpers.getField(activity, "mParent");
			if (parent != null) {
				shadowOf(activity).setParent(parent);
			}
		}

		@Override
		public void onActivityCreated(android.app.Activity activity, Bundle savedInstanceState) {
		}

		@Override
		public void onActivityStarted(android.app.Activity activity) {
		}

		@Override
		public void onActivityResumed(android.app.Activity activity) {
		}

		@Override
		public void onActivityPaused(android.app.Activity activity) {
		}

		@Override
		public void onActivityStopped(android.app.Activity activity) {
		}

		@Override
		public void onActivitySaveInstanceState(android.app.Activity activity, Bundle outState) {
		}

		@Override
		public void onActivityDestroyed(android.app.Activity activity) {
		}
	}

	@Implements(TabHost.TabSpec.class)
	public static class Spec {
	}

	@Implements(className = "android.app.sdksandbox.sandboxactivity.SdkSandboxActivityAuthority", isInAndroidSdk = false)
	public static class Sandbox {
		@Implementation
		protected static boolean isSdkSandboxActivityIntent(Context context, Intent intent) {
			return intent != null && "android.app.sdksandbox.action.START_SANDBOXED_ACTIVITY".equals(intent.getAction());
		}
	}
}
