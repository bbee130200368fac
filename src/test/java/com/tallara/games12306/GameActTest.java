/*
 * Robolectric tests of GameAct's start parameter, the exit dialog in GameAct and MainAct,
 * GameConfig's network flags after broadcasts, and the app's HTTP request queue. launch clears the
 * recorded starts, calls CommentFunction.launcherGame from a MainAct and returns the intent it
 * produced, which a test then feeds to GameAct. The exit checks install ExitTrap, so System.exit
 * leaves a status instead of ending the JVM, and tearDown removes it.
 */
package com.tallara.games12306;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;

import com.android.volley.toolbox.StringRequest;
import com.obvivex.traingames.game2app.CommentFunction;
import com.obvivex.traingames.game2app.Game;
import com.obvivex.traingames.game2app.GameConfig;
import com.weltaria.common.login.UserInfo;
import com.weltaria.game.GameActHelper;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.atomic.AtomicReference;

/** The game screen, leaving the app, and the network state. */
@RunWith(RobolectricTestRunner.class)
public class GameActTest {
	@After
	public void tearDown() {
		System.setSecurityManager(null);
	}

	private MainAct main() {
		return Robolectric.buildActivity(MainAct.class).setup().get();
	}

	private Intent launch(MainAct main, Game game) {
		TestSupport.started().clear();
		CommentFunction.launcherGame(main, game, new UserInfo());
		// runOnUiThread runs the launch at once because the test is already on the main thread, so
		// the intent is recorded by now.
		return TestSupport.started().get(0);
	}

	@Test
	public void gameActKeepsTheGameIdItWasStartedWith() {
		MainAct main = main();
		ActivityController<GameAct> game = Robolectric.buildActivity(GameAct.class, launch(main, Game.Xiangqi)).setup();
		// The parameter must follow the "msg" extra both at creation and when a later intent
		// arrives through newIntent.
		assertEquals("xiangqi", GameActHelper.getGlobeIntent());
		game.newIntent(launch(main, Game.Wuziqi));
		assertEquals("wuziqi", GameActHelper.getGlobeIntent());
	}

	@Test
	public void exitDialogLeavesTheAppOnlyWhenConfirmed() {
		MainAct main = main();
		GameAct game = Robolectric.buildActivity(GameAct.class, launch(main, Game.Xiangqi)).setup().get();
		TestSupport.ExitTrap exit = TestSupport.ExitTrap.install();

		game.onBackPressed();
		assertEquals("确定要退出游戏吗？", TestSupport.dialogMessage());
		TestSupport.click(DialogInterface.BUTTON_NEGATIVE);
		// Cancelling finishes neither activity and causes no exit.
		assertFalse(game.isFinishing() || main.isFinishing());
		assertNull(exit.status);

		game.showExitGame();
		TestSupport.click(DialogInterface.BUTTON_POSITIVE);
		// Confirming from showExitGame also finishes MainAct and exits with status 1, so leaving
		// the game leaves the app.
		assertTrue(main.isFinishing());
		assertEquals(1, (int) exit.status);

		exit.status = null;
		try {
			// finishAct on a new GameAct also reaches System.exit(1); ExitTrap's SecurityException
			// is caught here.
			Robolectric.buildActivity(GameAct.class, launch(main(), Game.Xiangqi)).setup().get().finishAct();
		} catch (SecurityException expected) {
		}
		assertEquals(1, (int) exit.status);

		main = main();
		main.onBackPressed();
		// MainAct's own back press shows the same question.
		assertEquals("确定要退出游戏吗？", TestSupport.dialogMessage());
	}

	@Test
	public void networkChangesUpdateGameConfig() {
		main();
		Context app = RuntimeEnvironment.getApplication();
		WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
		GameConfig config = GameConfig.getInstance();

		wifi.setWifiEnabled(true);
		TestSupport.network(ConnectivityManager.TYPE_WIFI);
		// Each step sets the Wi-Fi switch and the active network, sends a broadcast, and idles the
		// looper so the receiver runs before the checks.
		app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		ShadowLooper.idleMainLooper();
		assertTrue(config.isConnected() && config.isWifi() && !config.isMobile() && config.isEnablaWifi());

		wifi.setWifiEnabled(false);
		TestSupport.network(ConnectivityManager.TYPE_MOBILE);
		// The Wi-Fi state action must also reach the receiver. Here it records mobile data with
		// Wi-Fi switched off.
		app.sendBroadcast(new Intent(WifiManager.WIFI_STATE_CHANGED_ACTION));
		ShadowLooper.idleMainLooper();
		assertTrue(config.isConnected() && !config.isWifi() && config.isMobile() && !config.isEnablaWifi());

		TestSupport.network(-1);
		app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		ShadowLooper.idleMainLooper();
		// With no network, connected and mobile both clear.
		assertFalse(config.isConnected() || config.isMobile());
	}

	@Test
	public void requestQueueFetchesOverHttp() throws Exception {
		String base = TestSupport.serve();
		TestSupport.files.put("/hello", "hi".getBytes());
		AtomicReference<String> answer = new AtomicReference<>();
		// The error branch stores the error's text, so a failure shows up in the assertion instead
		// of as a wait timing out.
		GameApp.getInstance().getRequestQueue().add(new StringRequest(base + "hello", answer::set, error -> answer.set(error.toString())));
		TestSupport.idleUntil(() -> answer.get() != null);
		assertEquals("hi", answer.get());
	}
}
