/*
 * Full-screen activity that shows images in a gallery and a zoomable view and lets the user swipe
 * between them. Its menu shares, saves or sets as wallpaper the shown image. The shown image is
 * held in the public static fields currentBitmap and selectedPOS, taken from the static list
 * items, and outside code can change all three. Swipes run from the touch listener through
 * MyGestureDetector into showImageAtPos.
 */
package com.zalvevia.creatures;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.Display;
import android.view.GestureDetector;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Gallery;
import android.widget.Toast;

import com.zalvevia.creatures.AppImageSaveManager.AppImageSave;
import com.zalvevia.creatures.AppRatingManager.AppRating;
import com.zalvevia.creatures.AppSetWallPapaerManager.AppWallPapaerManager;
import com.zalvevia.creatures.CustomDialog.CustomDialog;
import com.zalvevia.creatures.GalleryAdapter.GalleryImageAdapter;
import com.zalvevia.creatures.sdcardimageload.LoadImageFromSdcard;
import com.google.ads.AdRequest;
import com.google.ads.AdView;

import java.io.File;
import java.util.ArrayList;

public class MainActivity extends Activity {

	// /// IMAGE SETTINGS !!!! ////////////
	public static final String ImageDownloadBaseUrl = "http://images.example/gallery/";

	private ZoomableImageView pictureZoomableImageView;

	private Gallery pictureGallery;

	private GalleryImageAdapter adapter;

	public static Bitmap currentBitmap = null;

	private GestureDetector gestureDetector;

	private Context context;

	private ArrayList<String> arrayList;

	private AppImageSave imageSaveManager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Removes notification bar
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		setContentView(R.layout.activity_main);
		context = this;
		// The statics outlive this instance, so onCreate clears the current image and makes a new
		// items list. Until an image is shown, share, save and wallpaper report that nothing is
		// selected.
		currentBitmap = null;
		items = new ArrayList<Bitmap>();

		arrayList = new ArrayList<String>();

		// The detector must exist before the touch listener below forwards events to it.
		gestureDetector = new GestureDetector(
				new MyGestureDetector());

		// Create a new Save file manager.
		imageSaveManager = new AppImageSave();

		// Initialize the ImageView by id
		pictureZoomableImageView = findViewById(R.id.picture);

		// Initialize the gallery
		pictureGallery = findViewById(R.id.imageGallery);

		// Load all images from the SD card
		new LoadImageFromSdcard(context, adapter, arrayList, pictureGallery,
				pictureZoomableImageView).execute();

		// Initialize the AppRating manager.
		new AppRating().setRateAlert(context);

		// Initialize the Google Admob.

		AdView adViewG = findViewById(R.id.adViewGoogle);
		AdRequest adRequest = new AdRequest();
		adViewG.loadAd(adRequest);

		// A failure here is only logged, so the activity still opens. Save and share then report
		// their own write errors in a message.
		try {
			// Create SD Card Directory.
			imageSaveManager.createBaseDirectory();

		} catch (Exception ex) {
			Log.i("Directory creation error", "Directory creation Fail");
			ex.printStackTrace();
		}

