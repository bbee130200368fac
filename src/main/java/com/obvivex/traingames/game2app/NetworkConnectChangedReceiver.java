/*
 * Broadcast receiver that, on each broadcast it gets, reads the network again through
 * CommentFunction and writes the Wi-Fi, mobile and connected flags into the GameConfig singleton.
 * It also writes whether Wi-Fi is switched on.
 */
package com.obvivex.traingames.game2app;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;

/**
 * 网络状态变化时更新 GameConfig
 */
public class NetworkConnectChangedReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		GameConfig config = GameConfig.getInstance();
		config.setWifi(CommentFunction.isWiFi(context));
		config.setMobile(CommentFunction.isMobile(context));
		config.setConnected(!"none".equals(CommentFunction.getDeviceNetWork(context)));
		// Enabled is separate from connected: GameActTest switches Wi-Fi off while mobile data
		// stays connected and expects both flags to match.
		WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
		config.setEnablaWifi(wifi.isWifiEnabled());
	}
}
