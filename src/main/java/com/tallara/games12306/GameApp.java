/*
 * Application class that records itself in a static field for global access. When initialising in
 * the main process, it sets up the multi-threaded file downloader. It lazily creates one shared
 * Volley request queue, and on exit it clears saved state and ends the process.
 */
package com.tallara.games12306;

import android.app.Application;
import android.os.Environment;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.obvivex.traingames.game2app.GameUtils;
import com.weltaria.common.BaseActivityHelper;
import com.weltaria.common.UserApp;

import org.wlf.filedownloader.FileDownloadConfiguration;
import org.wlf.filedownloader.FileDownloader;

/**
 * 游戏初始化
 */
public class  GameApp extends com.weltaria.game.GameApp {
	private static GameApp gameApp;
	private RequestQueue requestQueue;
	
	@Override
	public void onCreate() {
		// Stored before super.onCreate so getInstance() already returns this object while the base
		// class initialises.
		gameApp = this;
		super.onCreate();
	}
	
	@Override
	public void doInitAppInMainProcess(){
		super.doInitAppInMainProcess();
		//多线程下载
        initDownloadSDK(this);
	}
	
    public static GameApp getInstance() {
        return gameApp;
    }
	
	/**
	 * Created from the application context on the first call and reused on every later call.
	 */
	public RequestQueue getRequestQueue() {
		if(requestQueue == null){
			requestQueue = Volley.newRequestQueue(getApplicationContext());
		}
		return requestQueue;
	}
	
	private void initDownloadSDK(Application context){
	    FileDownloadConfiguration.Builder builder = new FileDownloadConfiguration.Builder(context);
        // Downloads go into the app's own external Downloads folder.
        builder.configFileDownloadDir(context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath());// 配置下载文件保存的文件夹
        builder.configDownloadTaskSize(14);// 配置同时下载任务数量
        builder.configRetryDownloadTimes(0);// 配置失败时尝试重试的次数，0为不重试
        builder.configDebugMode(false);// 关闭调试模式
        builder.configConnectTimeout(1000);
        FileDownloadConfiguration configuration = builder.build();// 使用配置文件初始化FileDownloader
        FileDownloader.init(configuration);
	}
	
	@Override
	public void doAppExit(){
		LogD("app exit..");
		
		GameUtils.onDestroy();
		UserApp.curApp().clearSaveAppInfo();
		
		// Marks the app as exited and drops its launch parameters before the process is killed.
		appExited = true;
		app_params = null;
		
		BaseActivityHelper.onKillProcess(this);
		// Exits the JVM with status 1 after the helper's kill call, so nothing after this runs.
		System.exit(1);
	}
}
