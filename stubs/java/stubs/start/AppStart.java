/*
 * The start (stubs/): runs the app as a phone's launcher does, in Robolectric as the host. It
 * registers the stand-ins for the phone's providers and starts com.app.contacts.DialActivity with
 * the MAIN / LAUNCHER intent (GlobalProperties is the application, from the manifest), twice:
 * first on a clean install, where the app shows its welcome pages and the user swipes through
 * them; then as it opens from the launcher afterwards (five tabs, contacts current). Each screen
 * is drawn into a PNG whose path is printed; so is each tab's page, after a tap on its label.
 * Run it with stubs/start.sh (README: "Start"). -Dstart.dir=DIR chooses where the PNGs go.
 */
package stubs.start;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TabHost;

import com.app.contacts.DialActivity;
import com.app.contacts.R;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import stubs.providers.Providers;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi", shadows = {PhoneTabs.Activity.class, PhoneTabs.Host.class,
		PhoneTabs.Spec.class, PhoneTabs.Sandbox.class})
public class AppStart {

	private static final String[] TAB_NAMES = {"dial", "lifenum", "contacts", "messages", "settings"};

	private File dir;

	@Test
	public void start() throws Exception {
		dir = new File(System.getProperty("start.dir",
				System.getProperty("build.dir", "target") + "/start")).getAbsoluteFile();
		dir.mkdirs();
		Providers.register();

		// 1. A clean install: the welcome pages cover the screen; the user swipes through them.
		ActivityController<DialActivity> first = launch();
		DialActivity activity = first.get();
		boolean welcome = activity.findViewById(R.id.welcome_layout).getVisibility() == View.VISIBLE;
		System.out.println("START: first run: welcome pages " + (welcome ? "shown" : "not shown")
				+ "; screen written to " + draw(activity, "first-run.png"));
		View pager = activity.findViewById(R.id.paged_view);
		for (int page = 1; welcome && page < 5 && pager.getVisibility() == View.VISIBLE; page++) {
			swipeLeft(activity, pager);
		}
		System.out.println("START: first run: welcome pages " + (pager.getVisibility() == View.VISIBLE
				? "still shown" : "swiped through") + "; screen written to " + draw(activity, "first-run-after.png"));
		first.pause().stop().destroy();
		ShadowLooper.idleMainLooper();

		// 2. The app as it opens from the launcher from then on.
		ActivityController<DialActivity> second = launch();
		activity = second.get();
		TabHost tabs = activity.getTabHost();
		int current = tabs.getCurrentTab();
		System.out.println("START: DialActivity is up on tab " + current + " (" + TAB_NAMES[current]
				+ "), " + tabs.getTabWidget().getTabCount() + " tabs; screen written to "
				+ draw(activity, "screen.png"));
		for (int i = 0; i < tabs.getTabWidget().getTabCount(); i++) {
			if (i == current) {
				continue;
			}
			tabs.getTabWidget().getChildTabViewAt(i).performClick();
			ShadowLooper.idleMainLooper();
			Activity page = activity.getLocalActivityManager().getActivity(tabs.getCurrentTabTag());
			System.out.println("START: tab " + i + " (" + TAB_NAMES[i] + "): "
					+ (page == null ? "no activity" : page.getClass().getSimpleName())
					+ "; screen written to " + draw(activity, "tab-" + i + "-" + TAB_NAMES[i] + ".png"));
		}
		tabs.getTabWidget().getChildTabViewAt(current).performClick();
		ShadowLooper.idleMainLooper();
	}

	private static ActivityController<DialActivity> launch() {
		Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setClass(RuntimeEnvironment.getApplication(), DialActivity.class)
				.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		ActivityController<DialActivity> controller = Robolectric.buildActivity(DialActivity.class, launcher).setup();
		ShadowLooper.idleMainLooper();
		return controller;
	}

	/** A finger drags from the right edge to the left one; the pager's own scrolling runs out. */
	private static void swipeLeft(Activity activity, View pager) {
		View root = activity.getWindow().getDecorView();
		int[] at = new int[2];
		pager.getLocationInWindow(at);
		float y = at[1] + pager.getHeight() / 2f, from = at[0] + pager.getWidth() * 0.9f, to = at[0] + pager.getWidth() * 0.1f;
		long down = SystemClock.uptimeMillis();
		root.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, from, y, 0));
		for (int step = 1; step <= 10; step++) {
			root.dispatchTouchEvent(MotionEvent.obtain(down, down + step * 20, MotionEvent.ACTION_MOVE,
					from + (to - from) * step / 10, y, 0));
		}
		root.dispatchTouchEvent(MotionEvent.obtain(down, down + 220, MotionEvent.ACTION_UP, to, y, 0));
		ShadowLooper.idleMainLooper(2, java.util.concurrent.TimeUnit.SECONDS);
	}

	private File draw(Activity activity, String name) throws Exception {
		View root = activity.getWindow().getDecorView();
		int width = 720, height = 1280;
		root.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
		root.layout(0, 0, width, height);
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		File png = new File(dir, name);
		try (FileOutputStream out = new FileOutputStream(png)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		return png;
	}
}
