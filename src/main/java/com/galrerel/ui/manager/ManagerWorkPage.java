/*
 * Manager home screen with an image slideshow and four tiles. onCreate schedules an ImageTimerTask
 * every 5 s, starts a ManagerWorkPageTimerThread, then requests the slideshow address list while a
 * dialog is shown. When doGetGalleryImgFinished receives that result, it stores the addresses in
 * the static urls, starts one image loader per address and builds the gallery and its dot row.
 * Each timer run posts the next position to slideHandler. onPause makes the task block, and
 * onDestroy cancels the timer and wakes it. Pressing a tile shrinks it; the next move or up event
 * restores it and opens its screen.
 */
package com.galrerel.ui.manager;

import android.annotation.TargetApi;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.google.gson.Gson;
import com.galrerel.R;
import com.galrerel.adapter.ImageAdapter;
import com.galrerel.base.BaseActivity;
import com.galrerel.base.BaseApp;
import com.galrerel.domain.HttpReturnResult;
import com.galrerel.http.ResponseParser;
import com.galrerel.thread.ThreadController;
import com.galrerel.ui.Collection;
import com.galrerel.ui.TransactionRecords;
import com.galrerel.view.GuideGallery;
import com.umeng.update.UmengUpdateAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 管理员操作首页
 */
