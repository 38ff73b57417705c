// Stand-in for the Umeng update SDK (com.umeng.update), which can't be had here.
package com.umeng.update;

public interface UmengUpdateListener {

	/** updateStatus 0: a newer version, named by updateInfo; 1: none (updateInfo is null). */
	void onUpdateReturned(int updateStatus, UpdateResponse updateInfo);
}
