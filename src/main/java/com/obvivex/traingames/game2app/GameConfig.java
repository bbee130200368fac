/*
 * Lazily created singleton holding network state flags and a CRNet Wi-Fi flag with its URL, behind
 * plain getters and setters. Nothing here probes the network, so every value is only what a caller
 * last set.
 */
package com.obvivex.traingames.game2app;

public class GameConfig {
	private static GameConfig instance=null;
	/**
	 * Builds the instance on first use; later calls return the same object until setInstance
	 * replaces it.
	 */
	public static GameConfig getInstance(){
		if(instance==null){
			instance=new GameConfig();
		}
		return instance;
	}
	private boolean isConnected=false;//是否联网
	private boolean isMobile=false;//是否移动2G/3G/4G联网
	private boolean isWifi=false;//是否有wifi
	private boolean isEnablaWifi=false;//是否可链接wifi
	private boolean isCRNetWifi=false;
	/**
	 * Starts empty rather than null.
	 */
	private String CRNetWifiUrl="";
	public boolean isConnected() {
		return isConnected;
	}
	public void setConnected(boolean isConnected) {
		this.isConnected = isConnected;
	}
	public boolean isMobile() {
		return isMobile;
	}
	public void setMobile(boolean isMobile) {
		this.isMobile = isMobile;
	}
	public boolean isWifi() {
		return isWifi;
	}
	public void setWifi(boolean isWifi) {
		this.isWifi = isWifi;
	}
	public boolean isEnablaWifi() {
		return isEnablaWifi;
	}
	public void setEnablaWifi(boolean isEnablaWifi) {
		this.isEnablaWifi = isEnablaWifi;
	}
	public boolean isCRNetWifi() {
		return isCRNetWifi;
	}
	public void setCRNetWifi(boolean isCRNetWifi) {
		this.isCRNetWifi = isCRNetWifi;
	}
	public String getCRNetWifiUrl() {
		return CRNetWifiUrl;
	}
	public void setCRNetWifiUrl(String cRNetWifiUrl) {
		CRNetWifiUrl = cRNetWifiUrl;
	}
	/**
	 * Replaces the shared instance; passing null makes the next getInstance build a fresh one with
	 * all flags false and an empty URL.
	 */
	public static void setInstance(GameConfig instance) {
		GameConfig.instance = instance;
	}
	
	
	
}
