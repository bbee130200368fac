/*
 * Screen that takes a deep-link or extras intent and saves the user info it carries. It then asks
 * GameUtils to fetch or update game resources and starts the game through CommentFunction on
 * success. Progress and results come back as Handler messages that drive a progress bar and status
 * text, while a one-second self-repeating message counts download time and reports a timeout after
 * MAX_DOWN_TIME ticks. onStart opens each new intent object once, tracked by openedIntent, and
 * sends the exit message when there is no intent. Native libraries load on a background thread in
 * onCreate, and the receiver and handler are released in onDestroy.
 */
package com.tallara.games12306;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.TextView;

import com.common.utils.DownLoadProgressbar;
import com.obvivex.traingames.game2app.CommentFunction;
import com.obvivex.traingames.game2app.Game;
import com.obvivex.traingames.game2app.GameConfig;
import com.obvivex.traingames.game2app.GameResourcesDownloadDelegate;
import com.obvivex.traingames.game2app.GameUtils;
import com.obvivex.traingames.game2app.NetworkConnectChangedReceiver;
import com.weltaria.ad.AdsConstant;
import com.weltaria.ad.AdsManager;
import com.weltaria.common.UserApp;
import com.weltaria.common.login.UserInfo;
import com.weltaria.common.utils.TypeUtil;
import com.weltaria.game.GameActHelper;

import java.util.Map;

public class MainAct extends com.weltaria.common.MainAct{
	/**
	 * Handler message codes; only START, OPEN_FAILED and EXITAPP are sent within this class, while
	 * the others are not, and the handler itself is passed to gameUtils.openApp.
	 */
	public static final int MSG_WHAT_DOWNLOAD_START = 0;
	public static final int MAG_WHAT_DOWNLOADING = 1;
	public static final int MAG_WHAT_DOWNLOAD_SUCCESS = 2;
	public static final int MAG_WHAT_UNZIP_SUCCESS = 4;
	public static final int MAG_WHAT_OPEN_FAILED = 5;
	public static final int MAG_WHAT_EXITAPP = 6;
	public static final int MAG_WHAT_RETRY = 7;
	
	/**
	 * Format strings take the percent text built in the DOWNLOADING case, for example "12.35%".
	 */
	public static final String MSG_LOADING = "资源加载中%s";
	public static final String MSG_READY_DOWNLOAD = "资源加载中";
	public static final String MSG_APP_LOADING = "游戏更新中%s";
	
	public static final String MSG_DOWNLOAD_FAILED = "资源加载失败。";
	public static final String MSG_REOURCES_ERROR = "资源错乱。";
	public static final String MSG_DOWNLOAD_TIMEOUT = "资源下载超时";
	public static final String MSG_DOWNLOAD_BREAK = "资源加载被中断。";
	public static final String MSG_DOWNLOAD_SUCEESSS = "资源加载完成，正在解压。";
	public static final String MSG_UNZIP_SUCCESS = "资源解压完成，即将进入游戏。";
	public static final String MSG_APP_DOWNLOAD_SUCEESSS = "游戏更新成功，即将安装App.";
	public static String WIFI12306 = "com.wifi12306";
	
	/**
	 * In the handler, arg1 equal to ERROR_CODE_DOWNLOAD selects the app-update texts for progress
	 * and success, and the fixed failure text on failure.
	 */
	public static final int ERROR_CODE_DOWNLOAD = 100;
	public static final int ERROR_CODE_PAUSE = 101;
	public static final int ERROR_CODE_UNZIP = 102;
	public static final int ERROR_CODE_TIMEOUT = 103;
	
