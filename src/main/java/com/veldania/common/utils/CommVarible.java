/*
 * Shared constants: four network connection states and the key string "WIFI_STATE".
 */
package com.veldania.common.utils;

public class CommVarible {

	public static enum WifiState {
		STATE_3G, STATE_WIFI, STATE_OTHER, STATE_NONCONNECT
	};

	public static final String wifiStateKey = "WIFI_STATE";

}
