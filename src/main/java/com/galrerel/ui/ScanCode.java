/*
 * Runs a camera scan for QR codes in one of two modes, set by the type extra. Type 1 forwards the
 * scanned text, with the amount and worktype, to Payment. Type 3 decrypts the text with a key
 * string resource and opens Cashier_SetPassword with the cashier id it contains. The camera opens
 * only once a preview surface exists, either directly in onResume or later from surfaceCreated,
 * and initCamera then creates the CaptureActivityHandler that getCaptureHandler returns. onPause
 * stops that handler and the preview and drops the handler, so the next resume builds a fresh one,
 * and handleDecode beeps, routes the result and finishes the activity.
 */
package com.galrerel.ui;

import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.Button;
import android.widget.Toast;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.galrerel.R;
import com.galrerel.base.BaseActivity;
import com.galrerel.base.BaseApp;
import com.galrerel.ui.cashier.Cashier_SetPassword;
import com.galrerel.util.AESUtils;
import com.galrerel.zxing.camera.CameraManager;
import com.galrerel.zxing.decoding.CaptureActivityHandler;
import com.galrerel.zxing.decoding.InactivityTimer;
import com.galrerel.zxing.view.ViewfinderView;

import java.io.IOException;
import java.util.Vector;

public class ScanCode extends BaseActivity implements SurfaceHolder.Callback{
	private int scanType; 		// 1---扫付款码收款； 3---扫店员二维码设置密码
	private CaptureActivityHandler captureHandler;
	private ViewfinderView viewfinderView;
	private boolean hasSurface;
	private Vector<BarcodeFormat> decodeFormats;
	private String characterSet;
	private InactivityTimer inactivityTimer;
	private MediaPlayer mediaPlayer;
	private boolean playBeep;
	private boolean vibrate;
	private String totalAmount;
	private String encryptKey;
	private String decryptedText;
	private String cashierId;
	private String workType = "";
	
	/**
	 * Attached to the beep player in initBeepSound.
	 */
	private final MediaPlayer.OnCompletionListener beepCompletionListener = new CompletionReplayListener(this);
	
	private void initViews() {
		Button backButton = (Button) findViewById(R.id.back);
		backButton.setOnClickListener(new ScanCodeCloseListener(this));	//设置back监听;

		// CameraManager is initialised here, before onResume reaches initCamera and getInstance.
		CameraManager.init(getApplication());
		viewfinderView = (ViewfinderView) findViewById(R.id.viewfinder_view);
		hasSurface = false;
		inactivityTimer = new InactivityTimer(this);
		}
	
	// 打开摄像头，开始预览，但是并未开始识别
	private void initCamera(SurfaceHolder surfaceHolder) {
		// If the driver cannot open, the method returns without creating a handler, so
		// getCaptureHandler yields null until a later resume succeeds.
		try {
		CameraManager.getInstance().openDriver(surfaceHolder);
		} catch (IOException ioe) {
		 return;
		} catch (RuntimeException e) {
		 return;
			}
		// The null check keeps one handler per open camera. onPause clears it, so reopening
		// creates a new one.
		if (captureHandler == null) {
		captureHandler = new CaptureActivityHandler(this, decodeFormats,
				characterSet);
	   		}
		}
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		BaseApp.getInstance().addActivity(this);
		
		setContentView(R.layout.scancode_activity);
		
