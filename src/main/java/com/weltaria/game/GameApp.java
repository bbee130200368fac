package com.weltaria.game;

import com.weltaria.common.UserApp;

/**
 * 游戏应用基类
 */
public class GameApp extends UserApp {
}
