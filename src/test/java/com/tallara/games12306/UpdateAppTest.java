/*
 * Drives MainAct through its app-update flow under Robolectric, with TestSupport serving the files
 * put into TestSupport.files at the base url and keeping the requested paths in order. Each test
 * builds the activity from a link that names a game, a force flag and two base urls, one ending in
 * local/ and one in net/. It then clicks dialog buttons and waits until an installer intent, a
 * started game or a trapped exit status appears. Shared state in TestSupport (served files,
 * requests, started intents) is read only after those waits.
 */
package com.tallara.games12306;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.Arrays;
import java.util.List;

/** A link whose appVersion is above the manifest's versionCode (1). */
@RunWith(RobolectricTestRunner.class)
public class UpdateAppTest {
	/**
	 * File name the app asks for under both the local/ and net/ bases and saves into the external
	 * downloads folder, as the first test checks.
	 */
	private static final String APK = "traingames_tallara.apk";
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
		// Clears the JVM security manager after each test, so one set while the test ran does not
		// stay in force for later tests.
		System.setSecurityManager(null);
	}

	private MainAct open(boolean isForce) {
		MainAct act = Robolectric.buildActivity(MainAct.class, TestSupport.link("doudizhu", 2, isForce, base + "local/", base + "net/")).setup().get();
		// The dialog must already be up when setup returns, since callers click its buttons next
		// without idling first.
		assertEquals("发现新版本，赶紧体验吧。", TestSupport.dialogMessage());
		return act;
	}

	@Test
	public void updateDownloadsTheApkFromNetUrlWhenLocalFailsAndStartsTheInstaller() throws Exception {
		// Only the net/ copy exists, so the local/ request fails and the app must fall back to
		// net/, which the request order checked below shows.
		TestSupport.files.put("/net/" + APK, TestSupport.resourceZip("apk"));
		MainAct act = open(false);
		// Texts gathered from the progress view; a passing run must have shown at least one like
		// 游戏更新中37.5%, not only the final message.
		List<String> texts = TestSupport.watch(act.findViewById(R.id.tv_percent));
		TestSupport.click(DialogInterface.BUTTON_POSITIVE); // 立即体验
		assertTrue(TestSupport.idleUntil(() -> !TestSupport.started().isEmpty()));

		Intent installer = TestSupport.started().get(0);
		assertEquals(Intent.ACTION_VIEW, installer.getAction());
		assertEquals("application/vnd.android.package-archive", installer.getType());
		File apk = new File(act.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), APK);
		assertEquals(apk.getAbsolutePath(), installer.getData().getPath());
		// Equal length with the served bytes shows the whole file was saved before the installer
		// was started.
		assertEquals(TestSupport.files.get("/net/" + APK).length, apk.length());
		assertEquals(Arrays.asList("/local/" + APK, "/net/" + APK), TestSupport.requests);
		assertTrue(texts.toString(), texts.stream().anyMatch(t -> t.matches("游戏更新中[0-9.]+%")));
		assertEquals("游戏更新成功，即将安装App.", ((TextView) act.findViewById(R.id.tv_percent)).getText().toString());
	}

	@Test
	public void ignoringOrFailingTheUpdateExitsWhenForcedElseOpensTheGame() throws Exception {
		// First round: a forced update that is ignored must end in a trapped exit.
		open(true);
		TestSupport.click(DialogInterface.BUTTON_NEGATIVE); // 忽略
		assertTrue(TestSupport.idleUntil(() -> exit.status != null));

		// The trap keeps its last status, so it is reset before each further round to tell the
		// rounds apart.
		exit.status = null;
		open(true);
		TestSupport.click(DialogInterface.BUTTON_POSITIVE); // 立即体验, but no apk is served
		assertTrue(TestSupport.idleUntil(() -> exit.status != null));
		// Two requests: the apk was asked of both bases before the forced flow gave up and exited.
		assertEquals(2, TestSupport.requests.size());

		// The game's resource zip is served only for the unforced round, whose path goes on to
		// open the game once the update is ignored.
		TestSupport.files.put("/local/110/res-doudizhu.zip", TestSupport.resourceZip("res-doudizhu"));
		exit.status = null;
		open(false);
		TestSupport.click(DialogInterface.BUTTON_NEGATIVE); // 忽略
		assertTrue(TestSupport.idleUntil(() -> "doudizhu".equals(TestSupport.startedGame())));
		// Opening the game must not pass through an exit.
		assertNull(exit.status);
	}

	@Test
	public void decliningTheUpdateOnMobileDataExitsWhenForcedElseOpensTheGame() throws Exception {
		// On mobile data, accepting the update brings a second dialog asking whether to go on over
		// mobile data; its negative button is clicked in both rounds.
		TestSupport.network(ConnectivityManager.TYPE_MOBILE);
		for (boolean isForce : new boolean[] {true, false}) {
			open(isForce);
			TestSupport.click(DialogInterface.BUTTON_POSITIVE); // 立即体验
			assertEquals("您当前正在使用手机流量更新游戏，是否继续？", TestSupport.dialogMessage());
			TestSupport.click(DialogInterface.BUTTON_NEGATIVE); // 退出
		}
		// The trap is not reset between rounds, so the status 1 here may come from the forced
		// round; the unforced round goes on to the resource-download prompt checked next.
		assertEquals(1, (int) exit.status);
		assertEquals("您当前正在使用手机流量下载资源，是否继续？", TestSupport.dialogMessage());
		// Declining before any download means nothing was requested.
		assertTrue(TestSupport.requests.isEmpty());
	}

	@Test
	public void aGameThisVersionDoesNotKnowDownloadsTheAppUpdate() throws Exception {
		TestSupport.files.put("/local/" + APK, TestSupport.resourceZip("apk"));
		// No dialog click is made here: for a game this version does not know, the app update
		// starts on its own, and 0 is passed where the other tests pass 2.
		Robolectric.buildActivity(MainAct.class, TestSupport.link("newgame", 0, false, base + "local/", base + "net/")).setup();
		assertTrue(TestSupport.idleUntil(() -> !TestSupport.started().isEmpty()));
		assertEquals("application/vnd.android.package-archive", TestSupport.started().get(0).getType());
		// The local/ copy is served, so one request suffices and net/ is never tried.
		assertEquals(Arrays.asList("/local/" + APK), TestSupport.requests);
	}
}
