/*
 * Decides whether a game can start right away, needs a newer app, or needs its resource zip
 * downloaded and unpacked, and reports the result to a GameResourcesDownloadDelegate and a
 * Handler. setGameUrl and setCurrentGameVersion fill in the URLs and versions that openApp then
 * reads. openApp checks the app version, then the resource version, and either launches or
 * downloads. Downloader callbacks on this object then install the apk or unzip the zip, falling
 * back between local and net URLs on failure. State is shared through the mutable Game entries
 * (status fields, URLs) and through shared preferences keyed by game id.
 */
package com.obvivex.traingames.game2app;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;

import com.weltaria.common.UserApp;
import com.weltaria.common.login.UserInfo;
import com.weltaria.common.utils.TypeUtil;
import com.tallara.games12306.MainAct;

import java.io.File;
import java.io.InputStream;

import org.wlf.filedownloader.DownloadFileInfo;
import org.wlf.filedownloader.FileDownloader;
import org.wlf.filedownloader.listener.OnDeleteDownloadFileListener;
import org.wlf.filedownloader.listener.OnDownloadFileChangeListener;
import org.wlf.filedownloader.listener.OnFileDownloadStatusListener;

public class GameUtils implements OnFileDownloadStatusListener,OnDownloadFileChangeListener, OnDeleteDownloadFileListener {
  	public static final String TAG = "com.weltaria.common.UserApp GameUtils";
	public Game game = null;
	private Context ctx;
	private UserInfo userInfo;
	private Handler handler;
	private int resVersion = 0;
	private int appVersion =0;
	private boolean isForceUpdate = false;
	private GameResourcesDownloadDelegate  delegate;
	/**
	 * Stays false until the first net resource URL failure; that failure retries the local URL
	 * once and sets it, so a second net failure shows the retry dialog instead of looping.
	 */
	private boolean notThen30sRetry = false;
	
