/*
 * Downloads a bitmap off the main thread from the URL in the first parameter and caches it on the
 * page under that URL. It then sends message 0 to the page's slide handler so the adapter
 * refreshes. Any exception is printed, and whatever was decoded, possibly null, is returned.
 */
package com.galrerel.ui.manager;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Message;

import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

class ManagerWorkPageImageLoader extends AsyncTask<String, Void, Bitmap> {

		final ManagerWorkPage page;
		
		ManagerWorkPageImageLoader(final ManagerWorkPage page0){
			page = page0;
		}
		
		@Override
		protected Bitmap doInBackground(String... params) {
			Bitmap bitmap = null;

			try {
				URLConnection connection = new URL(params[0]).openConnection();
				connection.connect();
				InputStream inputStream = connection.getInputStream();

				bitmap = BitmapFactory.decodeStream(inputStream);

				inputStream.close();

				// The bitmap is cached before the message is sent, so the adapter finds it when it
				// redraws; a null from decodeStream is cached too.
				page.imagesCache.put(params[0], bitmap);

				Message m = new Message();
				m.what = 0;
				page.slideHandler.sendMessage(m);

			} catch (Exception e) {
				e.printStackTrace();
			}

			return bitmap;
		}

		@Override
		protected void onPostExecute(Bitmap result) {
		}
	}
