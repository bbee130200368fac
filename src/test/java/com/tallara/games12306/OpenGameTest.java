/*
 * Robolectric tests of the normal dbtopen path: download from the local URL, status and progress
 * texts, extraction into the files folder, saving the user and the game's resource version, then
 * starting GameAct. Other tests check that leaving and returning during a download makes no second
 * request, that games sharing a zip reuse it with nothing served, and that a link without msg
 * starts nothing. setUp starts a fresh server, which also clears the files, requests and recorded
 * starts, and sets Wi-Fi so no mobile-data prompt appears.
 */
package com.tallara.games12306;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.net.ConnectivityManager;
import android.os.Environment;
import android.widget.TextView;

import com.weltaria.common.UserApp;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.util.List;
import java.util.concurrent.CountDownLatch;

@RunWith(RobolectricTestRunner.class)
public class OpenGameTest {
	private String base;

	@Before
	public void setUp() throws Exception {
		base = TestSupport.serve();
		TestSupport.network(ConnectivityManager.TYPE_WIFI);
	}

	private MainAct open(String game) {
		// appVersion 0, isForce false, and both URLs on the test server.
		return Robolectric.buildActivity(MainAct.class, TestSupport.link(game, 0, false, base + "local/", base + "net/")).setup().get();
	}

	@Test
	public void linkDownloadsUnzipsAndStartsGame() throws Exception {
		TestSupport.files.put("/local/110/res-doudizhu.zip", TestSupport.resourceZip("res-doudizhu"));
		ActivityController<MainAct> controller = Robolectric.buildActivity(MainAct.class, TestSupport.link("doudizhu", 0, false, base + "local/", base + "net/")).create();
		MainAct act = controller.get();
		TextView text = act.findViewById(R.id.tv_percent);
		// The activity is only created at this point, so the watcher is in place before start and
		// resume and records every later text.
		List<String> texts = TestSupport.watch(text);
		controller.start().resume();
		File zip = new File(act.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "res-doudizhu.zip");

		// The downloaded zip must also be gone, so the wait covers cleanup after extraction.
		assertTrue(TestSupport.idleUntil(() -> "doudizhu".equals(TestSupport.startedGame()) && !zip.exists()));
		// Progress texts end with a percentage such as "37.5%", and resourceZip's 64 KB entry lets
		// at least one show.
		assertTrue(texts.toString(), texts.stream().anyMatch(t -> t.matches("资源加载中[0-9.]+%")));
		assertTrue(texts.contains("资源加载完成，正在解压。"));
		assertEquals("资源解压完成，即将进入游戏。", text.getText().toString());
		assertTrue(new File(act.getFilesDir(), "res-doudizhu/gamesuccess").exists());
		// "110" under the game key and the link's nick extra show that the version and the user
		// were both saved.
		assertEquals("110", UserApp.getSharePrefParamValue(act, "doudizhu", null));
		assertEquals("nick1", UserApp.getSharePrefParamValue(act, "nickName", null));
	}

	@Test
	public void leavingAndReturningDuringTheDownloadDoesNotStartItAgain() throws Exception {
		TestSupport.files.put("/local/110/res-doudizhu.zip", TestSupport.resourceZip("res-doudizhu"));
		CountDownLatch held = new CountDownLatch(1);
		TestSupport.hold = held;
		ActivityController<MainAct> controller = Robolectric.buildActivity(MainAct.class, TestSupport.link("doudizhu", 0, false, base + "local/", base + "net/")).setup();
		assertTrue(TestSupport.idleUntil(() -> !TestSupport.requests.isEmpty()));
		// hold blocks the first request while the activity goes through pause, stop, restart,
		// start and resume; only one request may reach the server.
		controller.pause().stop().restart().start().resume();
		held.countDown();
		assertTrue(TestSupport.idleUntil(() -> "doudizhu".equals(TestSupport.startedGame())));
		assertEquals(1, TestSupport.requests.size());
	}

	@Test
	public void downloadedResourcesAreReusedAndShared() throws Exception {
		TestSupport.files.put("/local/110/res-fangkuai.zip", TestSupport.resourceZip("res-fangkuai"));
		MainAct first = open("dragblock");
		assertTrue(TestSupport.idleUntil(() -> "dragblock".equals(TestSupport.startedGame())));
		// dragblock downloads res-fangkuai, and the test expects the version to be recorded under
		// hexjigsaw too, since the two share that zip.
		assertEquals("110", UserApp.getSharePrefParamValue(first, "hexjigsaw", null));

		// With nothing served, both games still have to start from the extracted folder, which
		// shows that neither downloads again.
		TestSupport.files.clear(); // a download now would fail
		for (String game : new String[] {"dragblock", "hexjigsaw"}) {
			TestSupport.started().clear();
			open(game);
			TestSupport.idleUntil(() -> TestSupport.startedGame() != null);
			assertEquals(game, TestSupport.startedGame());
		}
		TestSupport.started().clear();
		open(null);
		// A link without msg is expected to start no GameAct.
		assertNull("a link without msg opens nothing", TestSupport.startedGame());
	}
}
