package com.galrerel.ui.manager;

class ManagerWorkPageTimerThread extends Thread {

		final ManagerWorkPage page;
		
		ManagerWorkPageTimerThread(final ManagerWorkPage page0){
			page = page0;
		}
		
		@Override
		public void run() {
			// Polls every 1.5 s until the page sets isDestroyed, which its onDestroy does. It
			// notifies only while timeFlag is false, and once the flag is true later passes only sleep.
			while (page.isDestroyed == false) {
				try {
					Thread.sleep(1500);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				synchronized (ManagerWorkPage.timeTaks) {
					if (!ManagerWorkPage.timeFlag) {
						ManagerWorkPage.timeTaks.timeCondition = true;
						ManagerWorkPage.timeTaks.notifyAll();
					}
				}
				ManagerWorkPage.timeFlag = true;
			}
		}
	}
