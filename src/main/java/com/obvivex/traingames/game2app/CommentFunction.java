/*
 * Static helpers for the game launcher: they turn a dbtopen link's query into a map, store the
 * user's id, nickname and icon in UserApp's preferences, start GameAct with a game id, show
 * two-button dialogs on the UI thread, report the connected network type, delete folders
 * recursively, and install a stored apk when it is new enough. The launch and dialog helpers cast
 * the Context to Activity, so callers must pass an Activity. isWiFi, isMobile and
 * NetworkConnectChangedReceiver all go through getDeviceNetWork, which reads the active network
 * again on each call.
 */
package com.obvivex.traingames.game2app;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;

import com.tallara.games12306.GameAct;
import com.weltaria.common.BaseActivityHelper;
import com.weltaria.common.UserApp;
import com.weltaria.common.login.UserInfo;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * 公共方法：启动参数解析、用户信息、对话框、网络状态、文件及安装
 */
public class CommentFunction {
	private static final String TAG = "com.weltaria.common.UserApp GameUtils";

	/** dbtopen 链接的参数 */
	public static Map<String, Object> getUrlParams(String url) {
		// Each query name maps to getQueryParameter(name), which is the first decoded value when a
		// name repeats, so "msg=a&msg=b" gives "a". A link with no query gives an empty map.
		Uri uri = Uri.parse(url);
		Map<String, Object> params = new HashMap<String, Object>();
		for (String name : uri.getQueryParameterNames()) {
			params.put(name, uri.getQueryParameter(name));
		}
		return params;
	}

	/**
	 * userInfo must not be null. Each field is written through setSharePrefParamValue into the
	 * shared "user_app" preferences file, where the tests read "nickName" back.
	 */
	public static void saveUserInfo(Context ctx, UserInfo userInfo) {
		UserApp.setSharePrefParamValue(ctx, "userId", userInfo.userId);
		UserApp.setSharePrefParamValue(ctx, "nickName", userInfo.nickName);
		UserApp.setSharePrefParamValue(ctx, "icon", userInfo.icon);
	}

	/** 进入游戏界面，extra msg 为游戏 id */
	public static void launcherGame(final Context ctx, final Game game, UserInfo userInfo) {
		((Activity) ctx).runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// runOnUiThread lets worker threads call this. The game id travels as the "msg"
				// extra, which GameActTest expects GameActHelper.getGlobeIntent to report once
				// GameAct starts.
				Intent intent = new Intent(ctx, GameAct.class);
				intent.putExtra("msg", game.id);
				ctx.startActivity(intent);
			}
		});
	}

	/** 在主线程显示对话框，可在任意线程调用 */
	public static void showDialog(final Context ctx, final String title, final String msg, final String cancelText,
			final String confirmText, final DialogDelegate delegate) {
		((Activity) ctx).runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// setCancelable(false) stops back presses and outside taps from dismissing the
				// dialog, so the flow goes on only through a button. Negative calls the delegate's
				// onCancle and positive calls onConFrim.
				new AlertDialog.Builder(ctx).setTitle(title).setMessage(msg).setCancelable(false)
						.setNegativeButton(cancelText, new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								delegate.onCancle(dialog, which);
							}
						}).setPositiveButton(confirmText, new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								delegate.onConFrim(dialog, which);
							}
						}).show();
			}
		});
	}

	public static void showExitDialog(final Activity act) {
		// Confirming finishes only the given Activity; cancelling does nothing.
		showDialog(act, "退出游戏", "确定要退出游戏吗？", "取消", "退出", new DialogDelegate() {
			@Override
			public void onConFrim(DialogInterface dialog, int which) {
				finishAct(act);
			}

			@Override
			public void onCancle(DialogInterface dialog, int which) {
			}
		});
	}

	public static void finishAct(Activity act) {
		act.finish();
	}

	private static NetworkInfo activeNetwork(Context ctx) {
		ConnectivityManager cm = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		// Returns null both when there is no active network and when one exists but is not
		// connected, so callers treat the two cases alike.
		return info != null && info.isConnected() ? info : null;
	}

	public static boolean isWiFi(Context ctx) {
		return "wifi".equals(getDeviceNetWork(ctx));
	}

	public static boolean isMobile(Context ctx) {
		return "mobile".equals(getDeviceNetWork(ctx));
	}

	/** 当前网络："wifi"、"mobile"、"other"，无网络为 "none" */
	public static String getDeviceNetWork(Context ctx) {
		NetworkInfo info = activeNetwork(ctx);
		if (info == null) {
			return "none";
		}
		// Connected types other than Wi-Fi and mobile, such as Ethernet, give "other". Then isWiFi
		// and isMobile are both false, but the receiver still counts the device as connected.
		switch (info.getType()) {
		case ConnectivityManager.TYPE_WIFI:
			return "wifi";
		case ConnectivityManager.TYPE_MOBILE:
			return "mobile";
		default:
			return "other";
		}
	}

	public static void deleteDirWihtFile(File dir) {
		// Children are deleted before their folder, because File.delete fails on a non-empty
		// directory. For a plain file listFiles returns null, so the call just deletes that file.
		// Delete results are ignored.
		File[] files = dir.listFiles();
		if (files != null) {
			for (File file : files) {
				deleteDirWihtFile(file);
			}
		}
		dir.delete();
	}

	public static void trackFailedMsg2Umeng(Context ctx, String code) {
		// Sends the code as the "game_load_failed" event; BaseActivityHelper.onEvent only logs it.
		BaseActivityHelper.onEvent(ctx, "game_load_failed", code);
	}

	/**
	 * 是否需要下载 App：下载目录中已有该 apk 且版本不低于 appVersion 时，直接安装并返回 false
	 */
	public static boolean complateVersion(Context ctx, String url, int appVersion) {
		// The apk is looked up in the app's external Downloads folder under the URL's last path
		// segment, so ".../apps/game.apk" becomes "game.apk".
		File apk = new File(ctx.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), Uri.parse(url).getLastPathSegment());
		if (apk.exists()) {
			// getPackageArchiveInfo gives null for an archive it cannot parse, which falls through
			// to returning true. Example: with appVersion 12, a stored versionCode of 12 installs
			// it and returns false, while 11 returns true.
			PackageInfo info = ctx.getPackageManager().getPackageArchiveInfo(apk.getAbsolutePath(), 0);
			if (info != null && info.versionCode >= appVersion) {
				installApk(ctx, apk.getAbsolutePath());
				return false;
			}
		}
		return true;
	}

	public static void installApk(Context ctx, String path) {
		UserApp.LogD(TAG, "安装:" + path);
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(new File(path)), "application/vnd.android.package-archive");
		// NEW_TASK lets the installer start from a non-Activity context.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		ctx.startActivity(intent);
	}
}
