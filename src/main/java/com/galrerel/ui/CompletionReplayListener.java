/*
 * Rewinds a finished MediaPlayer to the start, so the next start() plays the clip from the
 * beginning.
 */
package com.galrerel.ui;

import android.media.MediaPlayer;

class CompletionReplayListener implements MediaPlayer.OnCompletionListener {
	final ScanCode scanCode;

	CompletionReplayListener(ScanCode scanCode) {
		this.scanCode = scanCode;
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		// 音频播放完之后回到开头
		mp.seekTo(0);
	}
}
