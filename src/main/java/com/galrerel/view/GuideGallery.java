/*
 * A Gallery that keeps the work page passed to setImageActivity; its shown code adds no drawing or
 * touch behaviour of its own.
 */
package com.galrerel.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Gallery;

import com.galrerel.ui.manager.ManagerWorkPage;

/**
 * 首页轮播图
 */
public class GuideGallery extends Gallery {

	private ManagerWorkPage imageActivity;

	public GuideGallery(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setImageActivity(ManagerWorkPage imageActivity) {
		this.imageActivity = imageActivity;
	}

}
