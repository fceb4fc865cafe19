/*
 * Tests each options-menu action through AppTest's select helper. It covers share, save and
 * wallpaper on the shown image and their refusal when none is shown, the store page and feedback
 * intents, and exit. It also covers the rate prompt counted over launches and the images-per-load
 * dialog with its input checks.
 */
package com.zalvevia.creatures;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.app.WallpaperManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.Display;
import android.view.ViewGroup;
import android.widget.EditText;

import java.io.File;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaScannerConnection;
import org.robolectric.shadows.ShadowToast;

public class MenuTest extends AppTest {

	@Test
	public void shareWritesTempShareAndOpensChooser() throws Exception {
		// Share is expected to write tempShare.png to Sketchbook and pass its file URI in a SEND
		// intent wrapped in a chooser.
		MainActivity activity = launchShowing(1, 0);
		select(activity, R.id.menu_share);
		Intent chooser = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("image/*", send.getType());
		File shared = new File(sketchbook(), "tempShare.png");
		assertEquals(Uri.fromFile(shared), send.getParcelableExtra(Intent.EXTRA_STREAM));
		assertTrue(shared.isFile());
	}

	@Test
	public void saveWritesPositionNamedPngOrSaysWhyNot() throws Exception {
		// Tapping position 3 shows 4.jpg, yet the file is named 3.png, after the position.
		MainActivity activity = launchShowing(4, 3);
		select(activity, R.id.menu_save);
		File saved = new File(sketchbook(), "3.png");
		assertTrue(saved.isFile());
		assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains(saved.getAbsolutePath()));
		assertEquals("Success", dialogTitle());

		// Replacing the Sketchbook folder with a plain file makes the write fail, which must bring
		// up "Not Saved!".
		saved.delete();
		sketchbook().delete();
		sketchbook().createNewFile();
		select(activity, R.id.menu_save);
		assertEquals("Not Saved!", dialogTitle());
	}

	@Test
	public void shareSaveAndWallpaperNeedAnImage() throws Exception {
		// Nothing is tapped, so no image is current; each action must only show the dialog.
		MainActivity activity = launch();
		for (int id : new int[] { R.id.menu_share, R.id.menu_save, R.id.menu_wallpaper }) {
			select(activity, id);
			assertEquals("No image selected", dialogTitle());
		}
		assertNull(shadowOf(activity).getNextStartedActivity());
		// list() returns an array here only because launch made the folder, and it must stay
		// empty.
		assertEquals(0, sketchbook().list().length);
		assertNull(shadowOf(WallpaperManager.getInstance(activity)).getBitmap(WallpaperManager.FLAG_SYSTEM));
	}

	@Test
	public void wallpaperIsCurrentImageAtDisplaySize() throws Exception {
		MainActivity activity = launchShowing(1, 0);
		select(activity, R.id.menu_wallpaper);
		Bitmap wallpaper = shadowOf(WallpaperManager.getInstance(activity)).getBitmap(WallpaperManager.FLAG_SYSTEM);
		Display display = activity.getWindowManager().getDefaultDisplay();
		assertEquals(display.getWidth(), wallpaper.getWidth());
		assertEquals(display.getHeight(), wallpaper.getHeight());
		// (20, 15) is the centre of the 40x30 single-colour image, so it must match the centre of
		// the scaled wallpaper.
		assertEquals(MainActivity.currentBitmap.getPixel(20, 15),
				wallpaper.getPixel(wallpaper.getWidth() / 2, wallpaper.getHeight() / 2));
	}

	@Test
	public void rateOpensStorePage() {
		MainActivity activity = launch();
		select(activity, R.id.menu_rate);
		assertStorePageOpened(activity);
	}

	@Test
	public void feedbackOpensMailChooser() {
		MainActivity activity = launch();
		select(activity, R.id.menu_feedback);
		// The chooser's inner intent must be a mail SEND with a fixed recipient and subject.
		Intent mail = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, mail.getAction());
		assertEquals("message/rfc822", mail.getType());
		assertArrayEquals(new String[] { "feedback@mail.example" }, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
		assertEquals("Sketchbook feedback", mail.getStringExtra(Intent.EXTRA_SUBJECT));
	}

	@Test
	public void exitFinishes() {
		MainActivity activity = launch();
		select(activity, R.id.menu_exit);
		assertTrue(activity.isFinishing());
	}

	@Test
	public void ratePromptOnSixthLaunchUntilLater() {
		// Launches one to five only count, and the latest dialog stays the progress dialog, with
		// no prompt.
		for (int launch = 1; launch <= 5; launch++) {
			launch();
			assertEquals(launch, preferences().getRateStart());
			assertTrue(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog);
		}
		MainActivity activity = launch();
		AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(activity.getString(R.string.dialog_title), shadowOf(prompt).getMessage());
		// Choosing "later" on the sixth launch leaves the count at 6, and the next launch neither
		// prompts nor counts.
		prompt.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		runTasks();
		assertEquals(6, preferences().getRateStart());

		launch();
		assertTrue(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog);
		assertEquals(6, preferences().getRateStart());
	}

	@Test
	public void rateInPromptOpensStoreAndAsksAgain() {
		// From a stored 5 this launch is the sixth and prompts; rating opens the store and puts
		// the count back at 5, so, as above, the next launch counts 6 and prompts again.
		preferences().saveRateStart(5);
		MainActivity activity = launch();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		runTasks();
		assertStorePageOpened(activity);
		assertEquals(5, preferences().getRateStart());
	}

	@Test
	public void imagesPerLoadIsStoredAndUsedByLoadMore() throws Exception {
		hostImages(12);
		MainActivity activity = launch();
		select(activity, R.id.menu_download);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Images per load", shadowOf(dialog).getTitle());
		((EditText) ((ViewGroup) shadowOf(dialog).getView()).getChildAt(0)).setText("3");
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		runTasks();
		assertEquals(3, preferences().getDownloadPairNumber());
		tapLoadMore(activity);
		assertEquals(3 + 1, listed(activity).size());

		select(activity, R.id.menu_download);
		// Confirming with the field empty must show a toast and keep 3.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		runTasks();
		assertEquals("Input Are Empty", ShadowToast.getTextOfLatestToast());
		assertEquals(3, preferences().getDownloadPairNumber());

		select(activity, R.id.menu_download);
		dialog = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) ((ViewGroup) shadowOf(dialog).getView()).getChildAt(0)).setText("99999999999");
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		runTasks();
		assertEquals("Input Is Too Large", ShadowToast.getTextOfLatestToast());
		assertEquals(3, preferences().getDownloadPairNumber());
	}

	/**
	 * Title of the latest alert dialog, which the save and share checks read.
	 */
	private String dialogTitle() {
		return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString();
	}

	private void assertStorePageOpened(MainActivity activity) {
		Intent store = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, store.getAction());
		// The store page is addressed by the app's package id.
		assertEquals("market://details?id=com.zalvevia.creatures", store.getDataString());
	}
}
