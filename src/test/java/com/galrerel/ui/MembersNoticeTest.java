/*
 * Members shows its title and a shown title-bar button that finishes it. Notice shows the text
 * passed in its result extra, and a default text when it is started without one.
 */
package com.galrerel.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import com.galrerel.AppTest;
import com.galrerel.R;

public class MembersNoticeTest extends AppTest {

	@Test
	public void membersOpensWithTitleAndBackAndNoticeShowsItsResult() {
		Members members = start(Members.class);
		assertEquals("会员", text(members, R.id.title_bar_title));
		assertTrue(members.findViewById(R.id.title_bar_button1).isShown());
		click(members, R.id.title_bar_button1);
		assertTrue(members.isFinishing());

		Intent intent = new Intent(RuntimeEnvironment.getApplication(), Notice.class).putExtra("result", "明日盘点，暂停营业");
		Notice notice = start(Notice.class, intent);
		assertEquals("通知中心", text(notice, R.id.title_bar_title));
		assertEquals("明日盘点，暂停营业", text(notice, R.id.context_notice));
		// Without the result extra, Notice shows its default text.
		assertEquals("暂无通知", text(start(Notice.class), R.id.context_notice));
	}
}
