package com.galrerel.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

/**
 * A ListView with one header row, so row i shows data item i - 1. Pulling down at the top calls
 * onRefresh; a click on the footer, shown while setPullLoadEnable(true), calls onLoadMore. Each
 * waits for stopRefresh / stopLoadMore before it can fire again.
 */
public class XListView extends ListView implements View.OnClickListener {

	private final TextView header, footerText;
	private final LinearLayout footer;
	private XListViewListener listener;
	private boolean pullLoadEnable, refreshing, loading;
	private float downY;

	public XListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		header = new TextView(context);
		header.setGravity(Gravity.CENTER);
		header.setPadding(0, 10, 0, 10);
		header.setText("下拉刷新");
		addHeaderView(header, null, false);
		// The text sits in a wrapper, so hiding it leaves a footer row of no height.
		footer = new LinearLayout(context);
		footerText = new TextView(context);
		footerText.setGravity(Gravity.CENTER);
		footerText.setPadding(0, 20, 0, 20);
		footerText.setText("查看更多");
		footer.addView(footerText, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		footer.setOnClickListener(this);
		footerText.setOnClickListener(this);
		addFooterView(footer, null, false);
		setPullLoadEnable(false);
	}

	public void setXListViewListener(XListViewListener listener) {
		this.listener = listener;
	}

	public void setPullLoadEnable(boolean enable) {
		pullLoadEnable = enable;
		footerText.setVisibility(enable ? View.VISIBLE : View.GONE);
	}

	public void stopRefresh() {
		refreshing = false;
		header.setText("下拉刷新");
	}

	public void stopLoadMore() {
		loading = false;
		footerText.setText("查看更多");
	}

	public void setRefreshTime(String time) {
		header.setText("下拉刷新\n" + time);
	}

	@Override
	public void onClick(View view) {
		if (pullLoadEnable && !loading && listener != null) {
			loading = true;
			footerText.setText("正在加载...");
			listener.onLoadMore();
		}
	}

	/**
	 * A drag that ends further down than the header is tall, with the header in view, is a pull.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			downY = ev.getY();
		} else if (ev.getAction() == MotionEvent.ACTION_UP && getFirstVisiblePosition() == 0
				&& ev.getY() - downY > header.getHeight() && !refreshing && listener != null) {
			refreshing = true;
			header.setText("正在刷新...");
			listener.onRefresh();
		}
		return super.onTouchEvent(ev);
	}

}
