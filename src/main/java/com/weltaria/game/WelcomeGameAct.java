/*
 * Abstract splash Activity that shows the splash image at the top, sized to a share of the screen
 * height. After 1.5 seconds on the main looper it calls initSuccess if UserApp has been created,
 * otherwise initFail. Subclasses supply both callbacks and may change splashHeight.
 */
package com.weltaria.game;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.weltaria.common.R;
import com.weltaria.common.UserApp;

/**
 * 启动页：按 splashHeight（占屏幕高度的比例）显示启动图，随后回调 initSuccess 或 initFail
 */
public abstract class WelcomeGameAct extends Activity {
	private static final long SPLASH_TIME = 1500;
	/**
	 * A subclass must change this before onCreate reaches the height calculation; 1 gives the full
	 * screen height, which StartTest checks.
	 */
	protected float splashHeight = 1f;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ImageView splash = new ImageView(this);
		splash.setImageResource(R.drawable.splash);
		splash.setScaleType(ImageView.ScaleType.FIT_XY);
		// Example: a 1920 px tall screen with splashHeight 0.75 gives a 1440 px tall image, and
		// FIT_XY stretches the picture to that box.
		int height = (int) (getResources().getDisplayMetrics().heightPixels * splashHeight);
		FrameLayout root = new FrameLayout(this);
		root.addView(splash, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, height, Gravity.TOP));
		setContentView(root);
		new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
			@Override
			public void run() {
				// 应用初始化（UserApp.onCreate）未完成时视为失败
				if (UserApp.curApp() != null) {
					initSuccess();
				} else {
					initFail();
				}
			}
		}, SPLASH_TIME);
	}

	public abstract void initSuccess();

	public abstract void initFail();
}
