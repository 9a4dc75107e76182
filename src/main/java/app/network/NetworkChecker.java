/*
 * Reads the Wi-Fi and mobile connection states from ConnectivityManager and shows a toast: a
 * data-usage warning when only mobile is connected, or a no-network notice when neither is. The
 * warning is throttled through isFastClick, which keeps its state in the static lastClickTime.
 */
package app.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.NetworkInfo.State;

import ui.notice.ToastHelper;

public class NetworkChecker {

	/**
	 * Time in milliseconds of the last call that isFastClick accepted; it is static, so every
	 * caller shares one throttle window.
	 */
	public static long lastClickTime = 0;

	public static void checkNetworkState(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// 获取wifi连接状态
		NetworkInfo wifi = manager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		State state_wifi = null;
		if(wifi != null){
			state_wifi = wifi.getState();
		}

		// 获取移动网络连接状态
		NetworkInfo mobile = manager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
		State mobile_wifi = null;
		if(mobile != null){
			mobile_wifi = mobile.getState();
		}

		// Both toasts need both network types reported; if either lookup returns null, the method
		// shows nothing.
		if (null != state_wifi && null != mobile_wifi) {
			if (State.CONNECTED != state_wifi
					&& State.CONNECTED == mobile_wifi) {
				// 提醒用户正在使用移动网络，会消耗流量。
				if (!isFastClick()) {
					ToastHelper.showToast(context, "您正在使用移动网络，将消耗流量！");
				}
				return;
			}
		}
		if (null == state_wifi || State.CONNECTED != state_wifi) {
			if (null != state_wifi && null != mobile_wifi) {
				if (State.CONNECTED != state_wifi
						&& State.CONNECTED != mobile_wifi) {
					ToastHelper.showToast(context, "当前无网络可用,请检查网络!");
				}
			}
		}
	}

	/****
	 * 防止快速点击
	 */
	public static boolean isFastClick() {
		long time = System.currentTimeMillis();
		// Calls at t=5000 and t=5600 give false then true; a rejected call leaves lastClickTime at
		// 5000, so the next call is accepted again from t=6000.
		if (time - lastClickTime < 1000) {
			return true;
		}
		lastClickTime = time;
		return false;
	}
}
