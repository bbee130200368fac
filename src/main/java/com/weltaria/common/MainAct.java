/*
 * Base Activity that registers itself as UserApp's mainAct in onCreate, after the superclass call,
 * so getMainAct returns the most recently created instance. Subclasses can override initMainAct.
 */
package com.weltaria.common;

import android.os.Bundle;

/**
 * 主界面基类：创建时登记为应用的主 Activity
 */
public class MainAct extends BaseAct {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initMainAct();
	}

	protected boolean initMainAct() {
		UserApp.curApp().mainAct = this;
		return true;
	}
}
