/*
 * Checks UpdateDialogAct built from intent extras: the release notes it shows, a showing count
 * kept in shared preferences across activity instances, and the installer it starts on OK.
 */
package com.weltaria.common.act;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.weltaria.common.R;
import com.weltaria.common.UserApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UpdateDialogActTest {
	private UpdateDialogAct show() {
		// The Java literal holds a backslash and an n, not a newline; the activity must turn it
		// into a real line break, as the next check expects.
		Intent intent = new Intent().putExtra("updateInfo", "新版本\\n修复问题").putExtra("verCode", 2).putExtra("appUrl", "/sdcard/new.apk");
		return Robolectric.buildActivity(UpdateDialogAct.class, intent).setup().get();
	}

	@Test
	public void showsTheNewsCountsAndInstallsOnOk() {
		UpdateDialogAct act = show();
		assertEquals("新版本\n修复问题", ((TextView) act.findViewById(R.id.umeng_update_content)).getText().toString());
		// The count is stored as a string and rises by one per showing: 1 now, 2 after the second
		// show.
		assertEquals("1", UserApp.getSharePrefParamValue(act, "update_dialog_count", null));
		// Cancel only finishes the activity; the count stays, which is why the next showing reads
		// 2.
		act.findViewById(R.id.umeng_update_id_cancel).performClick();
		assertTrue(act.isFinishing());

		act = show();
		assertEquals("2", UserApp.getSharePrefParamValue(act, "update_dialog_count", null));
		act.findViewById(R.id.umeng_update_id_ok).performClick();
		// OK resets the count to 0 and starts the installer for the appUrl path.
		assertEquals("0", UserApp.getSharePrefParamValue(act, "update_dialog_count", null));
		Intent installer = shadowOf(act).getNextStartedActivity();
		assertEquals("application/vnd.android.package-archive", installer.getType());
		assertEquals("/sdcard/new.apk", installer.getData().getPath());
		assertTrue(act.isFinishing());
	}
}
