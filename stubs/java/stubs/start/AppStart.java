/*
 * The start (stubs/): runs the app as a phone's launcher does, in Robolectric as the host. It
 * registers the stand-ins for the phone's providers, starts com.app.contacts.DialActivity with the
 * MAIN / LAUNCHER intent (GlobalProperties is the application, from the manifest), lets the main
 * looper run the app's own start-up, draws the screen into a PNG and prints where it is.
 * Run it with stubs/start.sh (README: "Start").
 */
package stubs.start;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.app.contacts.DialActivity;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import stubs.providers.Providers;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppStart {

	@Test
	public void start() throws Exception {
		Providers.register();
		Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setClass(RuntimeEnvironment.getApplication(), DialActivity.class);
		DialActivity activity = Robolectric.buildActivity(DialActivity.class, launcher).setup().get();
		ShadowLooper.idleMainLooper();

		View root = activity.getWindow().getDecorView();
		int width = 720, height = 1280;
		root.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
		root.layout(0, 0, width, height);
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		File png = new File(System.getProperty("start.png", "target/start/screen.png")).getAbsoluteFile();
		png.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(png)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("START: DialActivity is up on tab " + activity.getTabHost().getCurrentTab()
				+ "; screen written to " + png);
	}
}
