package com.zalvevia.creatures;

import static org.robolectric.Shadows.shadowOf;

import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.NetworkInfo.DetailedState;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.Adapter;
import android.widget.Gallery;

import com.zalvevia.creatures.AppPreferences.AppPreferences;

import example.galleryhost.GalleryHost;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/**
 * Starts MainActivity as its host does, with its images served by the gallery host stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
	@Rule
	public TemporaryFolder temporaryFolder = new TemporaryFolder();

	protected PausedExecutorService executor = new PausedExecutorService();
	protected File hostFolder;
	protected GalleryHost host;

	@Before
	public void startHost() throws Exception {
		ShadowPausedAsyncTask.overrideExecutor(executor);
		hostFolder = temporaryFolder.newFolder();
		host = new GalleryHost(hostFolder);
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(host.getPort()));
	}

	@After
	public void stopHost() {
		host.stop();
		executor.shutdown();
		System.clearProperty("http.proxyHost");
		System.clearProperty("http.proxyPort");
	}

	/** Puts images 1.jpg to count.jpg on the host, each 40x30 in its own colour. */
	protected void hostImages(int count) throws Exception {
		for (int i = 1; i <= count; i++) {
			BufferedImage image = new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB);
			Graphics graphics = image.getGraphics();
			graphics.setColor(new Color(i * 9, 255 - i * 9, 128));
			graphics.fillRect(0, 0, 40, 30);
			ImageIO.write(image, "jpg", new File(hostFolder, i + ".jpg"));
		}
	}

	/** The app's image cache folder. */
	protected File cacheFolder() {
		return new File(Environment.getExternalStorageDirectory(), "com.zalvevia.creatures");
	}

	protected File sketchbook() {
		return new File(Environment.getExternalStorageDirectory(), "Sketchbook");
	}

	/** Copies host images 1.jpg to count.jpg into the app's cache, as an earlier run would have. */
	protected void cacheImages(int count) throws Exception {
		cacheFolder().mkdirs();
		for (int i = 1; i <= count; i++) {
			Files.copy(new File(hostFolder, i + ".jpg").toPath(), new File(cacheFolder(), i + ".jpg").toPath());
		}
	}

	protected MainActivity launch() {
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		runTasks();
		return activity;
	}

	/** Launches with images cached and hosted, and taps the one at position. */
	protected MainActivity launchShowing(int images, int position) throws Exception {
		hostImages(images);
		cacheImages(images);
		MainActivity activity = launch();
		tap(activity, position);
		return activity;
	}

	/** The view of gallery entry position, scrolled into view. */
	protected View entry(MainActivity activity, int position) {
		Gallery gallery = activity.findViewById(R.id.imageGallery);
		gallery.setSelection(position);
		runTasks();
		return gallery.getChildAt(position - gallery.getFirstVisiblePosition());
	}

	/** Taps gallery entry position, as a user does once it is scrolled into view. */
	protected void tap(MainActivity activity, int position) {
		View entry = entry(activity, position);
		((Gallery) activity.findViewById(R.id.imageGallery)).performItemClick(entry, position, position);
		runTasks();
	}

	/** Taps the trailing "load more" entry. */
	protected void tapLoadMore(MainActivity activity) {
		tap(activity, listed(activity).size() - 1);
	}

	/** The gallery's entries. */
	protected List<Object> listed(MainActivity activity) {
		Adapter adapter = ((Gallery) activity.findViewById(R.id.imageGallery)).getAdapter();
		List<Object> entries = new ArrayList<>();
		for (int i = 0; i < adapter.getCount(); i++) {
			entries.add(adapter.getItem(i));
		}
		return entries;
	}

	/** Chooses a menu entry as inflated from R.layout.menu. */
	protected void select(MainActivity activity, int id) {
		RoboMenu menu = new RoboMenu(activity);
		activity.onCreateOptionsMenu(menu);
		activity.onOptionsItemSelected(menu.findItem(id));
		runTasks();
	}

	protected void setOnline(boolean online) {
		shadowOf(RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class))
				.setActiveNetworkInfo(online ? ShadowNetworkInfo.newInstance(DetailedState.CONNECTED,
						ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED) : null);
	}

	protected AppPreferences preferences() {
		return new AppPreferences(RuntimeEnvironment.getApplication());
	}

	/** Runs the background work and what it hands to the main thread, until none is left. */
	protected void runTasks() {
		do {
			shadowOf(Looper.getMainLooper()).idle();
		} while (executor.runAll() > 0);
	}
}
