package com.galrerel.util;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.view.ViewTreeObserver;
import android.widget.ImageView;

/**
 * 
 * 
 * 按ImageView的宽度缩放图片并显示
 * 
 */
class BitmapScaleOnPreDraw implements ViewTreeObserver.OnPreDrawListener {

	private final Bitmap bitmap;

	private final ImageView imageView;

	BitmapScaleOnPreDraw(Bitmap bitmap, ImageView mImageView) {
		this.bitmap = bitmap;
		this.imageView = mImageView;
	}

	@Override
	public boolean onPreDraw() {
		int width = this.bitmap.getWidth();// 宽
		int height = this.bitmap.getHeight();// 高
		int newWidth = imageView.getWidth();// 获取ImageView的宽
		float scale = 0;
		// Both axes use view width over bitmap width, keeping the aspect ratio: a 300px bitmap in
		// a 600px view scales by 2.0.
		scale = Float.parseFloat(newWidth + "") / width;
		// 设置缩放量
		Matrix matrix = new Matrix();
		matrix.postScale(scale, scale);
		imageView.getViewTreeObserver().removeOnPreDrawListener(this);
		imageView.setImageBitmap(Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true));
		// Returning true lets the frame draw; the listener is removed above, so it scales once.
		return true;
	}
}
