/*
 * Hosts the Cocos2d-x game screen. On creation it hands the launch message from the intent to
 * GameActHelper, then starts ads and payment through the shared AdsManager and PayManager
 * singletons, and it stops them again in onDestroy. Leaving goes through an exit interstitial or a
 * confirmation dialog. finish() ends the native director, closes the main activity if it is still
 * open and then exits the whole app.
 */
package com.tallara.games12306;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.obvivex.traingames.game2app.CommentFunction;
import com.obvivex.traingames.game2app.GameUtils;
import com.weltaria.ad.AdsConstant;
import com.weltaria.ad.AdsManager;
import com.weltaria.ad.PayManager;
import com.weltaria.common.BaseActivityHelper;
import com.weltaria.common.UserApp;
import com.weltaria.game.GameActHelper;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxHelper;

/**
 * 游戏主UI Activity，处理广告、支付及退出操作
 */
public class GameAct extends Cocos2dxActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Runs before super.onCreate so GameActHelper already holds the message while the Cocos2dx
		// base class sets itself up.
		setGlobeIntent(getIntent());
		
		// Assigned before super.onCreate, like the launch message, so the inherited flag is in
		// place while the base class initialises.
		isGameManageBackKey = false;
		super.onCreate(savedInstanceState);
		
		if(UserApp.curApp().isRestored()){
			AdsManager.getInstance().initAds(this);
		}
		
		AdsManager.getInstance().initAds(this);
	    AdsManager.getInstance().startRquestAds(this);
	    
	    PayManager.getInstance().init(this);
	}

	// 游戏方法传递参数
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// A new intent reaching the running activity replaces the stored launch message in the
		// same way as at creation.
		setGlobeIntent(intent);
	}
	
	/**
	 * Reads the "msg" extra and passes it to GameActHelper; the intent must carry extras, since
	 * getExtras() is used without a check.
	 */
	private void setGlobeIntent(Intent intent){
		Bundle bundle = intent.getExtras();
		String msg = bundle.getString("msg");
		GameActHelper.setGlobeIntent(msg);
		UserApp.LogD(GameUtils.TAG, "启动游戏:"+msg);
	}

	@Override
	protected boolean initMainAct() {
		// Sets up shared game state and marks the app as started; returns true unconditionally.
		BaseActivityHelper.initGameStatic(this);
		UserApp.curApp().onAppStart();
		return true;
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	@Override
	public void onPause() {
		// Payment is paused before the engine pauses in super.onPause.
		PayManager.getInstance().pause();
		UserApp.LogD(GameUtils.TAG, "GameAct onPause");
		super.onPause();
	}

	@Override
	public void onStop() {
		UserApp.LogD(GameUtils.TAG, "GameAct onStop");
		super.onStop();
	}
	
	@Override
	public void onDestroy() {
		UserApp.LogD(GameUtils.TAG, "GameAct onDestroy");
		// Payment and ads are stopped before the activity itself is torn down.
		PayManager.getInstance().stop();
		AdsManager.getInstance().stop();
		super.onDestroy();
	}
	
	@Override
	public void showExitGame() {
		super.showExitGame();
		// With the exit interstitial flag set, the ad manager handles leaving; otherwise the exit
		// dialog is shown.
		if (AdsConstant.ShowExitInterstitialAd) {
			AdsManager.getInstance().exitInterstitial();
		} else {
			 CommentFunction.showExitDialog(GameAct.this);
		}	
	}
	
	@Override
	public void onResume() {
		super.onResume();
	}
	
	@Override
	public void finishAct(){
		UserApp.LogD(GameUtils.TAG, "GameAct finishAct");
		CommentFunction.finishAct(this);
	}
	
	@Override  
    public void finish() {  
        // Ends the native director first, then finishes the main activity if it is still alive,
        // and only after super.finish asks the application to exit the process.
        Cocos2dxHelper.nativeDirectorEnd();
        if(UserApp.curApp().getMainAct() != null && !UserApp.curApp().getMainAct().isFinishing()){
        	UserApp.curApp().getMainAct().finish();
        }
        super.finish();        
        UserApp.curApp().doAppExit();
        UserApp.LogD(GameUtils.TAG, "GameAct finish");
    }
	
	@Override
	protected void onRestart() {
		super.onRestart();
	}
	
	@Override
	public void onBackPressed() {
	   // Back opens the exit dialog directly, without checking the interstitial flag that
	   // showExitGame uses.
	   CommentFunction.showExitDialog(GameAct.this);
	}	
}
