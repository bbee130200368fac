/*
 * Robolectric tests of the download branches that a dbtopen link opens in MainAct: the mobile-data
 * prompt and the exit with no network, local-then-net fallback and the retry dialog, the 30-second
 * timeout, a corrupt archive, and an extraction cut short by an exit. Each test serves files from
 * TestSupport's local HTTP server, sets a Wi-Fi network, and installs ExitTrap, so System.exit
 * shows up in exit.status instead of ending the JVM; tearDown removes the trap again.
 */
package com.tallara.games12306;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.widget.TextView;

import com.obvivex.traingames.game2app.GameUtils;
import com.obvivex.traingames.game2app.ZipExtractorTask;
import com.weltaria.common.UserApp;
import com.weltaria.common.login.UserInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/** The branches of the resource download, each from a dbtopen link as MainAct joins GameUtils. */
@RunWith(RobolectricTestRunner.class)
public class DownloadBranchesTest {
	/**
	 * Requested under both localUrl and netUrl. Its "110" folder matches the value OpenGameTest
	 * expects to be stored under the game's key after a success.
	 */
	private static final String ZIP = "110/res-doudizhu.zip";
	private String base;
	private TestSupport.ExitTrap exit;

	@Before
	public void setUp() throws Exception {
		base = TestSupport.serve();
		TestSupport.network(ConnectivityManager.TYPE_WIFI);
		exit = TestSupport.ExitTrap.install();
	}

	@After
	public void tearDown() {
		// Removes ExitTrap so later tests run without it.
		System.setSecurityManager(null);
	}

	private MainAct open() {
		// appVersion 0, isForce false, and both URLs pointing at the test server, so the request
		// path shows which URL was tried.
		return Robolectric.buildActivity(MainAct.class, TestSupport.link("doudizhu", 0, false, base + "local/", base + "net/")).setup().get();
	}

	@Test
	public void mobileNetworkAsksFirstAndNoNetworkExits() throws Exception {
		TestSupport.files.put("/local/" + ZIP, TestSupport.resourceZip("res-doudizhu"));
		TestSupport.network(ConnectivityManager.TYPE_MOBILE);
		open();
		// On mobile data the app asks before any request, which the empty request list confirms.
		assertEquals("您当前正在使用手机流量下载资源，是否继续？", TestSupport.dialogMessage());
		assertTrue(TestSupport.requests.isEmpty());
		TestSupport.click(DialogInterface.BUTTON_POSITIVE); // 继续下载
		assertTrue(TestSupport.idleUntil(() -> "doudizhu".equals(TestSupport.startedGame())));

		// Without this, the second open would reuse the extracted resources and never reach the
		// prompt.
		UserApp.setSharePrefParamValue(UserApp.curApp(), "doudizhu", "0"); // resources out of date again
		open();
		TestSupport.click(DialogInterface.BUTTON_NEGATIVE); // 取消
		// Cancelling the prompt ends the process with status 1.
		assertTrue(TestSupport.idleUntil(() -> exit.status != null));
		assertEquals(1, (int) exit.status);

		exit.status = null;
		// -1 removes the active network.
		TestSupport.network(-1);
		open();
		ShadowLooper.idleMainLooper();
		assertEquals("网络异常，请检查网络后再试.", ShadowToast.getTextOfLatestToast());
		// The no-network toast appears at once, but the exit is still pending after one idle pass
		// and comes only on a later pass.
		assertNull(exit.status);
		assertTrue(TestSupport.idleUntil(() -> exit.status != null));
	}

	@Test
	public void failedUrlsFallBackThenAskToRetryOrExit() throws Exception {
		open();
		assertTrue(TestSupport.idleUntil(() -> "游戏加载失败，是否重新加载?".equals(TestSupport.dialogMessage())));
		// With nothing served every request gets a 404, and the app tries local then net, twice,
		// before asking.
		assertEquals(Arrays.asList("/local/" + ZIP, "/net/" + ZIP, "/local/" + ZIP, "/net/" + ZIP), TestSupport.requests);

		// The zip is served before continuing, so the retry succeeds from the local URL.
		TestSupport.files.put("/local/" + ZIP, TestSupport.resourceZip("res-doudizhu"));
		TestSupport.click(DialogInterface.BUTTON_POSITIVE); // 继续
		assertTrue(TestSupport.idleUntil(() -> "doudizhu".equals(TestSupport.startedGame())));

		TestSupport.files.clear();
		// Clearing the served files and the stored version makes this open fail the same way, so
		// the negative button can be checked.
		UserApp.setSharePrefParamValue(UserApp.curApp(), "doudizhu", "0");
		open();
		assertTrue(TestSupport.idleUntil(() -> "游戏加载失败，是否重新加载?".equals(TestSupport.dialogMessage())));
		TestSupport.click(DialogInterface.BUTTON_NEGATIVE); // 退出
		assertTrue(TestSupport.idleUntil(() -> exit.status != null));
	}

