package com.weltaria.common;

import android.app.Activity;

/**
 * Activity 基类
 */
public class BaseAct extends Activity {
}
