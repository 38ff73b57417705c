package com.galrerel.zxing.camera;

import android.content.Context;
import android.hardware.Camera;
import android.os.Handler;
import android.view.SurfaceHolder;

import java.io.IOException;

/**
 * Holds the camera for the scan screen and hands single preview frames to whoever asks.
 */
public final class CameraManager implements Camera.PreviewCallback {
	private static CameraManager cameraManager;

	private Camera camera;
	private Handler previewHandler;
	private int previewMessage;

	public static void init(Context context) {
		if (cameraManager == null) {
			cameraManager = new CameraManager();
		}
	}

	public static CameraManager getInstance() {
		return cameraManager;
	}

	public void openDriver(SurfaceHolder holder) throws IOException {
		if (camera == null) {
			camera = Camera.open();
		}
		camera.setPreviewDisplay(holder);
	}

	public void startPreview() {
		camera.startPreview();
	}

	// The scan screen calls nothing else when it leaves, so the camera is also freed here; the next
	// openDriver opens it again.
	public void stopPreview() {
		previewHandler = null;
		if (camera != null) {
			camera.stopPreview();
			camera.release();
			camera = null;
		}
	}

	// The next preview frame goes to handler as message what, with the frame bytes in obj and the
	// preview width and height in arg1 and arg2.
	public void requestPreviewFrame(Handler handler, int what) {
		previewHandler = handler;
		previewMessage = what;
		camera.setOneShotPreviewCallback(this);
	}

	@Override
	public void onPreviewFrame(byte[] data, Camera camera) {
		if (previewHandler != null) {
			Camera.Size size = camera.getParameters().getPreviewSize();
			previewHandler.obtainMessage(previewMessage, size.width, size.height, data).sendToTarget();
			previewHandler = null;
		}
	}
}
