/*
 * Splash screen built on WelcomeGameAct. It sets the splash height before the base setup runs and
 * moves to MainAct whether initialisation succeeds or fails, though on failure it skips the move
 * if it is already finishing.
 */
package com.tallara.games12306;

import android.os.Bundle;

import com.weltaria.common.UserApp;
import com.weltaria.game.WelcomeGameAct;

/**
 * 启动界面，初始化操作
 * 
 */
public class StartAct extends WelcomeGameAct {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        splashHeight = 1f;
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initSuccess() {
        // 初始化请求成功，进入游戏主界面
        UserApp.startActivity(this,MainAct.class,true,null);
    }

    @Override
    public void initFail() {
        if (!isFinishing()) {
            UserApp.startActivity(this,MainAct.class,true,null);
        }
    }
}
