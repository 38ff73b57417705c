/*
 * Receives the result of a Umeng update check for the settings screen. It first posts message 0x7b
 * to the activity's handler, which SettingsHandler maps to myCancleDialog, and then acts on the
 * status. A found update shows Umeng's update dialog. The no-update, no-wifi and timeout cases
 * show a toast only when manualUpdate is set, and any other status only closes the dialog.
 */
package com.galrerel.ui.cashier;

import android.os.Message;
import android.widget.Toast;

import com.umeng.update.UmengUpdateAgent;
import com.umeng.update.UmengUpdateListener;
import com.umeng.update.UpdateResponse;

class SettingsUpdateListener implements UmengUpdateListener {
    final Cashier_Settings activity;

    SettingsUpdateListener(Cashier_Settings activity) {
        this.activity = activity;
    }
    @Override
    public void onUpdateReturned(int updateStatus, UpdateResponse updateInfo) {
        // Posting through the handler runs the dialog close on the handler's own thread, whatever
        // thread calls this callback.
        Message msg = new Message();
        msg.what = 0x7b;
        activity.handler.sendMessage(msg);
        switch (updateStatus)
        {
          case 0: // has update
            UmengUpdateAgent.showUpdateDialog(Cashier_Settings.context, updateInfo);
            break;
          case 1: // has no update
        	    // After each toast, manualUpdate is reset, so later checks stay silent until it is
        	    // set again.
        	    if(activity.manualUpdate){
        	    	Toast.makeText(Cashier_Settings.context, "已经是最新版本啦", Toast.LENGTH_SHORT).show();
        	    	activity.manualUpdate = false;
        	    }      	
            break;
          case 2: // none wifi
    		  if(activity.manualUpdate){
    			  Toast.makeText(Cashier_Settings.context, "没有wifi连接， 只在wifi下更新", Toast.LENGTH_SHORT).show();
    			  activity.manualUpdate = false;
    		  }
            break;
          case 3: // time out 
        	  if(activity.manualUpdate){
        		  Toast.makeText(Cashier_Settings.context, "检测超时", Toast.LENGTH_SHORT).show();
        		  activity.manualUpdate = false;
        	  }
            break;
        }
    }
}
