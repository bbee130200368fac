package org.cocos2dx.lib;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;

/**
 * Stand-in for the Cocos2d-x engine's activity: the engine is not in this project,
 * so a plain view stands where the game draws.
 */
public class Cocos2dxActivity extends Activity {
	protected boolean isGameManageBackKey = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initMainAct();
		View gameView = new View(this);
		gameView.setBackgroundColor(Color.DKGRAY);
		setContentView(gameView);
	}

	protected boolean initMainAct() {
		return true;
	}

	/** Called by the game to ask whether to leave. */
	public void showExitGame() {
	}

	/** Called by the game to leave. */
	public void finishAct() {
		finish();
	}
}