	/**
	 * Holds the first zip handed to unZipResources, so the unzip-retry choice in failedDailog can
	 * unpack the same file again.
	 */
	private DownloadFileInfo downloadFileInfo;
	public GameUtils(String gameId, UserInfo userInfo){
		game = Game.getGameById(gameId);
		this.userInfo = userInfo;
		// A path stored here by onDestroy means an earlier unzip was cut short. It is cleared
		// before restarting in the background; if this run is also interrupted, onDestroy stores
		// it again.
		String unzipFilePath = UserApp.getSharePrefParamValue(UserApp.curApp(), "unzip_failed_inputPath",null);
		if(unzipFilePath!=null){
			UserApp.setSharePrefParamValue(UserApp.curApp(), "unzip_failed_inputPath", null);
			new Thread(new Runnable() {
				@Override
				public void run() {
					String folderPath = UserApp.curApp().getFilesDir().getAbsolutePath();
					try {
						ZipExtractorTask.getInstance().unzip(unzipFilePath, folderPath);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}).start();
		}
	}
	
	public void setGameUrl(String localUrl,String netUrl){
		if(game == null) return;//当前版本不存在此玩法，只会更新App
		// Example: prefix "L", resourcesVersion 5 and resources "abc" give "L5/abc.zip"; the apk
		// URLs below just append MainAct.UPDATE_APP_NAME to each prefix.
		game.localUrl = String.format("%s%s/%s.zip",localUrl,game.resourcesVersion,game.resources);
		game.netUrl = String.format("%s%s/%s.zip",netUrl,game.resourcesVersion,game.resources);
		
		game.localAppUrl = localUrl + MainAct.UPDATE_APP_NAME;
		game.netAppUrl = netUrl +  MainAct.UPDATE_APP_NAME;
	}
	
	public void setCurrentGameVersion(int resVersion,int appVersion ,boolean isForceUpdata ){
		this.resVersion = resVersion;
		this.appVersion = appVersion; 
		this.isForceUpdate = isForceUpdata;
	}
	

	public void openApp(Context ctx, Handler handler,GameResourcesDownloadDelegate delegate){
		UserApp.LogD(TAG, "开始处理打开游戏操作。");
		// ctx is cast to Activity here and in later callbacks, so callers must pass an Activity; a
		// null or finishing one ends the process.
		if(ctx ==null || ((Activity)ctx).isFinishing()){
			//游戏入口参数ctx 错误。
			System.exit(-1);
			return ; 
		}
		this.ctx = ctx;
		this.handler = handler;
		this.delegate = delegate;
		// 0 means an app update is needed, 1 means the app is new enough, and 2 means a dialog is
		// showing; for 2 nothing happens here, because the dialog buttons choose the next step.
		int updateApp = checkAppVersion(appVersion,isForceUpdate);
		 if(updateApp==1){
	            startCheckResources();
	        }else if(updateApp==0){
	            //还是要去下载。
	            updateAppAction();
	        }

	}
	
	 private void updateAppAction(){
        updateApp(ctx);
    }

    /**
     * Cancelling an update blocks entry when the update is forced or the game is unknown to this
     * app version; otherwise the old app goes on to the resource check.
     */
    private void cancleUpdateAppAction(){
        if(isForceUpdate || game == null){
            //将取消事件,作为无法进入游戏处理
            downloadFaileCallback(game,500,"用户选择取消更新游戏,即将退出。");
        }else{
            //非强制更新，可以进入游戏。
            startCheckResources();
        }
    }

    private void startCheckResources(){
        if(checkResourcesVersion(resVersion)){
            CommentFunction.launcherGame(ctx, game, userInfo);
        }else{
            // The stale resource folder is removed first so a fresh unzip never mixes with old
            // files.
            CommentFunction.deleteDirWihtFile(new File(ctx.getFilesDir(),game.resources));
            willDownloadResources();
        }
    }
	
	
	
	/**
	 * Besides returning the code, this shows the update dialog itself when the required version is
	 * higher; a null game returns 0 without reading the installed version.
	 */
	private int checkAppVersion(int appVersion, boolean isForceUpdate) {
		if(game == null){
			//当前版本不存在此玩法，需要更新App
			UserApp.LogD(TAG, "当前版本不存在此玩法，需要更新App。");
			return 0;
		}
		int currentVersion = UserApp.getVersionCode(ctx);
		UserApp.LogD(TAG, String.format("校验版本, App版本 = %d，游戏指定版本=%d, 是否强制升级= "+isForceUpdate, UserApp.getVersionCode(ctx),appVersion));

		if(appVersion > currentVersion){
			//当前App版本，比资源所需版本低
			DialogDelegate delegate  = new DialogDelegate() {
				@Override
				public void onConFrim(DialogInterface dialog, int which) {
					updateAppAction();
				}
				
				@Override
				public void onCancle(DialogInterface dialog, int which) {
					cancleUpdateAppAction();
				}
			};
			CommentFunction.showDialog(ctx,"新版本提示", "发现新版本，赶紧体验吧。", "忽略", "立即体验", delegate);
			return 2;
		}else {
			return 1;
		}
	}
	private boolean checkResourcesVersion(int resVersion){
		boolean exists = false;
		// The installed resource version is kept in shared preferences under the game id, read as
		// 0 when absent.
		int loacalVersion = TypeUtil.ObjectToInt(UserApp.getSharePrefParamValue(ctx, game.id, "0"));
		UserApp.LogD(TAG, String.format("检查游戏资源版本:resVersion=%d, gameVersion=%d, localVersion= %d",resVersion,game.resourcesVersion,loacalVersion));
		// Example: stored 2 with either game.resourcesVersion 3 or resVersion 3 returns false and
		// forces a download; only when both are at most 2 do the file checks run.
		if(game.resourcesVersion > loacalVersion || resVersion > loacalVersion){
			//当前配置版本大于本地游戏的资源版本号，则认为需要重新更新游戏。
			return exists;
		}
		//是否由资源存在
		try (InputStream in = ctx.getAssets().open(game.resources+"/gamesuccess")) {
			if(in!=null && in.available()>0){
				UserApp.LogD(TAG, "assets下存在资源，不需要去下载。");
				return  true;
			}
		} catch (Exception e) {
		}
		
		File file = new File(ctx.getFilesDir(), game.resources);
		if(file.exists()){
			File fileSuccess = new File(file, "gamesuccess");
			exists = fileSuccess.exists();
			UserApp.LogD(TAG,fileSuccess.getAbsolutePath()+"文件是否存在:"+exists);
		}

		return exists;
	}
	
		
	private void willDownloadResources(){
		// On Wi-Fi the download starts at once; on mobile data the user must confirm, and
		// declining reports code -1 to the delegate.
		if(CommentFunction.isWiFi(ctx) || CommentFunction.isMobile(ctx)){
			String deviceInfors = CommentFunction.getDeviceNetWork(ctx);
			if(deviceInfors.equals("wifi")){
				willDownloadResources(ctx,game.localUrl);
			}else{
				DialogDelegate delegate = new DialogDelegate() {
					@Override
					public void onConFrim(DialogInterface dialog, int which) {
						willDownloadResources(ctx,game.localUrl);
					}
					
					@Override
					public void onCancle(DialogInterface dialog, int which) {
						downloadFaileCallback(game, -1,"用户拒绝非wifi网络下加载游戏资源。");
					}
				};
				CommentFunction.showDialog(ctx, "下载提示", "您当前正在使用手机流量下载资源，是否继续？", "取消", "继续下载", delegate);
			}
			
		}else{
			//无网络
			netWorkError();
		}
	}

	
	/**
	 * Reads the status of any game sharing this localUrl before starting, then marks every game
	 * with the same resources as 1 (downloading). Start messages go to the handler only for the
	 * local URL, not the net fallback.
	 */
	public synchronized void willDownloadResources(Context ctx,String url) {
		UserApp.LogD(TAG,"开始下载资源:"+url);
		game.resourcesStatus = getGameSameResourcesStatus();
		startDownLoadRresouces(url);
		
		setGameResourcesStatus(1);
		
		if(handler!= null){
			if(url.contains(game.localUrl)){
				handler.sendEmptyMessage(MainAct.MAG_WHAT_RETRY);
				handler.sendEmptyMessage(MainAct.MSG_WHAT_DOWNLOAD_START);
			}
		}
	}
	

	/**
	 * The handler is told of the failure at once, while the dialog is still open. Continue either
	 * re-unzips the kept file (unzip errors) or restarts from the local URL. Exit logs the code,
	 * marks resources 2 and the game 0, and reports -1.
	 */
	public void failedDailog(final Context ctx, String msg,final int code){
		DialogDelegate delegate = new DialogDelegate() {
			@Override
			public void onConFrim(DialogInterface dialog, int which) {
				if(code== MainAct.ERROR_CODE_UNZIP){
					//开始解压
					unZipResources(downloadFileInfo);
				}else{
					willDownloadResources(ctx,game.localUrl);
				}
			}
				
			@Override
			public void onCancle(DialogInterface dialog, int which) {
				CommentFunction.trackFailedMsg2Umeng(ctx,String.valueOf(code));
				setGameResourcesStatus(2);
				downloadFaileCallback(game, -1,"资源加载失败。");
				setGameStatue(0);
				UserApp.LogD(TAG,"下载失败:"+msg);
			}
		};
		CommentFunction.showDialog(ctx, "提示", msg, "退出", "继续", delegate);
		if(handler!=null){
			Message message = new Message();
			message.what = MainAct.MAG_WHAT_OPEN_FAILED;
			message.obj = msg;
			handler.sendMessage(message);
		}
	}

	/**
	 * Every game that uses the same resources name gets its own resourcesVersion saved, so games
	 * sharing one zip all count as up to date afterward.
	 */
	private void setResourcesVersion(){
		for (Game game : Game.values()) {
			if (this.game.resources.equals(game.resources)) {
				UserApp.setSharePrefParamValue(ctx, game.id, String.valueOf(game.resourcesVersion));
			}
		}
	}
	
	/**
	 * The delegate may be null before openApp runs; failures are then only logged.
	 */
	private void downloadFaileCallback(Game targetGame, int code, String msg) {
		UserApp.LogE(TAG, "下载失败:code = "+code+", msg = "+msg);
		if(delegate != null){
			delegate.onFailed(targetGame, code, msg);
		}
	}
	private void downloadSuccessCallback(Game game){
		UserApp.LogD(TAG, "下载成功");
		if(delegate != null){
			delegate.onSuccess(game);
		}
	}
	/**
	 * Listeners are registered on each start; the completion, failure and delete paths unregister
	 * them.
	 */
	private void startDownLoadRresouces(String url){
		FileDownloader.registerDownloadStatusListener(this);
		FileDownloader.registerDownloadFileChangeListener(this);
		FileDownloader.start(url);
	}
	
	/**
	 * A toast shows first; after 2 s the failure (-1) goes to the delegate on the UI thread. An
	 * interrupted sleep skips the callback.
	 */
	private void netWorkError(){
		UserApp.showToastInThread(ctx, "网络异常，请检查网络后再试.", true);
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					//让游戏有进入的入口。
					Thread.sleep(2000);
					((Activity)ctx).runOnUiThread(new Runnable() {
						@Override
						public void run() {
							downloadFaileCallback(game, -1,"无网络。");
						}
					});
				} catch (Exception e) {
				}
			}
		}).start();
		
	}

	private void updateApp(Context ctx){
		if(CommentFunction.isWiFi(ctx) || CommentFunction.isMobile(ctx)){
			// When the game is unknown to this app version there is no per-game apk URL, so the
			// URL from GameConfig is used.
			String url = game != null ? game.localAppUrl : GameConfig.getInstance().getCRNetWifiUrl();
			//需要更新app，wifi下直接下载，否则先提示用户。
			String deviceInfors = CommentFunction.getDeviceNetWork(ctx);
			if(deviceInfors.equals("wifi")){
				downLoadApp(url);
			}else{
				
				DialogDelegate delegate = new DialogDelegate() {
					@Override
					public void onConFrim(DialogInterface dialog, int which) {
						downLoadApp(url);
					}

					@Override
					public void onCancle(DialogInterface dialog, int which) {
						cancleUpdateAppAction();
					}
				};
				CommentFunction.showDialog(ctx, "游戏升级", "您当前正在使用手机流量更新游戏，是否继续？", "退出", "继续", delegate);
			}
		}else{
			//无网络
			netWorkError();
		}
	}
	private void downLoadApp(String url){
		// complateVersion decides whether a download is needed; when it returns false this method
		// only logs.
		if(CommentFunction.complateVersion(ctx,url,appVersion) ){
			FileDownloader.registerDownloadStatusListener(this);
			FileDownloader.registerDownloadFileChangeListener(this);
			FileDownloader.start(url);
		}else{
			UserApp.LogD(TAG, "本地已经存在同版本的App，直接安装，不在进行下载。");
		}
	}
	
	
	/**
	 * Changes the status of every Game entry with the same resources name, not just this one.
	 * Values used here: 1 downloading, 2 user gave up, 3 unzip failed, 4 unzipped.
	 */
	private void setGameResourcesStatus(int status){
		for (Game game : Game.values()) {
			if(this.game.resources.equals(game.resources)){
				game.resourcesStatus = status;
				UserApp.LogD(TAG, String.format("改变游戏资源状态:%s,游戏资源状态为：%d", game.name,game.resourcesStatus));
					
			}
		}

	}
	//获取游戏资源的状态
		private int getGameSameResourcesStatus(){
			// Entries whose localUrl was never set are skipped. Returns the first nonzero status
			// among games with the same localUrl, or 0 if there is none.
			for (Game g : Game.values()) {
				if(g.localUrl==null){
				}else{
					UserApp.LogD(TAG, g.toString());
					if(game.localUrl.equals(g.localUrl) && g.resourcesStatus!=0){
						return g.resourcesStatus;
					}
				}
			}
			return 0;
		}
		
		public static void onDestroy(){
			//游戏退出时若仍在解压，记录解压输入路径，下次重新解压
			if(ZipExtractorTask.getInstance().isUnzip){
				UserApp.setSharePrefParamValue(UserApp.curApp(), "unzip_failed_inputPath",ZipExtractorTask.getInstance().mInput.getAbsolutePath());
			}
		}
	
	private void setGameStatue(int gameStatue){
		game.gameStatue = gameStatue;
	}

	
	/******************************************************文件下载监听器******************************************************************************/

	private void downLoadSuccess(DownloadFileInfo downloadFileInfo) {
		// The status listener is dropped first so no later status callback reaches this instance.
		FileDownloader.unregisterDownloadStatusListener(this);
		if(ctx ==null || ((Activity)ctx).isFinishing()){
			//游戏入口参数ctx 错误。
			
			UserApp.LogE(TAG, "ctx 为空，直接退出");
			System.exit(-1);
			return ; 
		}
		String fileName = downloadFileInfo.getFileName();
		String filePath = downloadFileInfo.getFilePath();
		UserApp.LogE(TAG, String.format("下载完成:%s",fileName));
		// The file type is judged by the name suffix: an apk is installed, a zip is unpacked, and
		// anything else is ignored.
		if(fileName.endsWith("apk")){
			//安装下载好的apk
			FileDownloader.unregisterDownloadFileChangeListener(this);
			CommentFunction.installApk(ctx, filePath);
		}else if(fileName.endsWith("zip")){
			//解压文件，资源下载完成
			unZipResources(downloadFileInfo);
		}else{
			UserApp.LogD(TAG, "不处理");
		}
	}

	private void downLoadFailed(final String url,DownloadFileInfo downloadFileInfo, FileDownloadStatusFailReason failReason) {
		// The partial file and its download record are removed before the fallback starts, so each
		// retry begins from zero.
		FileDownloader.delete(url,true,this);
		FileDownloader.unregisterDownloadStatusListener(this);

			// Fallback order: a local resource failure moves to the net URL; a first net failure
			// retries the local URL; a second one shows the dialog. A local apk failure moves to
			// the net apk URL, and a net apk failure either blocks entry (forced) or goes on to
			// the resource check.
			if(game == null){
				//当前版本不存在此玩法，App下载失败则无法进入游戏
				downloadFaileCallback(game,500,"App下载失败,即将退出。");
			}else if(url.contains(game.netUrl)){
				//游戏资源下载失败
				if(notThen30sRetry){
					failedDailog(ctx, "游戏加载失败，是否重新加载?", MainAct.ERROR_CODE_DOWNLOAD);
				}else{
					notThen30sRetry = true;
					willDownloadResources(ctx,game.localUrl);
				}
				
			}else if(url.contains(game.localUrl)){
				willDownloadResources(ctx, game.netUrl);
			}else if(url.contains(game.netAppUrl)){
				//应用资源下载失败
				if(isForceUpdate){
					//将取消事件,作为无法进入游戏处理
					downloadFaileCallback(game,500,"用户选择取消更新游戏,即将退出。");
				}else{
					//非强制更新，可以进入游戏。
					startCheckResources();
				}
			}else if(url.contains(game.localAppUrl)){
				downLoadApp(game.netAppUrl);
			}
	}
	
	private void unZipResources(DownloadFileInfo downloadFileInfo) {
		// Only the first file is kept, so later calls, including the unzip retry, do not replace
		// it.
		if(this.downloadFileInfo == null) this.downloadFileInfo = downloadFileInfo;
		final String url = downloadFileInfo.getUrl();
		final String fileName = downloadFileInfo.getFileName();
		final String filePath = downloadFileInfo.getFilePath();
		new Thread(new Runnable() {
			@Override
			public void run() {
				String msg = String.format("%s游戏资源下载完成,开始解压:%s",game.name,fileName);
				UserApp.LogD(TAG, msg);
				String folderPath = ctx.getFilesDir().getAbsolutePath();
				// On success the order is: handler notified, status 4, version saved, game status
				// 1, delegate success, and finally the zip is deleted. The version is saved only
				// after the unzip finishes, so an interrupted unzip never counts as installed.
				try {
					
					ZipExtractorTask.getInstance().unzip(filePath, folderPath);//往/data/data/files 目录下解压文件
					if(handler!=null){
						Message message = new Message();
						message.what = MainAct.MAG_WHAT_UNZIP_SUCCESS;
						handler.sendMessage(message);
					}
					setGameResourcesStatus(4);
					//记录解压完成
					setResourcesVersion();
					setGameStatue(1);
					downloadSuccessCallback(game);
					//删除zip文件	
					FileDownloader.delete(url, true, GameUtils.this);
				} catch (Exception e) {
					e.printStackTrace();
					// On failure the half-written folder is deleted and status 3 is set before
					// asking whether to unzip again.
					setGameResourcesStatus(3);
					CommentFunction.deleteDirWihtFile(new File(ctx.getFilesDir(),game.resources));
					failedDailog(ctx,"解压失败，是否重新解压？",MainAct.ERROR_CODE_UNZIP);
				}
			}
		}).start();
	}
	
	//等待下载的行为
	@Override
	public void onFileDownloadStatusWaiting(DownloadFileInfo downloadFileInfo) {
		UserApp.LogD(TAG,"等待下载:"+downloadFileInfo.getFilePath());
	}

	//准备中的回调
	@Override
	public void onFileDownloadStatusPreparing(DownloadFileInfo downloadFileInfo) {
		UserApp.LogD(TAG,"准备中:"+downloadFileInfo.getFilePath());
	}

	//准备完成的回调
	@Override
	public void onFileDownloadStatusPrepared(DownloadFileInfo downloadFileInfo) {
		UserApp.LogD(TAG,"已准备好:"+downloadFileInfo.getFilePath());
	}
	//下载中的回调
	@Override
	public void onFileDownloadStatusDownloading(DownloadFileInfo downloadFileInfo, float downloadSpeed, long remainingTime) {
		UserApp.LogD(TAG,"正在下载:"+downloadSpeed+"kb，预估的剩余时间:"+remainingTime+"秒");
		// Bytes are converted to MB. Example: 1.23456 MB becomes round(123.456) = 123, then 1.23,
		// shown as "1.23M"; the percent is rounded the same way to two decimals.
		double downloadSize = (float)downloadFileInfo.getDownloadedSizeLong()/1024/1024;

		double fileSize = (float)downloadFileInfo.getFileSizeLong()/1024/1024;
		
		
		String downLoadSizeStr = (float) Math.round(downloadSize*100)/100+"M";
		String fileSizeStr = (float)Math.round(fileSize*100)/100+"M";
		double percent = downloadSize/fileSize *100;
		String parcentStr = (float)Math.round(percent*100)/100+"%";
		
		UserApp.LogD(TAG, String.format("下载进度:%s/%s, 百分比:%s", downLoadSizeStr,fileSizeStr,parcentStr));
		
		// Math.round gives a long that is cast to int and then divided by 100 in integer math, so
		// 45.678% becomes 4568, then 45.
		if(game != null) game.percent = (int)Math.round(percent*100)/100;
		if(handler!=null){
			Message msg = new Message();
			// arg1 stays 0 for zip files and carries ERROR_CODE_DOWNLOAD only for apk files, which
			// lets the receiver tell an app download from a resource download.
			if(downloadFileInfo.getFileName().endsWith("apk")){
				msg.arg1 = MainAct.ERROR_CODE_DOWNLOAD;
			}
			// 100% is sent as a download-success message, before the completion callback runs the
			// unzip.
			if(percent>=100){
				msg.what = MainAct.MAG_WHAT_DOWNLOAD_SUCCESS;
			}else{
				msg.what = MainAct.MAG_WHAT_DOWNLOADING;
			}
			msg.obj = String.valueOf(percent);
			handler.sendMessage(msg);
		}
		
	}
	//下载暂停的回调
	@Override
	public void onFileDownloadStatusPaused(DownloadFileInfo downloadFileInfo) {
		// A pause is handled as a cancel: the file is deleted and listening stops. Only a paused
		// zip asks the user to continue, which restarts from the local URL.
		FileDownloader.delete(downloadFileInfo.getUrl(),true,this);
		FileDownloader.unregisterDownloadStatusListener(this);
		UserApp.LogD(TAG,"下载已被暂停:"+downloadFileInfo.getFileName());
		if(downloadFileInfo.getFileName().endsWith("zip")){
			failedDailog(ctx ,"暂停加载，是否继续加载?",MainAct.ERROR_CODE_PAUSE);
		}
	}
	//下载完成的回调
	@Override
	public void onFileDownloadStatusCompleted(DownloadFileInfo downloadFileInfo) {
		// Every completion goes through downLoadSuccess, which checks the Activity before
		// installing or unzipping.
		downLoadSuccess(downloadFileInfo);
		
	}
	//下载失败的回调
	@Override
	public void onFileDownloadStatusFailed(String url, DownloadFileInfo downloadFileInfo, FileDownloadStatusFailReason failReason) {
		downLoadFailed(url, downloadFileInfo,failReason);
	}

	/************************************************文件变化监听器*****************************************************************************************/

	@Override
	public void onDownloadFileCreated(DownloadFileInfo downloadFileInfo) {
		UserApp.LogD(TAG,"一个新下载文件被创建:"+downloadFileInfo.getFilePath());
	}

	@Override
	public void onDownloadFileUpdated(DownloadFileInfo downloadFileInfo, Type type) {
		UserApp.LogD(TAG,"一个下载文件被更新:"+downloadFileInfo.getFilePath());
	}

	@Override
	public void onDownloadFileDeleted(DownloadFileInfo downloadFileInfo) {
		UserApp.LogD(TAG,"一个下载文件被删除:"+downloadFileInfo.getFilePath());
	}

	/************************************************删除文件下载监听器*****************************************************************************************/
	@Override
	public void onDeleteDownloadFileFailed(DownloadFileInfo fileInfo, DeleteDownloadFileFailReason failReason) {
		if(fileInfo != null){
			UserApp.LogD(TAG, String.format("删除文件:%s失败,原因:%s", fileInfo.getFilePath(),failReason.getMessage()));
		}
		// Each delete outcome, success or failure, drops the file-change listener that
		// startDownLoadRresouces or downLoadApp registered.
		FileDownloader.unregisterDownloadFileChangeListener(this);
	}
	
	@Override
	public void onDeleteDownloadFilePrepared(DownloadFileInfo fileInfo) {
		// The prepared stage still logs a failure text, although the delete has not finished.
		if(fileInfo != null){
			UserApp.LogD(TAG, String.format("删除文件:%s失败。", fileInfo.getFilePath()));
		}
		FileDownloader.unregisterDownloadFileChangeListener(this);
	}
	
	@Override
	public void onDeleteDownloadFileSuccess(DownloadFileInfo fileInfo) {
		// This is where the unzip path's zip cleanup ends.
		if(fileInfo != null){
			UserApp.LogD(TAG, String.format("删除文件:%s成功。", fileInfo.getFilePath()));
		}
		FileDownloader.unregisterDownloadFileChangeListener(this);
	}	
	
}
