package com.galrerel.ui.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import com.galrerel.AppTest;
import com.galrerel.R;
import com.galrerel.ui.Collection;
import com.galrerel.ui.TransactionRecords;

public class ManagerWorkPageTest extends AppTest {

	static Intent touched(ManagerWorkPage page, int tile, Class<?> opened) {
		touch(page.findViewById(tile));
		Intent intent = nextIntent();
		assertEquals(opened.getName(), intent.getComponent().getClassName());
		return intent;
	}

	@Test
	public void galleryShowsTheServersImagesWithOneDotEach() throws Exception {
		JSONArray listed = new JSONObject(post("GetPicture", "")).getJSONArray("picPathList");
		List<String> urls = new ArrayList<String>();
		for (int i = 0; i < listed.length(); i++) {
			urls.add(listed.getString(i));
		}
		assertTrue(urls.size() > 1);
		ManagerWorkPage page = signInManager(PASSWORD);
		waitUntil(() -> page.imagesCache.keySet().containsAll(urls));
		assertEquals(urls, ManagerWorkPage.urls);
		assertEquals(urls.size(), ((LinearLayout) page.findViewById(R.id.pointLinearLayout)).getChildCount());
		for (String url : urls) {
			assertNotNull(page.imagesCache.get(url));
		}
		ImageView shown = (ImageView) page.images_ga.getSelectedView();
		assertSame(page.imagesCache.get(urls.get(0)), ((BitmapDrawable) shown.getDrawable()).getBitmap());
	}

	@Test
	public void tilesOpenTheirScreens() {
		ManagerWorkPage page = start(ManagerWorkPage.class);
		touched(page, R.id.rlayout_management, Manager_management.class);
		assertEquals("manager", touched(page, R.id.rlayout_records, TransactionRecords.class).getStringExtra("worktype"));
		Intent collection = touched(page, R.id.rlayout_collection, Collection.class);
		assertEquals(1, collection.getIntExtra("type", 0));
		assertEquals("manager", collection.getStringExtra("worktype"));
		touch(page.findViewById(R.id.rlayout_notopen));
		assertEquals("暂未开通，敬请期待!", toast());
	}

	@Test
	public void logoutDialogCancelsOrSignsOutToLogin() {
		ManagerWorkPage page = start(ManagerWorkPage.class);
		click(page, R.id.title_bar_button2);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("取消", dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		idle();
		assertFalse(dialog.isShowing());
		assertFalse(page.isFinishing());

		click(page, R.id.title_bar_button2);
		dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("确定", dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		next(ManagerLogin.class);
		assertTrue(page.isFinishing());
	}
}
