/*
 * Drives the collection flow: keypad keys on Collection build an amount, the pay key opens
 * ScanCode, and a scanned payment code opens Payment. Paying then leads to CollectionSuccess and a
 * record on the server, which newest reads back. Payment codes are AESUtils ciphertexts of card, a
 * fixed middle field and a limit in fen, so tests can put the limit at, below or above the amount.
 * The other tests check the keypad rules, frame scanning with its beep and vibration, and exact
 * charging together with refusal of malformed codes.
 */
package com.galrerel.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.hardware.Camera;
import android.media.MediaPlayer;
import android.os.Vibrator;
import android.view.View;
import android.widget.TextView;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.util.ReflectionHelpers;

import com.galrerel.AppTest;
import com.galrerel.R;
import com.galrerel.ui.cashier.Cashier_WorkPage;
import com.galrerel.ui.manager.ManagerWorkPage;
import com.galrerel.util.AESUtils;
import com.galrerel.util.NumericStrings;
import com.galrerel.zxing.camera.CameraManager;

public class CollectionTest extends AppTest {

	@Before
	public void beepSound() {
		// ShadowMediaPlayer needs media info for a data source before the scan screen's beep can
		// be prepared and started. Every source gets a duration of 100 ms and no preparation
		// delay.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(100, 0));
	}

	/** A customer's payment code for a new card, as the customer's app shows it. */
	static String code(String card, long limitFen) {
		// The plaintext is card, x and limit joined by ||, so code(card, 1253) carries a 12.53元
		// limit.
		return AESUtils.encrypt(RuntimeEnvironment.getApplication().getString(R.string.aes_key), card + "||x||" + limitFen);
	}

	static Collection openCollection(ManagerWorkPage page) {
		touch(page.findViewById(R.id.rlayout_collection));
		return next(Collection.class);
	}

	/** Presses the keypad: digits, '.', '+', '=', D(elete), C(lear), P(ay); returns the amount shown. */
	static String press(Collection c, String keys) {
		int[] digits = { R.id.button0, R.id.button1, R.id.button2, R.id.button3, R.id.button4,
				R.id.button5, R.id.button6, R.id.button7, R.id.button8, R.id.button9 };
		for (char k : keys.toCharArray()) {
			// Each character maps to one key. Anything other than a digit, '.', '+', '=', 'D' or
			// 'C' falls through to the pay button, so 'P' presses pay.
			int id = Character.isDigit(k) ? digits[k - '0'] : k == '.' ? R.id.pointbutton : k == '+' ? R.id.addbutton
					: k == '=' ? R.id.equalsbutton : k == 'D' ? R.id.deletebutton : k == 'C' ? R.id.clearbutton : R.id.paybutton;
			click(c, id);
		}
		// Only the amount after the last key is returned, so callers check just the final state of
		// a sequence.
		return text(c, R.id.collectionmoney);
	}

	/**
	 * The order matters: the pay key opens ScanCode, the scanned code opens Payment, and its pay
	 * button sends the charge. The Payment is returned so a caller can check that it stays open
	 * after a refusal.
	 */
	static Payment scanAndPay(Collection collection, String code) throws Exception {
		press(collection, "P");
		scan(next(ScanCode.class), code);
		Payment payment = next(Payment.class);
		click(payment, R.id.pay_btn);
		return payment;
	}

	/** The merchant's newest collection on the server. */
	static JSONObject newest() throws Exception {
		// PageIndex 1 with PageSize 1 returns a one-item list, and its first item is taken as the
		// newest collection.
		String answer = post("TransRecordQuery", "OperatorID=" + MANAGER_ID + "&PageIndex=1&PageSize=1");
		return new JSONObject(answer).getJSONArray("TransRecordList").getJSONObject(0);
	}