		pictureZoomableImageView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// onFling always returns false, so flings are not reported as consumed.
				return gestureDetector.onTouchEvent(event);
			}
		});

	}


	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {

		getMenuInflater().inflate(R.layout.menu, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean handled = true;
		switch (item.getItemId()) {

		case R.id.menu_rate:
			new AppRating().goToMarket(context);
			break;

		case R.id.menu_share:

			if (currentBitmap == null) {
				ShareConstants.showMessage(context, "No image selected", "Please select an image");
			} else {
				shareImage();
			}

			break;

		case R.id.menu_save:
			if (currentBitmap == null) {
				ShareConstants.showMessage(context, "No image selected", "Please select an image");
			} else {
				saveImage();
			}
			break;

		case R.id.menu_wallpaper:

			if (currentBitmap == null) {
				ShareConstants.showMessage(context, "No image selected", "Please select an image");
			} else {
				Display display = getWindowManager().getDefaultDisplay();
				int width = display.getWidth();
				int height = display.getHeight();
				AppWallPapaerManager wallManager = new AppWallPapaerManager();
				wallManager.saveAsWallpaper(context, currentBitmap, width,
						height);
			}

			break;

		case R.id.menu_feedback:
			leaveFeedback();

			break;

		case R.id.menu_exit:
			finish();

			break;

		case R.id.menu_download:
			new CustomDialog(context).DownloadPairSetCustomDialog(getString(R.string.download));
			break;

		default:
			handled = super.onOptionsItemSelected(item);
		}
		return handled;
	}

	/***
	 * Save the downloaded image to SDCARD
	 */
	private void saveImage() {

		try {
			// The file is named after the selected index, so saving image 2 writes "2.png". The
			// media scan then makes the file visible to gallery apps.
			File savedFile = imageSaveManager.Save_to_SD(currentBitmap,
					String.valueOf(selectedPOS) + ".png");
			MediaScannerConnection.scanFile(this,
					new String[] { savedFile.getAbsolutePath() }, null, null);

			ShareConstants.showMessage(context, "Success", "Image was saved in the Sketchbook folder");
		} catch (Exception ex) {
			ShareConstants.showMessage(context, "Not Saved!", ex.getMessage());
		}

	}

	/***
	 * Share the downloaded image to friends
	 */
	private void shareImage() {
		try {

			Intent shareIntent = new Intent(
					Intent.ACTION_SEND);
			shareIntent.setType("image/*");

			// Each share writes to the same fixed name, tempShare.png, and sends that file's URI.
			File savedFile = imageSaveManager.Save_to_SD(currentBitmap,
					"tempShare.png");

			shareIntent.putExtra(Intent.EXTRA_STREAM,
					Uri.fromFile(savedFile));
			startActivity(Intent.createChooser(shareIntent, "Share Image"));
		} catch (Exception ex) {
			ShareConstants.showMessage(context, "Not Shared!", ex.getMessage());
		}
	}

	private void leaveFeedback() {
		try {
			Intent i = new Intent(Intent.ACTION_SEND);
			i.setType("message/rfc822");
			i.putExtra(Intent.EXTRA_EMAIL, new String[] { "feedback@mail.example" });
			i.putExtra(Intent.EXTRA_SUBJECT, "Sketchbook feedback");

			// The inner catch handles the case where no app accepts the mail intent. Other
			// failures reach the outer catch.
			try {
				startActivity(Intent.createChooser(i, "Send mail..."));
			} catch (android.content.ActivityNotFoundException ex) {
				Toast.makeText(MainActivity.this,
						"There are no email clients installed.", Toast.LENGTH_SHORT)
						.show();
			}
		} catch (Exception ex) {
			ShareConstants.showMessage(context, "Feedback not left!", ex.getMessage());
		}
	}

	/**
	 * -1 means no image has been shown yet. A next swipe from here steps to index 0.
	 */
	public static int selectedPOS = -1;

	public static ArrayList<Bitmap> items = null;

	private int pos = 0;

	static int option_selected = 0;

	public static boolean loadsdcard = true;

	private static final int SWIPE_MIN_DISTANCE = 120;

	private static final int SWIPE_MAX_OFF_PATH = 250;

	private static final int SWIPE_THRESHOLD_VELOCITY = 200;

	class MyGestureDetector extends GestureDetector.SimpleOnGestureListener {
		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
				float velocityY) {
			try {
				// Trace: a drag from x=400 to x=250 covers 150 > 120 pixels right to left. With
				// speed above 200 it shows the next image. Vertical drift over 250 rejects the
				// fling.
				if (Math.abs(e1.getY() - e2.getY()) > SWIPE_MAX_OFF_PATH)
					return false;
				// right to left swipe
				if (e1.getX() - e2.getX() > SWIPE_MIN_DISTANCE
						&& Math.abs(velocityX) > SWIPE_THRESHOLD_VELOCITY) {
					showNextScreen();
				} else if (e2.getX() - e1.getX() > SWIPE_MIN_DISTANCE
						&& Math.abs(velocityX) > SWIPE_THRESHOLD_VELOCITY) {
					showPrevScreen();
				}
			} catch (Exception e) {
			}
			return false;
		}
	}

	private void showNextScreen() {

		// The step starts from selectedPOS rather than pos, so an earlier undone step has no
		// effect.
		pos = selectedPOS;
		pos++;
		showImageAtPos();
	}

	private void showPrevScreen() {
		pos = selectedPOS;
		pos--;
		showImageAtPos();
	}

	private void showImageAtPos() {

		try {
			// Out-of-range steps are undone and the screen stays the same. With 3 items and
			// selectedPOS 2, a next swipe gives pos 3, which equals the size, so pos returns to 2.
			if (pos == items.size()) {
				pos--;
			} else if (pos < 0) {
				pos++;
			} else {
				currentBitmap = items.get(pos);
				selectedPOS = pos;
				pictureZoomableImageView.setDefaultScale(1);
				pictureZoomableImageView.setImageBitmap(currentBitmap);
			}
		} catch (Exception ex) {
			// If items is null or the lookup throws, the image is cleared and the menu treats
			// nothing as selected.
			currentBitmap = null;
		}

	}

}
