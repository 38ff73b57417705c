/*
 * Runs a looper thread that owns the PullHandler. run creates the handler only after
 * Looper.prepare, and ThreadController polls getPullHandler until it is non-null. CurrentInstance
 * points at the most recently constructed thread.
 */
package com.galrerel.thread;

import android.os.Looper;

/**
 * 处理代办事项线程
 * 可通过handler 编号来交互发送
 */
public class PullThread extends Thread {

    public static PullThread CurrentInstance;

	private volatile PullHandler pullHandler;
	private MessageDispatcher callback;
	
	public PullThread(MessageDispatcher callback) {
		super("PullThread");
        this.callback = callback;
        CurrentInstance = this;
	}
	
	public synchronized PullHandler getPullHandler() {
		return pullHandler;
	}

	@Override
	public void run() {
        try {
            Looper.prepare();
            pullHandler = new PullHandler(callback);
            Looper.loop();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
	}
}