	@Test
	public void signedInManagerCollectsASumAndATooLowLimitIsRefused() throws Exception {
		// nanoTime makes the card differ on each run, so newest can be matched to this test's
		// charge.
		String card = "C5-" + System.nanoTime();
		Collection collection = openCollection(signInManager(PASSWORD));
		// 12 + 0.53 shows 12.53, while the formula field keeps the keys as typed.
		assertEquals("12.53", press(collection, "12+0.53="));
		assertEquals("12+0.53=", text(collection, R.id.collectionfomular));
		// A limit of 1253 fen equals the 12.53 sum exactly, so a charge right at the limit passes
		// and is stored as 1253 with Status 1.
		Payment payment = scanAndPay(collection, code(card, 1253));
		assertEquals("示例便利店", text(payment, R.id.merchant_name));
		assertEquals("12.53", text(payment, R.id.total_amount));
		CollectionSuccess success = next(CollectionSuccess.class);
		assertEquals("12.53元", text(success, R.id.collectionsuccessmoney));
		JSONObject trans = newest();
		assertEquals(card, trans.getString("CardNo"));
		assertEquals("1253", trans.getString("TransAmt"));
		assertEquals("1", trans.getString("Status"));

		click(success, R.id.collectionsuccessconfirm);
		collection = openCollection(next(ManagerWorkPage.class));
		// "20" with no operator shows 20, which is 2000 fen, one fen above the 1999 limit. The
		// server stores the attempt with Status 0, and Payment stays open.
		press(collection, "20");
		payment = scanAndPay(collection, code(card, 1999));
		waitForToast("消费金额超过付款码限额");
		assertFalse(payment.isFinishing());
		assertEquals("2000", newest().getString("TransAmt"));
		assertEquals("0", newest().getString("Status"));
	}

	@Test
	public void keypadKeepsItsRules() {
		Collection c = start(Collection.class, new Intent(RuntimeEnvironment.getApplication(), Collection.class).putExtra("type", 1));
		// Leading zeros collapse, so "005" shows 5.
		assertEquals("5", press(c, "005"));
		// A term holds at most eight digits, so the ninth is ignored.
		assertEquals("12345678", press(c, "C123456789"));
		// A dot is accepted after five integer digits, but after six digits it is ignored.
		assertEquals("12345.", press(c, "C12345."));
		assertEquals("123456", press(c, "C123456."));
		// A leading dot gets a zero in front, and decimals stop at two, so ".534" shows 0.53.
		assertEquals("0.53", press(c, "C.534"));
		// A second dot in the same term is ignored.
		assertEquals("1.2", press(c, "C1.2."));
		// The eight-digit cap applies to each term separately.
		assertEquals("1+12345678", press(c, "C1+123456789"));
		// '+' right after a trailing dot is refused with a toast, and the amount keeps the dot.
		assertEquals("1.", press(c, "C1.+"));
		assertEquals("金额输入有误！", toast());
		// '=' right after a trailing '+' is refused too. Until a valid sum exists, '=' stays
		// visible and pay stays hidden.
		assertEquals("1+", press(c, "C1+="));
		assertEquals("计算方法有误！", toast());
		assertEquals(View.VISIBLE, c.findViewById(R.id.equalsbutton).getVisibility());
		assertEquals(View.GONE, c.findViewById(R.id.paybutton).getVisibility());
		// a term of one digit before the dot keeps one dot and sums
		assertEquals("3.34", press(c, "C1+2.345="));
		assertEquals("1+2.34=", text(c, R.id.collectionfomular));
		String nine = "1+1+1+1+1+1+1+1+1+";
		// Nine "1+" and a final "1" make ten terms, so the eleventh '+' is refused with the
		// ten-term toast.
		assertEquals(nine + "1", press(c, "C" + nine + "1+"));
		assertEquals("最多可加10项", toast());
		// The sum of ten ones is shown with two decimals, and the pay key appears.
		assertEquals("10.00", press(c, "="));
		assertEquals(nine + "1=", text(c, R.id.collectionfomular));
		assertEquals(View.VISIBLE, c.findViewById(R.id.paybutton).getVisibility());
		// After '=', digits and dots leave the result as it is.
		assertEquals("10.00", press(c, "5."));
		// '+' after a result carries it on as the first term of a new sum.
		assertEquals("10.00+2", press(c, "+2"));
		// D removes the last character, so 12.5 becomes 12. (with its dot).
		assertEquals("12.", press(c, "C12.5D"));
		// Deleting "12." three times empties the amount, which shows as 0. "1+" then loses both
		// characters and shows 0 again, and the pay key stays visible.
		assertEquals("0", press(c, "DDD1+DD"));
		assertEquals(View.VISIBLE, c.findViewById(R.id.paybutton).getVisibility());
		// C mid-sum clears both the amount and the formula.
		assertEquals("0", press(c, "3+4C"));
		assertEquals("", text(c, R.id.collectionfomular));
		// Zero in every form (empty, a bare dot, .00 and 0+0) refuses pay with a toast and starts
		// no activity.
		for (String zero : new String[] { "CP", "C.P", "C.00P", "C0+0=P" }) {
			press(c, zero);
			assertEquals("请输入正确的收款金额！", toast());
		}
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
		// A value that already holds a dot comes back from appendTrailingDot unchanged.
		assertEquals(".5", new NumericStrings().appendTrailingDot(".5"));
	}