	@Test
	public void noSuccessIn30sAsksAndDownloadsAgain() throws Exception {
		TestSupport.files.put("/local/" + ZIP, TestSupport.resourceZip("res-doudizhu"));
		CountDownLatch held = new CountDownLatch(1);
		// The server blocks the first request on this latch, so no download finishes.
		TestSupport.hold = held;
		MainAct act = open();
		TestSupport.idleUntil(() -> !TestSupport.requests.isEmpty());
		// Moving the main looper clock 31 seconds passes the 30-second limit, and the timeout text
		// appears both in tv_percent and in a dialog.
		ShadowLooper.idleMainLooper(31, TimeUnit.SECONDS);
		assertEquals("资源下载超时", ((TextView) act.findViewById(R.id.tv_percent)).getText().toString());
		assertEquals("资源下载超时", TestSupport.dialogMessage());

		TestSupport.click(DialogInterface.BUTTON_POSITIVE); // 继续
		assertTrue(TestSupport.idleUntil(() -> "doudizhu".equals(TestSupport.startedGame())));
		// The second request is answered at once, because the server cleared hold on the first
		// one. The first request stays blocked.
		assertEquals(2, TestSupport.requests.size());
		// Releases the blocked server thread.
		held.countDown();
	}

	@Test
	public void corruptZipIsRemovedAndUnzippedAgain() throws Exception {
		byte[] zip = TestSupport.resourceZip("res-doudizhu");
		byte[] corrupt = zip.clone();
		String entry = "res-doudizhu/data.bin";
		// The name's first occurrence is in data.bin's local header, ahead of its compressed data,
		// rather than in the central directory at the end.
		corrupt[new String(zip, StandardCharsets.ISO_8859_1).indexOf(entry) + entry.length()] = 7; // invalid deflate block
		TestSupport.files.put("/local/" + ZIP, corrupt);
		MainAct act = open();
		assertTrue(TestSupport.idleUntil(() -> "解压失败，是否重新解压？".equals(TestSupport.dialogMessage())));
		// The failed extraction's partial folder must be gone before the retry dialog shows.
		assertFalse(new File(act.getFilesDir(), "res-doudizhu").exists());

		// Puts a valid archive where the app keeps downloads, named by ZIP's last segment, so the
		// retry has something to extract.
		Files.write(new File(act.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "res-doudizhu.zip").toPath(), zip);
		TestSupport.click(DialogInterface.BUTTON_POSITIVE); // 继续
		assertTrue(TestSupport.idleUntil(() -> "doudizhu".equals(TestSupport.startedGame())));
		assertTrue(new File(act.getFilesDir(), "res-doudizhu/gamesuccess").exists());
	}

	@Test
	public void unzipCutShortByExitIsRedoneByNextGameUtils() throws Exception {
		// Fakes an extraction cut off mid-way: the archive sits in the cache folder, and
		// ZipExtractorTask's fields say it is being unzipped.
		File zip = new File(UserApp.curApp().getCacheDir(), "res-doudizhu.zip");
		Files.write(zip.toPath(), TestSupport.resourceZip("res-doudizhu"));
		ZipExtractorTask.getInstance().mInput = zip;
		ZipExtractorTask.getInstance().isUnzip = true;
		try {
			// The test app's doAppExit is expected to call System.exit(1); ExitTrap throws
			// SecurityException, which is caught here.
			UserApp.curApp().doAppExit();
		} catch (SecurityException expected) {
		}
		assertEquals(1, (int) exit.status);

		// A new GameUtils is expected to notice mInput and finish the extraction into the files
		// folder.
		new GameUtils("doudizhu", new UserInfo());
		File success = new File(UserApp.curApp().getFilesDir(), "res-doudizhu/gamesuccess");
		assertTrue(TestSupport.idleUntil(success::exists));
	}
}
