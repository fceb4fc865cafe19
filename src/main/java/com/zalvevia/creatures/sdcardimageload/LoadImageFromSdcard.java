/*
 * Background task that builds the gallery's starting list of image URLs and learns how many images
 * exist in total. While it runs a progress dialog is shown. In the background it reads the total
 * from the server when online, caching it in preferences, or falls back to the cached value, then
 * adds one URL per file in the app's folder on external storage and a trailing "first"
 * placeholder. Afterwards it attaches the adapter, keeps the total in indexmax and installs a
 * click handler that shows the tapped image or, on the placeholder, calls loadMore to append the
 * next batch up to that total.
 */
package com.zalvevia.creatures.sdcardimageload;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.Toast;

import com.zalvevia.creatures.AppConnectivityManager.ConnectivityManagers;
import com.zalvevia.creatures.AppPreferences.AppPreferences;
import com.zalvevia.creatures.GalleryAdapter.GalleryImageAdapter;
import com.zalvevia.creatures.MainActivity;
import com.zalvevia.creatures.R;
import com.zalvevia.creatures.ZoomableImageView;
import com.zalvevia.creatures.http_post.HttpRequest;

import java.io.File;
import java.util.ArrayList;

public class LoadImageFromSdcard extends AsyncTask<Void, String, Integer>{
    private ProgressDialog appProgressDialog;
    private Context context;
    private ArrayList<String> arrayList;
    private GalleryImageAdapter adapter;
    private Gallery pictureGallery;
    /**
     * Total image count from onPostExecute; it caps how far loadMore extends the list.
     */
    private int indexmax = 0;
    private AppPreferences preferences;
    private ZoomableImageView pictureZoomableImageView;
 
    public LoadImageFromSdcard(Context cont, GalleryImageAdapter gia, ArrayList<String> arrayList, Gallery gly, ZoomableImageView pictureZoomableImageView){
        this.context=cont;
        this.adapter = gia;
        this.arrayList = arrayList;
        this.pictureGallery = gly;
        this.pictureZoomableImageView = pictureZoomableImageView;
        this.appProgressDialog = new ProgressDialog(context);
        this.preferences = new AppPreferences(context);
    }
    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        appProgressDialog.setMessage("Launching the application...");
        appProgressDialog.show();
    }
 
 
    @Override
    protected Integer doInBackground(Void... params) {
    	Integer totalImages = 0;
    	ConnectivityManagers managers = new ConnectivityManagers(context);
		if (managers.isNetworkConnected()) {
			try {
				// A reply that is not an integer throws and is caught below, so the cached count
				// is used instead.
				totalImages = Integer.valueOf(HttpRequest.getResponseFromUrl("http://app.gallery-host.example/creatures/filecount.php"));
				preferences.setDownloadCompleteNumber(totalImages);
			} catch (Exception e) {
				e.printStackTrace();
				totalImages = preferences.getDownloadCompleteNumber();
			}
		}else totalImages = preferences.getDownloadCompleteNumber();
    	
		File sdCardRoot = Environment.getExternalStorageDirectory();
        File yourDir = new File(sdCardRoot,context.getPackageName());
        File dir = new File(Environment.getExternalStorageDirectory()+"/"+context.getPackageName());
        // Only the file count matters: URLs are numbered 1 to n on the server, not named after the
        // local files.
        if (dir.exists() && dir.isDirectory() &&	yourDir.listFiles().length>0) {
            	for(int i=0;i < yourDir.listFiles().length; i++) {  		
            		Log.d("XXX", "img: " + (i+1));
            		arrayList.add("http://app.gallery-host.example/creatures/gallery/" + (i+1) + ".jpg");
            	}
	}
    
    // trailing placeholder item that triggers loading more images
    arrayList.add("first");
    adapter = new GalleryImageAdapter(context,arrayList);
    // A zero total, from an empty cache or a server reply of 0, becomes 10 so paging can still
    // proceed.
    if (totalImages == 0) {
		totalImages = 10;
	}
    return totalImages;
   }
          
 
    @Override
    protected void onPostExecute(Integer result) {
        super.onPostExecute(result);
        indexmax = result;
        if(appProgressDialog.isShowing())
            appProgressDialog.dismiss();
        pictureGallery.setAdapter(adapter);
        pictureGallery.setOnItemClickListener(new AdapterView.OnItemClickListener() {
        public void onItemClick(AdapterView<?> parent, View v, int position, long id) {            
                try {
                	// Skips the placeholder at the last index, which has no image to show.
                	if (position+1!=arrayList.size()&&v!=null) {
                		ImageView img = v.findViewById(R.id.image);
                		BitmapDrawable drawable = (BitmapDrawable) img.getDrawable();
                		MainActivity.selectedPOS = position;
                		MainActivity.currentBitmap = drawable.getBitmap();
                		pictureZoomableImageView.setImageBitmap(MainActivity.currentBitmap);
                	}
                	Log.i("pictureGallery.getChildCount()", arrayList.size() + "--" + (position+1));
					// The list size includes the placeholder, so one is taken off to count the images.
					if (arrayList.size()-1<indexmax) {
						// Only a tap on the placeholder triggers paging; taps on images below the
						// limit do nothing more here.
						if (arrayList.size()==position+1) {
							loadMore();
						}
					}else {
						ConnectivityManagers managers = new ConnectivityManagers(context);
						if (managers.isNetworkConnected()) {
							if(position+1==arrayList.size())
								Toast.makeText(context, "No more images to load" ,Toast.LENGTH_LONG).show();
						}else Toast.makeText(context, "No Internet connection" ,Toast.LENGTH_LONG).show();
					}
    	} catch (Exception e) {
    		// Any failure, such as a drawable that is not a BitmapDrawable, clears the shared
    		// current bitmap.
    		MainActivity.currentBitmap = null;
    		e.printStackTrace();
    	}
        }
    });
	}
    private void loadMore(){
    		ConnectivityManagers managers = new ConnectivityManagers(context);
		if (managers.isNetworkConnected()) {
			int number = preferences.getDownloadPairNumber();
			// The placeholder's index, which equals the number of image URLs already in the list.
			int startPoint = arrayList.size()-1;
			if (number == 0) {
				number = 10;
			}
			// Example: 5 images loaded gives startPoint 5; batch size 0 becomes 10, endPoint 15;
			// with indexmax 12 it is cut to 12, so URLs 6 to 12 are added.
			int endPoint = startPoint + number;
			// The placeholder is removed first so the new URLs follow the last image and it can be
			// re-added at the end.
			arrayList.remove(startPoint);	
			Log.d("XXX","doInBackground: "+startPoint +","+endPoint);
			if (endPoint > indexmax) {
				endPoint = indexmax;
			}
			// If indexmax is not above startPoint the loop adds nothing and only the placeholder
			// returns.
			for (int a = startPoint; a < endPoint; a++) {
				Log.d("XXX", "img: " + (a+1));
				arrayList.add("http://app.gallery-host.example/creatures/gallery/" + (a+1) + ".jpg");
			}	
			arrayList.add("first");	
			// The adapter is told to redraw so the gallery shows the appended items.
			adapter.notifyDataSetChanged();
		}else Toast.makeText(context, "No Internet connection" ,Toast.LENGTH_LONG).show();
    }
}