	@Test
	public void scanSkipsFramesWithoutCodeThenBeepsAndPassesTheCodeOn() throws Exception {
		// Payment must receive type, totalamount and worktype unchanged from these extras.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ScanCode.class).putExtra("type", 1)
				.putExtra("totalamount", "8.5").putExtra("worktype", "cashier");
		ScanCode scan = start(ScanCode.class, intent);
		// With no code in the frames, the screen must keep running and start nothing.
		Camera cam = scan(scan, null);
		// The checks wait until CameraManager's previewHandler is set, so preview frames are being
		// handed on before a code is shown.
		waitUntil(() -> ReflectionHelpers.getField(CameraManager.getInstance(), "previewHandler") != null);
		assertFalse(scan.isFinishing());
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity());
		// Once a frame holds a code, ScanCode passes it on as result with the extras it got, plays
		// the beep, vibrates for 200 ms and finishes.
		show(cam, "code-text");
		Intent pay = nextIntent();
		assertEquals(Payment.class.getName(), pay.getComponent().getClassName());
		assertEquals("code-text", pay.getStringExtra("result"));
		assertEquals("8.5", pay.getStringExtra("totalamount"));
		assertEquals("cashier", pay.getStringExtra("worktype"));
		assertEquals(1, pay.getIntExtra("type", 0));
		assertTrue(scan.isFinishing());
		MediaPlayer beep = ReflectionHelpers.getField(scan, "mediaPlayer");
		assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(beep).getState());
		assertEquals(200, shadowOf((Vibrator) scan.getSystemService(Context.VIBRATOR_SERVICE)).getMilliseconds());

		// A fresh screen is started, because the first one has already finished.
		scan = start(ScanCode.class, intent);
		click(scan, R.id.back);
		assertTrue(scan.isFinishing());
	}

	@Test
	public void paymentChargesExactlyTheAmountAndRefusesBadCodes() throws Exception {
		Context app = signInManager(PASSWORD).getApplication();
		String card = "P5-" + System.nanoTime();
		CollectionSuccess success = null;
		// Each pair is the amount shown and the fen the server must store: 0.53 gives 53 and 2.10
		// gives 210. The limit of 100000 fen keeps both charges under it.
		for (String[] amount : new String[][] { { "0.53", "53" }, { "2.10", "210" } }) {
			Intent intent = new Intent(app, Payment.class).putExtra("type", 1).putExtra("totalamount", amount[0])
					.putExtra("result", code(card, 100000)).putExtra("worktype", "cashier");
			click(start(Payment.class, intent), R.id.pay_btn);
			success = next(CollectionSuccess.class);
			assertEquals(amount[0] + "元", text(success, R.id.collectionsuccessmoney));
			assertEquals(amount[1], newest().getString("TransAmt"));
		}
		// The success screen was reached with worktype cashier, and its confirm button opens
		// Cashier_WorkPage.
		click(success, R.id.collectionsuccessconfirm);
		assertEquals(Cashier_WorkPage.class.getName(), nextIntent().getComponent().getClassName());

		String key = app.getString(R.string.aes_key);
		// Three codes are refused: text that is not ciphertext, a plaintext with only two fields,
		// and one whose limit field is not a number. Each shows an empty merchant and the
		// code-error dialog, whose confirm button finishes Payment.
		for (String bad : new String[] { "not a code", AESUtils.encrypt(key, "a||100"), AESUtils.encrypt(key, "a||b||1x") }) {
			Intent intent = new Intent(app, Payment.class).putExtra("type", 1).putExtra("totalamount", "1").putExtra("result", bad);
			Payment payment = start(Payment.class, intent);
			assertEquals("", text(payment, R.id.merchant_name));
			Dialog dialog = ShadowDialog.getLatestDialog();
			assertEquals("付款码错误", ((TextView) dialog.findViewById(R.id.message)).getText().toString());
			dialog.findViewById(R.id.queding).performClick();
			assertTrue(payment.isFinishing());
		}
	}
}