public class ManagerWorkPage extends BaseActivity implements OnClickListener,
		OnTouchListener {
	// 工作类型，用以区分
	private String workType = "manager";
	/**
	 * Keyed by name; initGallery stores the built-in placeholder bitmap here under
	 * "background_non_load".
	 */
	public HashMap<String, Bitmap> imagesCache = new HashMap<String, Bitmap>();
	/** 点视图的切换 ***/
	private int pointIndex = 0;
	/*** 广告图片的地址 **/
	public static List<String> urls = new ArrayList<String>();
	private Thread galleryThread = null;
	boolean isDestroyed = false;
	int selectedPosition = 0;
	/**
	 * Public static flag that onResume sets to false.
	 */
	public static boolean timeFlag = true;
	ImageAdapter imageAdapter;
	public GuideGallery images_ga;
	/**
	 * Receives the what = 1 messages, each with a "pos" entry, that ImageTimerTask sends from the
	 * timer thread.
	 */
	final Handler slideHandler = new ManagerWorkPageHandler(this);
	Timer timer = new Timer();
	/**
	 * Static reference to the most recently scheduled task; onPause and onDestroy reach the task
	 * through this field.
	 */
	public static ImageTimerTask timeTaks = null;

	/**
	 * 我的管理，交易记录，暂未开通，收款码设置
	 */
	private RelativeLayout managementLayout, recordsLayout, notOpenLayout,
			collectionLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		BaseApp.getInstance().addActivity(this);
		setContentView(R.layout.manager_work_page);
		// 轮播图定时任务
		timeTaks = new ImageTimerTask();
		// 设定指定时间time=5000ms,后切换到下一张轮播图
		timer.scheduleAtFixedRate(timeTaks, 5000, 5000);
		galleryThread = new ManagerWorkPageTimerThread(this);
		galleryThread.start();

		// loadData only shows the dialog and starts the request; the gallery itself is built
		// later, in doGetGalleryImgFinished.
		loadData();
		initViews();
		UmengUpdateAgent.setUpdateOnlyWifi(false);
		UmengUpdateAgent.update(this);
	}

	/**
	 * 初始化数据
	 */
	private void loadData() {
		// This dialog is dismissed first thing in doGetGalleryImgFinished, on success and on
		// failure.
		myShowDialog(R.string.dialog_info);
		ThreadController.galleryImageList();
	}

	/**
	 * 初始化轮播图数据
	 */
	private void initGallery() {
		Bitmap b = BitmapFactory.decodeResource(this.getResources(),
				R.drawable.background_non_load);
		imagesCache.put("background_non_load", b);
		images_ga = (GuideGallery) findViewById(R.id.images_ga);
		images_ga.setImageActivity(this);
		imageAdapter = new ImageAdapter(urls, this);
		images_ga.setAdapter(imageAdapter);
		// 初始化底部的图标
		LinearLayout pointLinearLayout = (LinearLayout) findViewById(R.id.pointLinearLayout);
		// Adds one dot per address, highlighting dot 0 to match the starting pointIndex of 0; with
		// an empty list no dots are added.
		for (int i = 0; i < urls.size(); i++) {
			ImageView imageView = new ImageView(this);
			if (i == 0) {
				imageView.setBackgroundResource(R.drawable.feature_point_cur);
			} else {
				imageView.setBackgroundResource(R.drawable.feature_point);
			}
			pointLinearLayout.addView(imageView);
		}

		// 设置轮播图中图片点击响应处理
		images_ga.setOnItemClickListener(new ManagerWorkPageItemClickListener(
				this));
	}

	/**
	 * 初始化界面
	 */
	private void initViews() {
		addTitleBar("示例应用");
		styleBackButton();
		setTitleButton(R.string.home_btn_logout, new ManagerWorkPageLogoutClickListener(
				this));
		managementLayout = (RelativeLayout) findViewById(R.id.rlayout_management);
		recordsLayout = (RelativeLayout) findViewById(R.id.rlayout_records);
		notOpenLayout = (RelativeLayout) findViewById(R.id.rlayout_notopen);
		collectionLayout = (RelativeLayout) findViewById(R.id.rlayout_collection);
		managementLayout.setOnTouchListener(this);
		recordsLayout.setOnTouchListener(this);
		notOpenLayout.setOnTouchListener(this);
		collectionLayout.setOnTouchListener(this);
	}

	/**
	 * 轮播图 底部的圆圈 切换
	 */
	public void changePointView(int newIndex) {
		// Moves the highlight from pointIndex to newIndex. For example, with pointIndex 0 and
		// newIndex 2, dot 0 is reset, dot 2 is highlighted and pointIndex becomes 2. If either
		// index has no child view, getChildAt returns null and nothing changes, pointIndex
		// included.
		LinearLayout pointLLayout = (LinearLayout) findViewById(R.id.pointLinearLayout);
		View oldPointView = pointLLayout.getChildAt(pointIndex);
		View newPointView = pointLLayout.getChildAt(newIndex);
		if (null != oldPointView && null != newPointView) {
			oldPointView.setBackgroundResource(R.drawable.feature_point);
			newPointView
					.setBackgroundResource(R.drawable.feature_point_cur);
			pointIndex = newIndex;
		}
	}

	/**
	 * 下载轮播图图片
	 */
	public void doGetGalleryImgFinished(HttpReturnResult httpReturnResult) {
		myCancleDialog();
		if (httpReturnResult.isSuccess()) {
			String info = httpReturnResult.getInfo();
			// Takes the picPathList field from the reply text and lets Gson turn it into a list,
			// using the type from ManagerWorkPageTypeToken.
			String picpathList = ResponseParser.getJsonField(info,
					"picPathList");
			Log.e("mylog", "7777777-获取轮播图片返回的信息ImageList：" + picpathList);
			Gson gson = new Gson();
			urls = gson.fromJson(picpathList,
					new ManagerWorkPageTypeToken(this).getType());
			// Starts one ManagerWorkPageImageLoader per address, each created with this activity.
			for (int i = 0; i < urls.size(); i++) {
				String urlString = urls.get(i).toString();
				new ManagerWorkPageImageLoader(this).execute(urlString);
			}
		} else {
			// On failure the error text is parsed as JSON, and a parse failure is only printed.
			// initGallery still runs below with whatever urls already holds.
			String error = httpReturnResult.getError();
			try {
				JSONObject pObject = new JSONObject(error);
				pObject.getString("ResponseInfo");
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		// 初始化轮播图控件
		initGallery();
	}

	@Override
	public void onClick(View v) {
		v.getId();
	}

	/**
	 * Time of the last back press that showed the exit hint. It starts at 0, so the first press
	 * always shows the hint.
	 */
	public long mExitTime;

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Double-press exit. After a press at time t, a second press at t+800 ms calls BaseApp
		// exit, while one at t+1500 ms shows the hint again and resets mExitTime. This branch
		// returns without calling super, so the default back handling does not run.
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getRepeatCount() == 0) {
			if ((System.currentTimeMillis() - mExitTime) > 1000) {
				Toast.makeText(ManagerWorkPage.this,
						getResources().getString(R.string.msg_exit),
						Toast.LENGTH_SHORT).show();
				mExitTime = System.currentTimeMillis();
			} else {
				BaseApp.getInstance().exit();
			}
			return false;
		}

		// A held back key stays handled; every other key, volume included, goes on to the system.
		return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onResume() {
		super.onResume();
		timeFlag = false;
	}

	@Override
	protected void onPause() {
		super.onPause();
		// The task's next run finds timeCondition false and blocks in its wait loop. In this
		// class, only onDestroy sets the flag back to true.
		timeTaks.timeCondition = false;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Ends the gallery thread's polling loop, cancels the timer, and wakes its task if onPause
		// left it waiting, so that the timer's thread ends too.
		isDestroyed = true;
		timer.cancel();
		// notifyAll must be called while holding the task's monitor; otherwise it throws
		// IllegalMonitorStateException.
		synchronized (timeTaks) {
			timeTaks.timeCondition = true;
			timeTaks.notifyAll();
		}
	}

	/*** 轮播图TimerTask **/
	public class ImageTimerTask extends TimerTask {

		/**
		 * Volatile so that writes from the UI thread in onPause and onDestroy are seen by the
		 * timer thread.
		 */
		public volatile boolean timeCondition = true;

		@Override
		public void run() {
			// While paused, the loop sleeps 100 ms while holding the lock, then wait() releases
			// the lock so onDestroy can take it and notify. An interrupt clears the thread's
			// interrupt status and the loop checks the flag again.
			synchronized (this) {
				while (!timeCondition)
					try {
						Thread.sleep(100);
						wait();
					} catch (InterruptedException e) {
						Thread.interrupted();
					}
			}
			try {
				// The next position is the current selection plus one, so selection 2 gives 3; no
				// wrap-around happens here. Before initGallery has run, images_ga is null, and the
				// resulting exception is caught below; the task simply tries again 5 s later.
				selectedPosition = images_ga.getSelectedItemPosition() + 1;

				System.out.println(selectedPosition + "");
				Message msg = new Message();
				Bundle data = new Bundle();
				data.putInt("pos", selectedPosition);
				msg.setData(data);
				msg.what = 1;
				slideHandler.sendMessage(msg);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	@Override
	public boolean onTouch(View view, MotionEvent event) {
		// Always returns true, consuming every event for these views. ACTION_DOWN shrinks the
		// touched tile to 0.9. The first ACTION_MOVE or ACTION_UP finds the first shrunk tile,
		// checked in the order management, records, not-open, collection. It restores that tile to
		// 1.0 and runs its action, so later events in the same press find no shrunk tile and the
		// action runs once.
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			switch (view.getId()) {
			case R.id.rlayout_management:
				managementLayout.setScaleX(0.9f);
				managementLayout.setScaleY(0.9f);
				break;
			case R.id.rlayout_records:
				recordsLayout.setScaleX(0.9f);
				recordsLayout.setScaleY(0.9f);
				break;
			case R.id.rlayout_notopen:
				notOpenLayout.setScaleX(0.9f);
				notOpenLayout.setScaleY(0.9f);
				break;
			case R.id.rlayout_collection:
				collectionLayout.setScaleX(0.9f);
				collectionLayout.setScaleY(0.9f);
				break;

			default:
				break;
			}
			break;
		case MotionEvent.ACTION_MOVE:
			if (managementLayout.getScaleX() < 1
					&& managementLayout.getScaleY() < 1) {
				managementLayout.setScaleX(1.0f);
				managementLayout.setScaleY(1.0f);
				startActivity(new Intent(this, Manager_management.class));
			} else if (recordsLayout.getScaleX() < 1
					&& recordsLayout.getScaleY() < 1) {
				recordsLayout.setScaleX(1.0f);
				recordsLayout.setScaleY(1.0f);
				Intent intent = new Intent(this, TransactionRecords.class);
				// Tells TransactionRecords that the caller is in "manager" mode.
				intent.putExtra("worktype", workType);
				startActivity(intent);
			} else if (notOpenLayout.getScaleX() < 1
					&& notOpenLayout.getScaleY() < 1) {
				notOpenLayout.setScaleX(1.0f);
				notOpenLayout.setScaleY(1.0f);
				Toast.makeText(this, "暂未开通，敬请期待!", Toast.LENGTH_SHORT).show();
			} else if (collectionLayout.getScaleX() < 1
					&& collectionLayout.getScaleY() < 1) {
				collectionLayout.setScaleX(1.0f);
				collectionLayout.setScaleY(1.0f);
				Intent intent=new Intent(this,Collection.class);
				// Collection is opened with type 1 plus the same worktype extra.
				intent.putExtra("type", 1);
				intent.putExtra("worktype", workType);
				startActivity(intent);
			}
			break;
		// 按钮弹起
		case MotionEvent.ACTION_UP:
			if (managementLayout.getScaleX() < 1
					&& managementLayout.getScaleY() < 1) {
				managementLayout.setScaleX(1.0f);
				managementLayout.setScaleY(1.0f);
				startActivity(new Intent(this, Manager_management.class));
			} else if (recordsLayout.getScaleX() < 1
					&& recordsLayout.getScaleY() < 1) {
				recordsLayout.setScaleX(1.0f);
				recordsLayout.setScaleY(1.0f);
				// Same actions as in the ACTION_MOVE branch above, for a press that ends without
				// movement.
				Intent intent = new Intent(this, TransactionRecords.class);
				intent.putExtra("worktype", workType);
				startActivity(intent);
			} else if (notOpenLayout.getScaleX() < 1
					&& notOpenLayout.getScaleY() < 1) {
				notOpenLayout.setScaleX(1.0f);
				notOpenLayout.setScaleY(1.0f);
				Toast.makeText(this, "暂未开通，敬请期待!", Toast.LENGTH_SHORT).show();
			} else if (collectionLayout.getScaleX() < 1
					&& collectionLayout.getScaleY() < 1) {
				collectionLayout.setScaleX(1.0f);
				collectionLayout.setScaleY(1.0f);
				Intent intent=new Intent(this,Collection.class);
				intent.putExtra("type", 1);
				intent.putExtra("worktype", workType);
				startActivity(intent);
			}
			break;
		}
		return true;
	}
}
