/*
 * Tests the manager work page: its gallery of the images that GetPicture lists, what destroying
 * the page stops, its tiles and its logout dialog. touched touches one tile and checks which
 * activity the next started intent names. The tests read package-visible page fields, and private
 * ones by reflection, to see state the screen doesn't show.
 */
package com.galrerel.ui.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.util.ReflectionHelpers;

import com.galrerel.AppTest;
import com.galrerel.R;
import com.galrerel.base.BaseApp;
import com.galrerel.ui.Collection;
import com.galrerel.ui.TransactionRecords;
import com.galrerel.util.ViewUtil;

public class ManagerWorkPageTest extends AppTest {

	static Intent touched(ManagerWorkPage page, int tile, Class<?> opened) {
		touch(page.findViewById(tile));
		Intent intent = nextIntent();
		assertEquals(opened.getName(), intent.getComponent().getClassName());
		return intent;
	}

	@Test
	public void galleryShowsTheServersImagesWithOneDotEach() throws Exception {
		// The expected list comes straight from the server, and more than one image is needed to
		// tell positions apart.
		JSONArray listed = new JSONObject(post("GetPicture", "")).getJSONArray("picPathList");
		List<String> urls = new ArrayList<String>();
		for (int i = 0; i < listed.length(); i++) {
			urls.add(listed.getString(i));
		}
		assertTrue(urls.size() > 1);
		ManagerWorkPage page = signInManager(PASSWORD);
		// Images load in the background, so the test waits until every listed URL is cached.
		waitUntil(() -> page.imagesCache.keySet().containsAll(urls));
		assertEquals(urls, ManagerWorkPage.urls);
		// One indicator dot per image.
		assertEquals(urls.size(), ((LinearLayout) page.findViewById(R.id.pointLinearLayout)).getChildCount());
		for (String url : urls) {
			assertNotNull(page.imagesCache.get(url));
		}
		ImageView shown = (ImageView) page.images_ga.getSelectedView();
		// The selected view holds the cached bitmap itself, not a copy.
		assertSame(page.imagesCache.get(urls.get(0)), ((BitmapDrawable) shown.getDrawable()).getBitmap());

		// a recycled row shows its new position's image
		View first = page.imageAdapter.getView(0, null, page.images_ga);
		page.imageAdapter.getView(1, null, page.images_ga);
		// Passing first as convertView makes the adapter reuse it, so it must now show position
		// 1's bitmap rather than keep position 0's.
		page.imageAdapter.getView(1, first, page.images_ga);
		ImageView recycled = first.findViewById(R.id.item_manager_image);
		assertSame(page.imagesCache.get(urls.get(1)), ((BitmapDrawable) recycled.getDrawable()).getBitmap());

		// a picture scaled to the view's width is scaled once
		ImageView view = new ImageView(page);
		// A 20-pixel-wide view and a 10-pixel bitmap, so the bitmap has to be scaled to fit.
		view.layout(0, 0, 20, 20);
		ViewUtil.ImageViewBitMapMax(view, Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888));
		view.getViewTreeObserver().dispatchOnPreDraw();
		Drawable scaled = view.getDrawable();
		view.getViewTreeObserver().dispatchOnPreDraw();
		assertSame(scaled, view.getDrawable());
	}

	@Test
	public void aDestroyedPageEndsItsThreadsAndTheNextOneBuildsItsOwnTitleBar() throws Exception {
		// setup runs create through resume, so the gallery thread and timer are running before the
		// page is torn down.
		ActivityController<ManagerWorkPage> controller = Robolectric.buildActivity(ManagerWorkPage.class).setup();
		ManagerWorkPage page = controller.get();
		// Read before destroy so the thread can still be joined afterwards.
		Thread gallery = ReflectionHelpers.getField(page, "galleryThread");
		controller.pause().stop().destroy();
		// Waits up to five seconds; a thread still alive after that means destroy didn't end it.
		gallery.join(5000);
		assertFalse(gallery.isAlive());
		// Timer.schedule throws IllegalStateException for a new task once the timer is cancelled
		// or its thread has ended, so this shows destroy stopped it.
		assertThrows(IllegalStateException.class, () -> page.timer.schedule(new TimerTask() {
			@Override
			public void run() {
			}
		}, 1));
		// The destroyed page must also be gone from BaseApp's activities list.
		assertFalse(((List<?>) ReflectionHelpers.getField(BaseApp.getInstance(), "activities")).contains(page));

		ManagerWorkPage next = start(ManagerWorkPage.class);
		// The new title bar belongs to the new page, not to one built for the destroyed page.
		assertSame(next, next.findViewById(R.id.title_bar_title).getContext());
	}

	@Test
	public void tilesOpenTheirScreens() {
		ManagerWorkPage page = start(ManagerWorkPage.class);
		touched(page, R.id.rlayout_management, Manager_management.class);
		assertEquals("manager", touched(page, R.id.rlayout_records, TransactionRecords.class).getStringExtra("worktype"));
		Intent collection = touched(page, R.id.rlayout_collection, Collection.class);
		// Compared against a default of 0, so a missing extra fails.
		assertEquals(1, collection.getIntExtra("type", 0));
		assertEquals("manager", collection.getStringExtra("worktype"));
		touch(page.findViewById(R.id.rlayout_notopen));
		assertEquals("暂未开通，敬请期待!", toast());
	}

	@Test
	public void logoutDialogCancelsOrSignsOutToLogin() {
		ManagerWorkPage page = start(ManagerWorkPage.class);
		// title_bar_button2 opens the logout dialog: cancel closes it and leaves the page open,
		// and confirm goes to login and finishes the page.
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
