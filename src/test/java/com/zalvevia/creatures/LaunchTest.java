/*
 * Checks one launch in two stages. Before any queued work runs, it expects a fullscreen window, an
 * ad view and a zoomable picture in the layout, a showing progress dialog and no gallery adapter.
 * Afterwards it expects the progress dialog gone, the gallery filled, the Sketchbook folder made,
 * a launch count of 1 and seven menu entries.
 */
package com.zalvevia.creatures;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.view.WindowManager;
import android.widget.Gallery;

import com.google.ads.AdView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowDialog;

public class LaunchTest extends AppTest {

	@Test
	public void launchShowsProgressThenGallery() throws Exception {
		hostImages(2);
		// Built here rather than through launch(), which would run the tasks before the first
		// checks.
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
		assertTrue(activity.findViewById(R.id.adViewGoogle) instanceof AdView);
		assertTrue(activity.findViewById(R.id.picture) instanceof ZoomableImageView);
		Gallery gallery = activity.findViewById(R.id.imageGallery);
		Dialog progress = ShadowDialog.getLatestDialog();
		assertTrue(progress instanceof ProgressDialog && progress.isShowing());
		assertNull(gallery.getAdapter());

		// Runs the loading work and what it posts back, which closes the progress dialog.
		runTasks();
		assertFalse(progress.isShowing());
		assertNotNull(gallery.getAdapter());
		assertTrue(sketchbook().isDirectory());
		assertEquals(1, preferences().getRateStart());
		RoboMenu menu = new RoboMenu(activity);
		assertTrue(activity.onCreateOptionsMenu(menu));
		assertEquals(7, menu.size());
		assertEquals("Share", menu.findItem(R.id.menu_share).getTitle().toString());
	}
}
