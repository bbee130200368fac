package com.tallara.games12306;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.security.Permission;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;
import java.util.function.BooleanSupplier;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/** A local HTTP server, the network type, the dbtopen link, and a trap for System.exit. */
public final class TestSupport {
	/** Paths served by {@link #serve()}; a path that is not here answers 404. */
	public static final Map<String, byte[]> files = new ConcurrentHashMap<>();

	/** The paths asked for, in order. */
	static final List<String> requests = new CopyOnWriteArrayList<>();
	/** When set, the next request waits for it before it is answered. */
	static volatile CountDownLatch hold;

	public static String serve() throws IOException {
		files.clear();
		requests.clear();
		started().clear();
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.setExecutor(Executors.newCachedThreadPool());
		server.createContext("/", exchange -> {
			requests.add(exchange.getRequestURI().getPath());
			CountDownLatch wait = hold;
			hold = null;
			if (wait != null) {
				try {
					wait.await();
				} catch (InterruptedException e) {
					Thread.currentThread().interrupt();
				}
			}
			byte[] body = files.get(exchange.getRequestURI().getPath());
			exchange.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : body.length);
			if (body != null) {
				try (OutputStream out = exchange.getResponseBody()) {
					out.write(body);
				}
			}
			exchange.close();
		});
		server.start();
		return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
	}

	/** A resource zip: folder/gamesuccess and a 64 KB file, so that the download reports progress on its way. */
	static byte[] resourceZip(String folder) throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
			zip.putNextEntry(new ZipEntry(folder + "/gamesuccess"));
			zip.write("ok".getBytes());
			zip.putNextEntry(new ZipEntry(folder + "/data.bin"));
			byte[] data = new byte[64 * 1024];
			new Random(1).nextBytes(data);
			zip.write(data);
		}
		return bytes.toByteArray();
	}

	/** type: ConnectivityManager.TYPE_WIFI or TYPE_MOBILE; -1 for no network. */
	static void network(int type) {
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setActiveNetworkInfo(type < 0 ? null
				: ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, 0, true, NetworkInfo.State.CONNECTED));
	}

	static Intent link(String game, int appVersion, boolean isForce, String localUrl, String netUrl) {
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("dbtopen://open?" + (game == null ? "" : "msg=" + game + "&")
				+ "resVersion=0&appVersion=" + appVersion + "&isForce=" + isForce));
		intent.addCategory(Intent.CATEGORY_BROWSABLE);
		return intent.putExtra("uid", "u1").putExtra("nick", "nick1").putExtra("icon", "icon1")
				.putExtra("localUrl", localUrl).putExtra("netUrl", netUrl);
	}

	/** Runs the main looper, with the worker threads going on, until the condition holds (10 s at most). */
	static boolean idleUntil(BooleanSupplier condition) throws InterruptedException {
		long deadline = System.currentTimeMillis() + 10000;
		while (System.currentTimeMillis() < deadline) {
			try {
				ShadowLooper.idleMainLooper();
			} catch (SecurityException exit) {
				// the app called System.exit: ExitTrap has it
			}
			if (condition.getAsBoolean()) {
				return true;
			}
			Thread.sleep(20);
		}
		return false;
	}

	/** The texts that the view shows from now on. */
	static List<String> watch(TextView view) {
		List<String> texts = new ArrayList<>();
		view.addTextChangedListener(new TextWatcher() {
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
			public void onTextChanged(CharSequence s, int start, int before, int count) {}
			public void afterTextChanged(Editable s) { texts.add(s.toString()); }
		});
		return texts;
	}

	private static final List<Intent> started = new ArrayList<>();

	/** The activities that the app has started, oldest first, since the last clear(). */
	static List<Intent> started() {
		for (Intent intent; (intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
			started.add(intent);
		}
		return started;
	}

	/** The game id of the last GameAct started, or null. */
	static String startedGame() {
		String game = null;
		for (Intent intent : started()) {
			if (intent.getComponent() != null && GameAct.class.getName().equals(intent.getComponent().getClassName())) {
				game = intent.getStringExtra("msg");
			}
		}
		return game;
	}

	static AlertDialog dialog() {
		return (AlertDialog) ShadowAlertDialog.getLatestDialog();
	}

	static String dialogMessage() {
		AlertDialog dialog = dialog();
		return dialog == null || !dialog.isShowing() ? null : shadowOf(dialog).getMessage().toString();
	}

	static void click(int button) {
		AlertDialog dialog = dialog();
		try {
			dialog.getButton(button).performClick();
			ShadowLooper.idleMainLooper();
		} catch (SecurityException exit) {
			// the app called System.exit: ExitTrap has it
		}
		dialog.dismiss();
	}

	/** Refuses System.exit and keeps its status, so a test sees the exit without ending the JVM. */
	static final class ExitTrap extends SecurityManager {
		volatile Integer status;

		static ExitTrap install() {
			ExitTrap trap = new ExitTrap();
			System.setSecurityManager(trap);
			return trap;
		}

		@Override
		public void checkPermission(Permission permission) {
		}

		@Override
		public void checkExit(int status) {
			this.status = status;
			throw new SecurityException("System.exit(" + status + ")");
		}
	}
}
