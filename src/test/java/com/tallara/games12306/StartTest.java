/*
 * Robolectric test that starts StartAct with a launcher intent and checks that the splash image
 * spans the full screen height. It then advances the main looper two seconds and expects StartAct
 * to have started MainAct and finished. MainAct, built from that same intent, must hold a
 * DownLoadProgressbar and show the initial loading text.
 */
package com.tallara.games12306;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.common.utils.DownLoadProgressbar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/** Starts the app as the launcher does: StartAct's splash, then MainAct. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
	@Test
	public void launcherShowsSplashThenOpensMainAct() {
		StartAct start = Robolectric.buildActivity(StartAct.class, new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup().get();
		ViewGroup root = (ViewGroup) ((ViewGroup) start.findViewById(android.R.id.content)).getChildAt(0);
		ImageView splash = (ImageView) root.getChildAt(0);
		// The splash is the first child of the content root, and its layout height in pixels must
		// equal the display height.
		assertEquals(start.getResources().getDisplayMetrics().heightPixels, splash.getLayoutParams().height);

		ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
		// Two seconds of looper time covers the splash delay; the started intent is read from
		// StartAct's shadow.
		Intent next = shadowOf(start).getNextStartedActivity();
		assertEquals(MainAct.class.getName(), next.getComponent().getClassName());
		assertTrue(start.isFinishing());

		// Builds MainAct from the exact intent StartAct sent.
		MainAct main = Robolectric.buildActivity(MainAct.class, next).setup().get();
		assertTrue(main.findViewById(R.id.dp_game_progress) instanceof DownLoadProgressbar);
		assertEquals("资源加载中", ((TextView) main.findViewById(R.id.tv_percent)).getText().toString());
	}
}
