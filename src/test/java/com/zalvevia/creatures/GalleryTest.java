/*
 * Tests the gallery against the local host from AppTest: which URLs launch lists, how the stored
 * and hosted totals cap "load more", how thumbnails reach the cache and show offline, and how
 * taps, flings and pinches change the large picture. Each test seeds the host and cache folders,
 * launches, and then drives the UI through helpers that run all pending tasks after every step.
 */
package com.zalvevia.creatures;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.MotionEvent.PointerCoords;
import android.view.MotionEvent.PointerProperties;
import android.view.View;
import android.widget.ImageView;

import java.io.File;
import java.util.Arrays;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class GalleryTest extends AppTest {
	/**
	 * Every image entry is this prefix plus N.jpg, and the trailing entry is "first".
	 */
	private static final String URL = "http://app.gallery-host.example/creatures/gallery/";

	@Test
	public void listsCachedImagesAndStoresHostTotal() throws Exception {
		// Twelve are hosted, but launch lists only the three cached files, and it stores the
		// host's count of 12 as the total.
		hostImages(12);
		cacheImages(3);
		MainActivity activity = launch();
		assertEquals(Arrays.asList(URL + "1.jpg", URL + "2.jpg", URL + "3.jpg", "first"), listed(activity));
		assertEquals(12, preferences().getDownloadCompleteNumber());
	}

	@Test
	public void totalFallsBackToStoredCountThenTen() throws Exception {
		hostImages(12);
		preferences().saveDownloadPairNumber(20);
		preferences().setDownloadCompleteNumber(5);
		// Only the launch is offline, so the stored total stays 5; load more then asks for 20 but
		// stops at 5, giving 5 + 1 entries.
		setOnline(false);
		MainActivity activity = launch();
		setOnline(true);
		tapLoadMore(activity);
		assertEquals("offline", 5 + 1, listed(activity).size());

		// With the host down, the count request fails and the stored 5 still caps the list.
		host.stop();
		activity = launch();
		tapLoadMore(activity);
		assertEquals("host failed", 5 + 1, listed(activity).size());

		// With no stored total, the cap falls back to ten.
		preferences().setDownloadCompleteNumber(0);
		activity = launch();
		tapLoadMore(activity);
		assertEquals("none stored", 10 + 1, listed(activity).size());
	}

	@Test
	public void thumbnailsDownloadIntoCacheAndShowFromItOffline() throws Exception {
		hostImages(3);
		MainActivity activity = launch();
		tapLoadMore(activity);
		assertEquals(3 + 1, listed(activity).size());
		// A width of 40 matches hostImages' 40x30 images, so the thumbnail is the downloaded
		// bitmap at full size.
		assertEquals(40, thumbnail(activity, 2).getWidth());
		assertTrue(new File(cacheFolder(), "3.jpg").isFile());

		// With the host stopped, the relaunch lists and shows the three images from the cache
		// alone.
		host.stop();
		activity = launch();
		assertEquals(3 + 1, listed(activity).size());
		assertEquals(40, thumbnail(activity, 2).getWidth());
		// Entry 3 is "load more": no spinner, and the loadmore drawable.
		View loadMore = entry(activity, 3);
		assertEquals(View.GONE, loadMore.findViewById(R.id.progressBar1).getVisibility());
		assertEquals(R.drawable.loadmore,
				shadowOf(((ImageView) loadMore.findViewById(R.id.image)).getDrawable()).getCreatedFromResId());
	}

	@Test
	public void tapShowsThumbnailLarge() throws Exception {
		// The large picture must be the very bitmap of the tapped thumbnail, not a new copy.
		MainActivity activity = launchShowing(2, 1);
		assertEquals(1, MainActivity.selectedPOS);
		assertSame(thumbnail(activity, 1), MainActivity.currentBitmap);
		assertSame(MainActivity.currentBitmap, shown(activity));
	}

	@Test
	public void loadMoreListsNextImagesUpToTotal() throws Exception {
		// With 21 hosted and the default page of 10, loads give 10, then 20, then 21 (capped by
		// the total), and a further tap adds nothing.
		hostImages(21);
		MainActivity activity = launch();
		tapLoadMore(activity);
		assertEquals(10 + 1, listed(activity).size());
		assertEquals(URL + "10.jpg", listed(activity).get(9));

		setOnline(false);
		tapLoadMore(activity);
		assertEquals("No Internet connection", ShadowToast.getTextOfLatestToast());
		assertEquals(10 + 1, listed(activity).size());

		setOnline(true);
		tapLoadMore(activity);
		tapLoadMore(activity);
		assertEquals(21 + 1, listed(activity).size());
		assertEquals(URL + "21.jpg", listed(activity).get(20));
		tapLoadMore(activity);
		assertEquals("No more images to load", ShadowToast.getTextOfLatestToast());
		assertEquals(21 + 1, listed(activity).size());
	}

	@Test
	public void swipesPageThroughLoadedImagesAndStopAtEnds() throws Exception {
		MainActivity activity = launchShowing(3, 1);
		View picture = activity.findViewById(R.id.picture);
		// Starting at entry 1, two left flings give 2 and then stay at 2, the last; three right
		// flings give 1, 0, and then stay at 0.
		int[] leftThenRight = { 2, 2, 1, 0, 0 };
		for (int i = 0; i < leftThenRight.length; i++) {
			fling(picture, i < 2 ? -200 : 200);
			assertEquals(leftThenRight[i], MainActivity.selectedPOS);
			assertSame(MainActivity.items.get(leftThenRight[i]), MainActivity.currentBitmap);
			assertSame(MainActivity.currentBitmap, shown(activity));
		}
	}

	@Test
	public void pinchZoomsAndNextImageStartsUnzoomed() throws Exception {
		MainActivity activity = launchShowing(2, 0);
		View picture = activity.findViewById(R.id.picture);
		// The fingers go down 200 px apart and move to 250 and then 300 px apart, about a 1.5x
		// spread around the midpoint x 160; the test only asks for more than 1.1.
		long time = SystemClock.uptimeMillis();
		picture.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, 60, 200, 0));
		// The upper bits of the action carry the index of the pointer that went down, here 1.
		int pointerDown = MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT);
		picture.dispatchTouchEvent(twoFingers(time, 100, pointerDown, 60, 260));
		picture.dispatchTouchEvent(twoFingers(time, 500, MotionEvent.ACTION_MOVE, 35, 285));
		picture.dispatchTouchEvent(twoFingers(time, 1000, MotionEvent.ACTION_MOVE, 10, 310));
		assertTrue(picture.getScaleX() > 1.1f);

		// After a fling to the next image, the scale must be back at exactly 1.
		fling(picture, -200);
		assertEquals(1, MainActivity.selectedPOS);
		assertEquals(1f, picture.getScaleX(), 0f);
	}

	/**
	 * Scrolls the entry into view first; the cast fails if the entry shows no bitmap yet.
	 */
	private Bitmap thumbnail(MainActivity activity, int position) {
		ImageView image = entry(activity, position).findViewById(R.id.image);
		return ((BitmapDrawable) image.getDrawable()).getBitmap();
	}

	private Bitmap shown(MainActivity activity) {
		ImageView picture = activity.findViewById(R.id.picture);
		return ((BitmapDrawable) picture.getDrawable()).getBitmap();
	}

	/** A quick horizontal swipe by distance pixels across the view. */
	private void fling(View view, float distance) {
		long time = SystemClock.uptimeMillis();
		// The swipe is centred on x 160: a distance of -200 runs from 260 to 60, and +200 from 60
		// to 260, in 100 ms.
		float x = 160 - distance / 2;
		view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, 200, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(time, time + 50, MotionEvent.ACTION_MOVE, x + distance / 2, 200, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(time, time + 100, MotionEvent.ACTION_UP, x + distance, 200, 0));
	}

	private MotionEvent twoFingers(long downTime, long after, int action, float x0, float x1) {
		PointerProperties[] properties = { new PointerProperties(), new PointerProperties() };
		PointerCoords[] coords = { new PointerCoords(), new PointerCoords() };
		for (int i = 0; i < 2; i++) {
			properties[i].id = i;
			coords[i].x = i == 0 ? x0 : x1;
			coords[i].y = 200;
		}
		// Pointer ids 0 and 1 keep the fingers matched across events, and the shared downTime ties
		// them to one gesture.
		return MotionEvent.obtain(downTime, downTime + after, action, 2, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0);
	}
}