	/**
	 * Appended to localUrl to form the update package address stored in GameConfig.
	 */
	public static String UPDATE_APP_NAME = "traingames_tallara.apk";
	/**
	 * Number of one-second ticks allowed before a timeout is reported.
	 */
	private static final int MAX_DOWN_TIME = 30;
	private Handler handle = null;
	private GameUtils gameUtils;
	private TextView tv_percent;
	private NetworkConnectChangedReceiver receiver;
	private DownLoadProgressbar progress;
	private int downTime = 0;
	private int downloadStatus = 0;//资源下载中的状态。0为初始状态，2为成功或失败后
	private Intent intent;
	private Intent openedIntent;//已打开过的启动参数，回到此界面时不再打开
	
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
		UserApp.LogD(GameUtils.TAG, "MainAct onCreate");
        setContentView(R.layout.activity_main);
        // initData must run before onStart opens a game, because it creates the handler that
        // tryOpenGames passes on; both calls come after setContentView so the views exist.
        initData();
        initView();
        // Native libraries load off the main thread; nothing here waits for the load to finish.
        new Thread(new Runnable() {
				@Override
				public void run() {
					GameActHelper.onLoadNativeLibraries(MainAct.this);
					
				}
			}).start();
        
        // Kept for onStart, which opens it.
        intent = getIntent();
    }
    
    private void initView(){
    	progress = findViewById(R.id.dp_game_progress);
		// Progress is drawn as 10 plus the percent, so a max of 110 means 100% fills the bar, as
		// does unzip success.
		progress.setMaxValue(110);
		tv_percent = findViewById(R.id.tv_percent);
		tv_percent.setText(MSG_READY_DOWNLOAD);
    }
    
    @Override
   	protected boolean initMainAct() {
   		UserApp.curApp().onAppStart();
   		return super.initMainAct();
   	}
    
  // 保存新的启动参数
   	@Override
	protected void onNewIntent(Intent intent) {
   		super.onNewIntent(intent);
   		UserApp.LogD(GameUtils.TAG, "MainAct onNewINtent执行了");
		// Only stored here; the next onStart opens it.
		this.intent = intent;
	}
    
	@Override
	public void onStart() {
		super.onStart();
		// Each intent object is opened once, compared by reference, so returning with the same
		// intent does nothing, while a missing intent exits the app.
		if(intent != null){
			if(intent != openedIntent){
				openedIntent = intent;
				tryOpenGames(intent);
			}
		}else if(handle != null){
			handle.sendEmptyMessage(MAG_WHAT_EXITAPP);
		}
	}
	
	@Override
	public void onBackPressed() {
		if (AdsConstant.ShowExitInterstitialAd) {
			AdsManager.getInstance().exitInterstitial();
		} else {
			 CommentFunction.showExitDialog(MainAct.this);
		}	
	}

    @Override
    public void finish(){
    	// Finishing this screen also exits the whole app.
    	super.finish();
    	UserApp.curApp().doAppExit();
    }
    
    @Override
	public void onDestroy() {
    	// Undoes initData: unregisters the network receiver and drops pending messages, including
    	// the repeating timer tick, so none run after destroy.
    	if(receiver != null){
    		unregisterReceiver(receiver);
    	}
    	if(handle != null){
    		handle.removeCallbacksAndMessages(null);
    		handle = null;
    	}
    	super.onDestroy();
	}
    
    /**
     * True only for a VIEW intent in the BROWSABLE category with the "dbtopen" scheme; context
     * must be an Activity because it is cast, and the action must be non-null when that category
     * is present.
     */
    public static boolean isFrom12306App(Context context){
    	Intent intent = ((Activity) context).getIntent();
        String action = intent.getAction();
    	boolean is12306Action = false;
    	if(intent.hasCategory(Intent.CATEGORY_BROWSABLE)
    			&& action.equals(Intent.ACTION_VIEW)){
    		if("dbtopen".equals(intent.getScheme())){
    			is12306Action = true;
    		}
    	}
    	return is12306Action;
    }
    
	/*
	 * 注册网络状态广播接收器，并创建处理资源下载进度、成功或失败消息的Handler
	 */
	private void initData() {
		receiver = new NetworkConnectChangedReceiver();
		IntentFilter filter = new IntentFilter();

		// 监听网络状态变化
		filter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
		filter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
		filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
		registerReceiver(receiver, filter);

		// Created once on the main thread in onCreate, so every case runs on the thread that owns
		// the progress bar and text view.
		if (handle == null) {
			handle = new Handler() {
				@Override
				public void handleMessage(Message msg) {
					super.handleMessage(msg);
					switch (msg.what) {
					case MSG_WHAT_DOWNLOAD_START:
						// Timer tick that counts seconds while downloadStatus is not 2 and
						// reschedules itself; with MAX_DOWN_TIME at 30, tick 31 is the first over
						// the limit and reports the timeout, and once success, failure or exit
						// sets status 2 the next tick ends the loop.
						if(downloadStatus != 2){
							downTime++;
							UserApp.LogD(GameUtils.TAG, "下载计时:"+downTime);
							if(downTime <= MAX_DOWN_TIME){
								handle.sendEmptyMessageDelayed(MSG_WHAT_DOWNLOAD_START, 1000);
							}else{
								handle.removeMessages(MSG_WHAT_DOWNLOAD_START);
								// With a GameUtils the timeout goes to its failure dialog;
								// otherwise it is routed back through OPEN_FAILED.
								if (gameUtils != null) {
									gameUtils.failedDailog(MainAct.this, MSG_DOWNLOAD_TIMEOUT, ERROR_CODE_TIMEOUT);
								} else {
									Message callback = new Message();
									callback.what = MAG_WHAT_OPEN_FAILED;
									callback.obj = MSG_DOWNLOAD_TIMEOUT;
									handle.sendMessage(callback);
								}
							}
						}
						break;
					case MAG_WHAT_DOWNLOADING:
						// msg.obj carries the percent, defaulting to 0.0; for 12.3456,
						// Math.round(1234.56) is 1235, and 1235/100.0F shows as "12.35%" while the
						// bar moves to 22.3456.
						double percent = TypeUtil.ObjectToDoubleDef(msg.obj, 0.0);
						String percentText = Math.round(percent
								* 100) / 100.0F + "%";
						progress.setCurrentValue(10.0F + (float) percent);
						if (msg.arg1 == ERROR_CODE_DOWNLOAD) {
							tv_percent.setText(String.format(MSG_APP_LOADING, percentText));
						} else {
							tv_percent.setText(String.format(MSG_LOADING, percentText));
						}
						
						break;

					case MAG_WHAT_DOWNLOAD_SUCCESS:
						// Status 2 stops the timer at its next tick; the bar is only filled later,
						// at unzip success.
						downloadStatus = 2;
						if (msg.arg1 == ERROR_CODE_DOWNLOAD) {
							tv_percent.setText(MSG_APP_DOWNLOAD_SUCEESSS);
						} else {
							tv_percent.setText(MSG_DOWNLOAD_SUCEESSS);
						}
						
						break;
					case MAG_WHAT_UNZIP_SUCCESS:
						// Fills the bar to its 110 maximum.
						progress.setCurrentValue(progress.getMaxValue());
						tv_percent.setText(MSG_UNZIP_SUCCESS);

						break;

					case MAG_WHAT_OPEN_FAILED:
						// Failure also stops the timer; download errors show the fixed text and
						// other errors show the message itself, with a toast of the message in
						// both cases.
						downloadStatus = 2;
						String failedMsg = TypeUtil.ObjectToString(msg.obj);
						UserApp.LogD(GameUtils.TAG, failedMsg);
						if (msg.arg1 == ERROR_CODE_DOWNLOAD) {
							tv_percent.setText(MSG_DOWNLOAD_FAILED);
						} else {
							tv_percent.setText(failedMsg);
						}
						UserApp.showToast(MainAct.this, failedMsg);
						break;
					case MAG_WHAT_RETRY:
						// Resetting the counter and status lets a new START message run the full
						// timeout again.
						downloadStatus = 0;
						downTime = 0;
						if(msg.arg1 == ERROR_CODE_DOWNLOAD){
							tv_percent.setText(MSG_READY_DOWNLOAD);
						} else {
							tv_percent.setText(MSG_READY_DOWNLOAD);
						}
						break;
					case MAG_WHAT_EXITAPP:
						// Stops the timer, then finishes the screen and exits the app.
						downloadStatus = 2;
						MainAct.this.finish();
						UserApp.curApp().doAppExit();
						break;
					}
				}
			};
		}
		
	}

	/**
	 * Reads user info and resource URLs from the extras, then saves the user info and the update
	 * URL. For a "dbtopen" intent it also parses version values from the data URL and hands the
	 * game id in "msg" to a new GameUtils, which reports progress through the handler and its
	 * outcome through the delegate.
	 */
	public void tryOpenGames(Intent intent){
		if (intent != null) {
			String scheme = intent.getScheme();
			String url = intent.getDataString();
			String uid = null;
			String nick = null;
			String icon = null;
			String localUrl = null;
			String netUrl = null;
			Bundle bundle = intent.getExtras();
			if(bundle != null){
				uid = bundle.getString("uid");
				nick = bundle.getString("nick");
				icon = bundle.getString("icon");
				// 以上字段为12306用户登录信息
				
				localUrl = bundle.getString("localUrl");
				netUrl = bundle.getString("netUrl");
				// 以上字段为游戏资源下载地址
				if(bundle.containsKey("pkg")){
					// A "pkg" extra overwrites the static WIFI12306 package name for the rest of
					// the process.
					WIFI12306 = bundle.getString("pkg");
					UserApp.LogD(GameUtils.TAG, String.format("启动PKG:%s", WIFI12306));
				}
			}
			// Saved even when there are no extras, in which case every field is null.
			UserInfo userInfo = new UserInfo();
			userInfo.userId = uid;
			userInfo.nickName = nick;
			userInfo.icon = icon;
			CommentFunction.saveUserInfo(this, userInfo);
			
			// Without a localUrl extra, string concatenation yields "null" followed by the file
			// name.
			GameConfig.getInstance().setCRNetWifiUrl(localUrl+UPDATE_APP_NAME);
			if("dbtopen".equals(scheme)){
				try {
					Map<String, Object> values = CommentFunction.getUrlParams(url);
					
					UserApp.LogD(GameUtils.TAG, String.format("启动Intent参数:%s", values.toString()));
					// Missing or unparseable values fall back to 0, 0 and false.
					int resVersion = 0;
					int appVersion = 0;
					boolean isForce = false;
					if(values.containsKey("resVersion")){
						resVersion = TypeUtil.ObjectToIntDef(values.get("resVersion"), 0);
					}
					if(values.containsKey("appVersion")){
						appVersion = TypeUtil.ObjectToIntDef(values.get("appVersion"), 0);
					}
					if(values.containsKey("isForce")){
						isForce = TypeUtil.ObjectToBooleanDef(values.get("isForce"), false);
					}
					// Without a "msg" key no game is opened and no message is sent.
					if (values.containsKey("msg")) {
						String gameId = TypeUtil.ObjectToString(values.get("msg"));
							gameUtils = new GameUtils(gameId, userInfo);
							gameUtils.setGameUrl(localUrl, netUrl);
							gameUtils.setCurrentGameVersion(resVersion, appVersion, isForce);
							gameUtils.openApp(MainAct.this, handle, new GameResourcesDownloadDelegate() {
								
								@Override
								public void onSuccess(Game game) {
									// On success the game launches with the same user info that
									// was saved above.
									CommentFunction.launcherGame(MainAct.this, game, userInfo);
								}
								
								@Override
								public void onFailed(Game game, int code, String str) {
									// Any resource failure exits the app; the null check covers a
									// callback arriving after onDestroy cleared the handler.
									if (handle != null) {
										handle.sendEmptyMessage(MAG_WHAT_EXITAPP);
									}
								}
						});
					}
				} catch (Exception e) {
					e.printStackTrace();
					// A parsing error reports a generic failure through the handler, which
					// initData created in onCreate.
					handle.sendMessage(handle.obtainMessage(MAG_WHAT_OPEN_FAILED, MSG_DOWNLOAD_FAILED));
				}

			}
		}
	}
}
