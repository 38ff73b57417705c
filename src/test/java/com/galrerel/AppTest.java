package com.galrerel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.view.View;
import android.widget.TextView;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.ServerSocket;
import java.net.SocketAddress;
import java.net.URI;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import backend.StubServer;

import com.galrerel.base.BaseActivity;
import com.galrerel.domain.base.session.UserSession;
import com.galrerel.domain.base.session2.UserAccount;
import com.galrerel.http.request.CashierApi;
import com.galrerel.ui.ScanCode;
import com.galrerel.ui.cashier.Cashier_Login;
import com.galrerel.ui.cashier.Cashier_WorkPage;
import com.galrerel.ui.manager.ManagerLogin;
import com.galrerel.ui.manager.ManagerWorkPage;
import com.galrerel.util.Md5Hex;
import com.galrerel.zxing.camera.CameraManager;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeWriter;

/**
 * Starts the stand-in server once per JVM, points the app at it, and drives the app's screens the
 * way the program joins them: an activity's started intent is followed by building that activity.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

	/** The seed merchant (stubs/server/seed.properties). */
	protected static final String MANAGER = "admin";
	protected static final String PASSWORD = "123456";
	protected static final String MANAGER_ID = "10000001";

	@BeforeClass
	public static void startServer() throws Exception {
		if (System.getProperty("galrerel.server") == null) {
			StubServer server = StubServer.start(Paths.get("stubs/server/seed.properties"), 0);
			System.setProperty("galrerel.server", server.url());
		}
	}

	@Before
	public void clearSession() {
		UserSession.setCurrentUser(null);
		BaseActivity.currentActivity = null;
	}

	/** Posts a form to the stand-in server, as the app does, and returns its answer. */
	protected static String post(String endpoint, String form) throws Exception {
		HttpURLConnection conn = (HttpURLConnection) new URL(System.getProperty("galrerel.server") + endpoint + ".aspx?").openConnection();
		conn.setDoOutput(true);
		try (OutputStream out = conn.getOutputStream()) {
			out.write(form.getBytes(StandardCharsets.UTF_8));
		}
		try (InputStream in = conn.getInputStream()) {
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
	}

	/**
	 * Runs the step while the network fails: the app's address is fixed once per JVM, and the
	 * stand-in is shared, so the JVM routes the app's connections through a closed port instead.
	 */
	protected static void offline(Runnable step) throws IOException {
		Proxy refused;
		try (ServerSocket socket = new ServerSocket(0)) {
			refused = new Proxy(Proxy.Type.HTTP, new InetSocketAddress("127.0.0.1", socket.getLocalPort()));
		}
		ProxySelector previous = ProxySelector.getDefault();
		ProxySelector.setDefault(new ProxySelector() {
			@Override
			public List<Proxy> select(URI uri) {
				return Collections.singletonList(refused);
			}

			@Override
			public void connectFailed(URI uri, SocketAddress address, IOException e) {
			}
		});
		try {
			step.run();
		} finally {
			ProxySelector.setDefault(previous);
		}
	}

	protected static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Idles the main looper until the condition holds, for at most ten seconds. */
	protected static void waitUntil(BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 10000;
		idle();
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > end) {
				fail("timed out");
			}
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
			idle();
		}
	}

	protected static <T extends Activity> T start(Class<T> cls, Intent intent) {
		return Robolectric.buildActivity(cls, intent).setup().get();
	}

	protected static <T extends Activity> T start(Class<T> cls) {
		return start(cls, new Intent(RuntimeEnvironment.getApplication(), cls));
	}

	/** Waits for the next started activity, checks its class and starts it. */
	protected static <T extends Activity> T next(Class<T> cls) {
		Intent intent = nextIntent();
		assertEquals(cls.getName(), intent.getComponent().getClassName());
		return start(cls, intent);
	}

	protected static Intent nextIntent() {
		Application app = RuntimeEnvironment.getApplication();
		waitUntil(() -> shadowOf(app).peekNextStartedActivity() != null);
		return shadowOf(app).getNextStartedActivity();
	}

	protected static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	protected static void waitForToast(String text) {
		waitUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	protected static String text(Activity activity, int id) {
		View view = activity.findViewById(id);
		assertNotNull(view);
		return ((TextView) view).getText().toString();
	}

	protected static void type(Activity activity, int id, String value) {
		((TextView) activity.findViewById(id)).setText(value);
	}

	protected static void click(Activity activity, int id) {
		activity.findViewById(id).performClick();
	}

	protected static String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	protected static String last4(String id) {
		return id.substring(id.length() - 4);
	}

	/** Presses and releases the view, as a finger does a tile. */
	protected static void touch(View tile) {
		long now = SystemClock.uptimeMillis();
		tile.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
		tile.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 1, 1, 0));
	}

	/** Types the password (which enables the button) and clicks it, as a user can. */
	protected static void logIn(ManagerLogin login, String account, String password) {
		type(login, R.id.manager_login_account, account);
		type(login, R.id.manager_login_password, password);
		View button = login.findViewById(R.id.manager_login_button);
		assertTrue(button.isClickable());
		button.performClick();
	}

	/** Signs the seed manager in at ManagerLogin and returns the work page it opens. */
	protected static ManagerWorkPage signInManager(String password) {
		ManagerLogin login = start(ManagerLogin.class);
		logIn(login, MANAGER, password);
		return next(ManagerWorkPage.class);
	}

	/** Signs in at Cashier_Login with what is typed (the id field keeps its filled-in text when id is null). */
	protected static Cashier_WorkPage signInCashier(String id, String password) {
		Cashier_Login login = start(Cashier_Login.class);
		if (id != null) {
			type(login, R.id.cashierLoginNameInput, id);
		}
		type(login, R.id.cashierLoginPasswordInput, password);
		click(login, R.id.cashierLoginLoginButton);
		return next(Cashier_WorkPage.class);
	}

	/** Signs in with PASSWORD through the app's own login call, as the login screens do (type "0" manager, "1" cashier). */
	protected static void signInByApi(String login, String type) throws Exception {
		UserAccount account = new UserAccount();
		account.setUserAccount(login);
		account.setUserPassword(PASSWORD);
		account.setToken(type);
		CashierApi.getInstance().login(account);
	}

	/** Creates a cashier of the seed merchant on the server, as the manager's screens do; returns its id. */
	protected static String createCashier(String name) throws Exception {
		return new JSONObject(post("CreateCashier", "ManagerID=" + MANAGER_ID + "&CashierName=" + URLEncoder.encode(name, "UTF-8"))).getString("CashierID");
	}

	protected static String createActiveCashier(String name, String password) throws Exception {
		String id = createCashier(name);
		post("CashierActive", "CashierID=" + id + "&Password=" + Md5Hex.md5Hex(password));
		return id;
	}

	/** Opens the camera as the scan screen's surface appears, shows it the text (see show) and returns it. */
	protected static Camera scan(ScanCode scan, String text) throws Exception {
		scan.surfaceCreated(((SurfaceView) scan.findViewById(R.id.preview_view)).getHolder());
		Camera cam = ReflectionHelpers.getField(CameraManager.getInstance(), "camera");
		show(cam, text);
		return cam;
	}

	/**
	 * Hands the camera a preview frame (luminance first) showing the text as a QR code in the middle, or nothing for
	 * null. zxing's detector misses about one code in thirty as the encoder masks it; a real camera's next frame
	 * differs and is read, a drawn one would not, so the code is drawn in the first mask that zxing reads back.
	 */
	protected static void show(Camera cam, String text) throws Exception {
		Camera.Size size = cam.getParameters().getPreviewSize();
		int w = size.width, h = size.height;
		byte[] frame = new byte[w * h * 3 / 2];
		for (int mask = 0; mask < 8; mask++) {
			Arrays.fill(frame, (byte) 0xFF);
			if (text == null) {
				break;
			}
			int side = Math.min(w, h) * 3 / 4;
			BitMatrix qr = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, side, side,
					Collections.singletonMap(EncodeHintType.QR_MASK_PATTERN, mask));
			int x0 = (w - qr.getWidth()) / 2, y0 = (h - qr.getHeight()) / 2;
			for (int y = 0; y < qr.getHeight(); y++) {
				for (int x = 0; x < qr.getWidth(); x++) {
					if (qr.get(x, y)) {
						frame[(y0 + y) * w + x0 + x] = 0;
					}
				}
			}
			try {
				new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(new PlanarYUVLuminanceSource(frame, w, h, 0, 0, w, h, false))));
				break;
			} catch (NotFoundException e) {
				// drawn again in the next mask
			}
		}
		shadowOf(cam).invokePreviewCallback(frame);
	}
}
