/*
 * Holds constants for the ad SDK: the ad kinds, a report server's address, port and domain, and
 * its version.
 */
package com.lorlatra.adsjh.sdk;

public class DAUConstant {
	//Enum
	public enum ADS_TYPE 
	{
		BANNER,
		INTERSTITIAL,
		SPLASH,
		FEED,
		VIDEO
	}

	//服务器
	public static final String Reprot_Server_Ip = "203.0.113.10";
	public static final int  	Reprot_Server_Port = 7001;	
	public static final String Reprot_Server_Domain = "report.example";
	
	public static final double SDK_VER = 1.12;
}
