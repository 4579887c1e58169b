/*
 * Each DisplayImage call starts its own download and decode in the background. Nothing is cached,
 * so a url shown twice is fetched twice.
 */
package com.bratelor.snist.imageloader;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.URL;

/**
 * Shows the stub image at once and the picture from the url when it has loaded.
 */
public class ImageLoader {
	public ImageLoader(Context ctx){
	}

	public void DisplayImage(final String url,int stubId,final ImageView imageView){
		imageView.setImageResource(stubId);
		new AsyncTask<Void, Void, Bitmap>() {
			@Override
			protected Bitmap doInBackground(Void... params) {
				try (InputStream in=new URL(url).openStream()) {
					return BitmapFactory.decodeStream(in);
				} catch (Exception e) {
					return null;
				}
			}

			@Override
			protected void onPostExecute(Bitmap bitmap) {
				// A failed download, or a body BitmapFactory cannot decode, gives null and leaves
				// the stub image in place.
				if(bitmap!=null)
					imageView.setImageBitmap(bitmap);
			}
		}.execute();
	}
}