		Intent intent =getIntent();
		scanType = intent.getIntExtra("type", 0);
		// Other type values read no extras; such scans only beep and finish in handleDecode.
		if(scanType==1){
			totalAmount = intent.getStringExtra("totalamount");
			workType = intent.getStringExtra("worktype");  
		}else if(scanType==3){
			// 获取解密密钥
			encryptKey = getResources().getString(R.string.str_key2048);
		}
		initViews();
	}

	
	@Override
	protected void onDestroy() {
		inactivityTimer.shutdown();
		if (mediaPlayer != null) {
			mediaPlayer.release();
		}
		super.onDestroy();
		}
	@Override
	protected void onPause() {
		super.onPause();
		if (captureHandler != null) {
			captureHandler.quitSynchronously();
			captureHandler = null;
			}
		CameraManager.getInstance().stopPreview();
		}

	
	@Override
	protected void onResume() {
		super.onResume();
		SurfaceView surfaceView = (SurfaceView) findViewById(R.id.preview_view);
		SurfaceHolder surfaceHolder = surfaceView.getHolder();
		// On the first resume there is no surface yet, so opening the camera is left to
		// surfaceCreated through the callback registered below.
		if (hasSurface) {
			// 设置相机
			initCamera(surfaceHolder);
			} else {
			surfaceHolder.addCallback(this);
			surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
			}
		// Both are reset after initCamera may already have used them; CaptureActivityHandler only
		// ever receives null for them here.
		decodeFormats = null;
		characterSet = null;
	
		// 设置铃声或震动
		playBeep = true;
		AudioManager audioService = (AudioManager) getSystemService(AUDIO_SERVICE);
		// Silent and vibrate ringer modes turn the beep off, while vibration stays on either way.
		if (audioService.getRingerMode() != AudioManager.RINGER_MODE_NORMAL) {
			playBeep = false;
			}
		initBeepSound();
		vibrate = true;
		
		}
	
	
	@Override
	public void surfaceChanged(SurfaceHolder arg0, int arg1, int arg2, int arg3) {

	}

	@Override
	public void surfaceCreated(SurfaceHolder surfaceHolder) {
		// The flag makes surfaceCreated open the camera only once per surface. surfaceDestroyed
		// resets it, so the next resume waits for a new surface.
		if (!hasSurface) {
			hasSurface = true;
			initCamera(surfaceHolder);
			}
		}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		hasSurface = false;
		}

	public Handler getCaptureHandler() {
		return captureHandler;
		}

	public ViewfinderView getViewfinderView() {
		return viewfinderView;
		}

	public void drawViewfinder() {
		viewfinderView.drawViewfinder();
		}

	// 扫描二维码成功后处理结果
	public void handleDecode(Result obj, Bitmap barcode) {
		inactivityTimer.onActivity();
		playBeepAndVibrate();
		String resultString = obj.getText();
		// An empty result is reported but still reaches the finish() below, like every other path.
		if (resultString.equals("")) {
			Toast.makeText(ScanCode.this, "扫描失败!", Toast.LENGTH_SHORT).show();
		} else {
			Log.e("mylog","付款码扫描结果:resultString=" + resultString);
			if(scanType == 1){
				Intent intent = new Intent(this,Payment.class);
				intent.putExtra("type", 1);
				intent.putExtra("totalamount", totalAmount);
				intent.putExtra("result", resultString);
				intent.putExtra("worktype", workType);  
				startActivity(intent);
				
			}else if(scanType==3){
				// 解密，并进入设置密码界面
				decryptedText=AESUtils.decrypt(encryptKey, resultString);												// 解密二维码
				// A failed decryption and a missing or empty cashier id both set RESULT_OK with
				// the original intent instead of opening the password screen.
				if(decryptedText!=null){
				// The second comma-separated field is the cashier id, e.g. "x,42" gives "42". Text
				// without it gives no id, which is reported like an empty one.
				String[] fields = decryptedText.split(",");
				cashierId = fields.length > 1 ? fields[1] : null;
					if(cashierId==null|| cashierId.equals("")){   
						setResult(RESULT_OK, getIntent());
						} else{         
					Intent intent = new Intent(this,Cashier_SetPassword.class);
					intent.putExtra("str_cashierId", cashierId);  
					startActivity(intent);							
					}
				} else {
					setResult(RESULT_OK, getIntent());
					}
				}
			}finish();
		}

	//初始化提示音
	private void initBeepSound() {
		// The player is built once and kept across resumes. If playBeep is false on the first
		// resume, a later resume in normal ringer mode still builds it.
		if (playBeep && mediaPlayer == null) {setVolumeControlStream(AudioManager.STREAM_MUSIC);
		mediaPlayer = new MediaPlayer();
			mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
			mediaPlayer.setOnCompletionListener(beepCompletionListener);
			AssetFileDescriptor file = getResources().openRawResourceFd(R.raw.beep);
			try {
				mediaPlayer.setDataSource(file.getFileDescriptor(),
						file.getStartOffset(), file.getLength());
				file.close();
				mediaPlayer.setVolume(0.1f, 0.1f);
				mediaPlayer.prepare();
				} catch (IOException e) {
			// A data source or prepare failure leaves no player, so playBeepAndVibrate plays
			// nothing but still vibrates.
			mediaPlayer = null;
				}
			}
		}

	//播放提示音并震动
	private void playBeepAndVibrate() {
		if (playBeep && mediaPlayer != null) {
			mediaPlayer.start();
			}
		if (vibrate) {
			Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
			// Vibrates for 200 milliseconds on each handleDecode call.
			vibrator.vibrate(200L);
			}
		}


}
