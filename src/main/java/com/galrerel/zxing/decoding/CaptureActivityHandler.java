package com.galrerel.zxing.decoding;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.galrerel.ui.ScanCode;
import com.galrerel.zxing.camera.CameraManager;

import java.util.Hashtable;
import java.util.Vector;

/**
 * Runs the scan: asks the camera for one frame at a time, decodes it on the decode thread (run()),
 * and hands the first code found to the scan screen. A frame without a code asks for the next one.
 */
public final class CaptureActivityHandler extends Handler implements Runnable {
	private static final int PREVIEW_FRAME = 1;
	private static final int DECODE_SUCCEEDED = 2;
	private static final int DECODE_FAILED = 3;

	private final ScanCode activity;
	private final MultiFormatReader multiFormatReader = new MultiFormatReader();
	private final HandlerThread decodeThread = new HandlerThread("decode");
	private final Handler decodeHandler;
	private byte[] frame;
	private int frameWidth;
	private int frameHeight;

	// Without formats every format zxing reads is tried, QR codes among them.
	public CaptureActivityHandler(ScanCode activity, Vector<BarcodeFormat> decodeFormats, String characterSet) {
		this.activity = activity;
		Hashtable<DecodeHintType, Object> hints = new Hashtable<DecodeHintType, Object>();
		if (decodeFormats != null) {
			hints.put(DecodeHintType.POSSIBLE_FORMATS, decodeFormats);
		}
		if (characterSet != null) {
			hints.put(DecodeHintType.CHARACTER_SET, characterSet);
		}
		multiFormatReader.setHints(hints);
		decodeThread.start();
		decodeHandler = new Handler(decodeThread.getLooper());
		CameraManager.getInstance().startPreview();
		CameraManager.getInstance().requestPreviewFrame(this, PREVIEW_FRAME);
		activity.drawViewfinder();
	}

	@Override
	public void handleMessage(Message message) {
		switch (message.what) {
		case PREVIEW_FRAME:
			frame = (byte[]) message.obj;
			frameWidth = message.arg1;
			frameHeight = message.arg2;
			decodeHandler.post(this);
			break;
		case DECODE_SUCCEEDED:
			activity.handleDecode((Result) message.obj, null);
			break;
		case DECODE_FAILED:
			CameraManager.getInstance().requestPreviewFrame(this, PREVIEW_FRAME);
			break;
		}
	}

	// On the decode thread: the frame's first width*height bytes are its luminance (Y plane).
	@Override
	public void run() {
		PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(frame, frameWidth, frameHeight,
				0, 0, frameWidth, frameHeight, false);
		try {
			Result result = multiFormatReader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source)));
			obtainMessage(DECODE_SUCCEEDED, result).sendToTarget();
		} catch (NotFoundException e) {
			sendEmptyMessage(DECODE_FAILED);
		} finally {
			multiFormatReader.reset();
		}
	}

	public void quitSynchronously() {
		CameraManager.getInstance().stopPreview();
		decodeThread.quit();
		try {
			decodeThread.join();
		} catch (InterruptedException e) {
		}
		removeMessages(PREVIEW_FRAME);
		removeMessages(DECODE_SUCCEEDED);
		removeMessages(DECODE_FAILED);
	}
}
