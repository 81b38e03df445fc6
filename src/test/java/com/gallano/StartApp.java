package com.gallano;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.gallano.activity.FyzbHomeActivity;
import com.gallano.activity.FyzbWelcomActivity;
import com.gallano.channel.ChannelCache;
import com.gallano.tv.R;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start: runs the app as a TV box would, under Robolectric on a TV-shaped screen, with the
 * stub server standing in for the app's servers. It launches the manifest's LAUNCHER activity and
 * follows each screen the app opens, writing a screenshot of each to target/screens/ and printing
 * its visible text. Not a test: `mvn test -Dtest=StartApp` runs it (see README).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
	private int screens = 0;

	@Test
	public void start() throws Exception {
		TvBox.startServer();
		TvBox.startService();
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
		Activity tip = Robolectric.buildActivity(Activity.class.getClassLoader()
				.loadClass(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
		show(tip);
		((CheckBox) tip.findViewById(R.id.cb_select_bt)).setChecked(true);
		tip.findViewById(R.id.bt_continue).performClick();
		show(TvBox.follow(FyzbWelcomActivity.class));
		Activity home = TvBox.follow(FyzbHomeActivity.class);
		TvBox.await(() -> !ChannelCache.getInstance().isChannelsEmpty());
		show(home);
	}

	private void show(Activity activity) throws Exception {
		View root = activity.getWindow().getDecorView();
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		File file = new File("target/screens", ++screens + "-" + activity.getClass().getSimpleName() + ".png");
		file.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("== " + activity.getClass().getSimpleName() + " (" + file + ")");
		printText(root);
	}

	private static void printText(View view) {
		if (!view.isShown()) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			System.out.println("  " + ((TextView) view).getText());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				printText(((ViewGroup) view).getChildAt(i));
			}
		}
	}
}
