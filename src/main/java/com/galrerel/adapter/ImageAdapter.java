/*
 * Feeds an endlessly repeating image strip whose pages are bitmaps cached by the hosting
 * ManagerWorkPage and looked up by URL. getCount reports Integer.MAX_VALUE and every position maps
 * to a URL index by modulo, so scrolling never reaches an end. Each bind also passes the current
 * index to the page's changePointView.
 */
package com.galrerel.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.galrerel.R;
import com.galrerel.ui.manager.ManagerWorkPage;

import java.util.List;

public class ImageAdapter extends BaseAdapter{

	/**
	 * Static, so the list given to the most recent constructor is the one every instance reads.
	 */
	public static List<String> imageUrls;
	private Context context;
	ImageView imageView;

	private Handler handler = new RefreshHandler(this);
	
	public ImageAdapter(List<String> imageUrls, Context context){
		ImageAdapter.imageUrls = imageUrls;
		this.context = context;
	}
	@Override
	public int getCount() {
		// Position 7 with three URLs maps to index 7 % 3 = 1, so pages wrap around forever.
		return Integer.MAX_VALUE;
	}

	@Override
	public Object getItem(int position) {
		return imageUrls.get(position % imageUrls.size());
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = null;
		Bitmap bitmap = null;
		// The context must be a ManagerWorkPage, because its imagesCache is reached through a
		// cast.
		if (convertView == null) {
			view = LayoutInflater.from(context).inflate(R.layout.item_image, null);
			imageView = (ImageView) view.findViewById(R.id.item_manager_image);
			Log.e("mylog", "imageUrls.size()="+imageUrls.size());
			if(imageUrls.size() > 0){
				bitmap = ((ManagerWorkPage) context).imagesCache.get(imageUrls.get(position % imageUrls.size()));
			}else{
				// With no URLs, the cache entry keyed "background_non_load" is shown instead.
				bitmap = ((ManagerWorkPage) context).imagesCache.get("background_non_load");
			}
			
			// The tag keeps the bitmap first shown; a recycled view looks its new position up again.
			view.setTag(bitmap);
		} else {
			view = convertView;
			imageView = (ImageView) view.findViewById(R.id.item_manager_image);
			if(imageUrls.size() > 0){
				bitmap = ((ManagerWorkPage) context).imagesCache.get(imageUrls.get(position % imageUrls.size()));
			}
		}
		// A URL missing from the cache also falls back to the "background_non_load" bitmap.
		if(bitmap == null)	bitmap = ((ManagerWorkPage) context).imagesCache.get("background_non_load");
		imageView.setImageBitmap(bitmap);
		imageView.setScaleType(ImageView.ScaleType.FIT_XY);
		
		if(imageUrls.size() > 0){
			((ManagerWorkPage) context).changePointView(position % imageUrls.size());
		}
		
		return view;
	}
	
}
