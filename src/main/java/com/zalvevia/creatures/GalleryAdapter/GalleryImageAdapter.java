package com.zalvevia.creatures.GalleryAdapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.zalvevia.creatures.MainActivity;
import com.zalvevia.creatures.R;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;

/**
 * Shows each image URL of the list as a thumbnail, and the trailing "first" entry as "load more".
 * An image is read from the package-named cache folder on external storage, or downloaded into it
 * first, so that the next launch lists it again.
 */
public class GalleryImageAdapter extends BaseAdapter {
	private Context context;
	private ArrayList<String> arrayList;

	public GalleryImageAdapter(Context context, ArrayList<String> arrayList) {
		this.context = context;
		this.arrayList = arrayList;
	}

	@Override
	public int getCount() {
		return arrayList.size();
	}

	@Override
	public Object getItem(int position) {
		return arrayList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = LayoutInflater.from(context).inflate(R.layout.item_gallery_image, parent, false);
		ImageView image = view.findViewById(R.id.image);
		ProgressBar progressBar = view.findViewById(R.id.progressBar1);
		String url = arrayList.get(position);
		if (url.equals("first")) {
			progressBar.setVisibility(View.GONE);
			image.setImageResource(R.drawable.loadmore);
		} else {
			new LoadImage(image, progressBar, position).execute(url);
		}
		return view;
	}

	/**
	 * Reads one image off the main thread, then shows it and hides the progress bar.
	 */
	private class LoadImage extends AsyncTask<String, Void, Bitmap> {
		private ImageView image;
		private ProgressBar progressBar;
		private int position;

		LoadImage(ImageView image, ProgressBar progressBar, int position) {
			this.image = image;
			this.progressBar = progressBar;
			this.position = position;
		}

		@Override
		protected Bitmap doInBackground(String... urls) {
			File cacheFile = new File(Environment.getExternalStorageDirectory() + "/"
					+ context.getPackageName(), urls[0].substring(urls[0].lastIndexOf('/') + 1));
			if (cacheFile.isFile()) {
				return BitmapFactory.decodeFile(cacheFile.getPath());
			}
			try {
				ByteArrayOutputStream bytes = new ByteArrayOutputStream();
				InputStream in = new URL(urls[0]).openStream();
				byte[] buffer = new byte[8192];
				for (int read; (read = in.read(buffer)) > 0;) {
					bytes.write(buffer, 0, read);
				}
				in.close();
				Bitmap bitmap = BitmapFactory.decodeByteArray(bytes.toByteArray(), 0, bytes.size());
				// Only a whole image is cached, since every file in the folder is listed next launch.
				if (bitmap != null) {
					cacheFile.getParentFile().mkdirs();
					FileOutputStream out = new FileOutputStream(cacheFile);
					bytes.writeTo(out);
					out.close();
				}
				return bitmap;
			} catch (IOException e) {
				e.printStackTrace();
				return null;
			}
		}

		@Override
		protected void onPostExecute(Bitmap bitmap) {
			progressBar.setVisibility(View.GONE);
			if (bitmap != null) {
				image.setImageBitmap(bitmap);
				// Swipes on the large picture page through the loaded bitmaps by gallery position.
				while (MainActivity.items.size() <= position) {
					MainActivity.items.add(null);
				}
				MainActivity.items.set(position, bitmap);
			}
		}
	}
}
