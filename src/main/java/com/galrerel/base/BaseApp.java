/*
 * Application class that starts ThreadController at launch, publishes the application context in
 * the static AppContext, and keeps a list of activities that exit finishes before ending the
 * process.
 */
package com.galrerel.base;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.galrerel.thread.ThreadController;
import com.umeng.analytics.MobclickAgent;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public class BaseApp extends Application {

	private List<Activity> activities = null;
	/**
	 * Null until onCreate has run.
	 */
	public static Context AppContext;
	
	private static BaseApp instance;
	
	public BaseApp() {
		activities = new LinkedList<Activity>();
	}
	
	public static BaseApp getInstance(){
		if(null==instance){
			instance = new BaseApp();
		}
		return instance;
	}

	public void addActivity(Activity activity) {
		// Adds only activities not already listed, so each appears once.
		if (activities == null || activities.size() <= 0) {
			activities.add(activity);
		} else if (!activities.contains(activity)) {
			activities.add(activity);
		}
	}

	public void removeActivity(Activity activity) {
		activities.remove(activity);
	}

	public void exit() {
		if (activities != null && activities.size() > 0) {
			Iterator<Activity> it = activities.iterator();
			while (it.hasNext()) {
				it.next().finish();
			}
		}
		MobclickAgent.onKillProcess(AppContext);
		// Ends the process after the analytics session is closed, so nothing after exit runs.
		System.exit(0);
	}

	@Override
	public void onCreate() {
		super.onCreate();
		AppContext = getApplicationContext();
		ThreadController.start();
	}
}
