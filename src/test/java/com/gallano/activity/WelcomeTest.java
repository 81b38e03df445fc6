/*
 * Runs the welcome screen twice, with native graphics so that bitmaps hold real pixels. The first
 * start shows the bundled background, deletes the leftover player libraries, records the version
 * and moves on to home, while a download thread stores the server's welcome image in the files
 * folder. The second start shows that stored image as its drawable and keeps a library file of the
 * same version. A wrapping ProxySelector records each URI the app routes, so the image request can
 * be checked.
 */
package com.gallano.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import com.gallano.TvBox;
import com.gallano.tv.R;
import com.gallano.util.SharedPreferenceUtil;

import java.io.File;
import java.io.IOException;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.SocketAddress;
import java.net.URI;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WelcomeTest {
	/**
	 * createNewFile leaves an existing file alone, so calling this again only restores names that
	 * were deleted.
	 */
	private static void touch(File dir, String... names) throws IOException {
		for (String name : names) {
			new File(dir, name).createNewFile();
		}
	}

	/** Ends the download thread's ten-second wait early (its comment says so) and waits for it. */
	private static void hurryDownload() throws Exception {
		// The test holds no reference to the download thread, so it finds the thread by class
		// among all live threads.
		for (Thread thread : Thread.getAllStackTraces().keySet()) {
			if (thread instanceof WelcomeFileDownloadThread) {
				thread.interrupt();
				thread.join(30000);
			}
		}
	}

	@Test
	public void serverImageIsStoredAndShownOnTheNextStart() throws Exception {
		TvBox.startServer();
		List<String> asked = new CopyOnWriteArrayList<String>();
		ProxySelector proxies = ProxySelector.getDefault();
		// The wrapper only records the URI and then delegates to the previous selector, so routing
		// is unchanged.
		ProxySelector.setDefault(new ProxySelector() {
			@Override
			public List<Proxy> select(URI uri) {
				asked.add(uri.toString());
				return proxies.select(uri);
			}

			@Override
			public void connectFailed(URI uri, SocketAddress address, IOException e) {
			}
		});
		Application app = RuntimeEnvironment.getApplication();
		File files = app.getFilesDir();
		File stored = new File(files, "FYZB_WELCOME_BG");
		touch(files, "libfifo.so", "libfifo-v7a.so", "libfifo-x86.so");

		FyzbWelcomActivity first = Robolectric.buildActivity(FyzbWelcomActivity.class).setup().get();
		ImageView image = (ImageView) first.findViewById(R.id.iv_welcome);
		// A background set with an empty drawable means the bundled image was used, since no
		// stored image exists yet.
		assertNotNull(image.getBackground());
		assertNull(image.getDrawable());
		assertFalse(new File(files, "libfifo.so").exists() || new File(files, "libfifo-v7a.so").exists()
				|| new File(files, "libfifo-x86.so").exists());
		assertEquals("1.0.0", SharedPreferenceUtil.getString(app, "ui_parameter", "last_version", ""));
		TvBox.await(() -> first.isFinishing());
		assertEquals(FyzbHomeActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

		hurryDownload();
		assertArrayEquals(Files.readAllBytes(new File("stubs/server/data/welcome.png").toPath()), Files.readAllBytes(stored.toPath()));
		assertTrue(asked.toString(), asked.contains(
				"http://resource.tvapp.example/android/loading.php?platform=android&partner=fyzb_TV&sw=960&sh=540"));

		// The next start shows the stored (orange) image instead of the bundled (blue) one, and
		// keeps the player libraries of the same version.
		touch(files, "libfifo.so");
		ImageView next = (ImageView) Robolectric.buildActivity(FyzbWelcomActivity.class).setup().get()
				.findViewById(R.id.iv_welcome);
		// The test waits for the drawable and does not check at once, because the stored image may
		// appear after setup returns.
		TvBox.await(() -> next.getDrawable() != null);
		assertNull(next.getBackground());
		assertEquals(0xFFE0822A, ((BitmapDrawable) next.getDrawable()).getBitmap().getPixel(48, 27));
		assertTrue(new File(files, "libfifo.so").exists());
	}
}
