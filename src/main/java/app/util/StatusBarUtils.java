/*
 * Colours the status bar. On API 21 and above it sets the window's status bar colour. On API 19 to
 * 20 it adds a view of status-bar height at the top of the activity's content view, with the
 * wanted background. The latest such view is kept in the static statusBarView so that
 * setStatusBarColor2 can remove it; below API 19 nothing happens.
 */
package app.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

/**
 * 状态栏颜色更改工具类
 * <p/>
 * <br/>实现原理：【5.0以上】通过"Window.setStatusBarColor"设置状态栏颜色; 【4.4~5.0】是在顶部增加一个假的View，高度是状态栏高度，背景色为想要的颜色。
 */
public class StatusBarUtils {

	/**
	 * Marks that no colour was chosen. Since -1 is also the ARGB value of opaque white, passing
	 * white is treated the same way.
	 */
	public static final int NO_COLOR = -1;
	/**
	 * 透明色值 对应 #00000000
	 */
	public static final int TRANSPARENT_COLOR = Color.parseColor("#00000000");
	public static View statusBarView;


	/**
	 * 设置状态栏颜色
	 *
	 * @param activity    需要设置的activity
	 * @param statusColor 状态栏颜色值
	 */
	public static void setStatusBarColor2(Activity activity, int statusColor) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
			ViewGroup decorView = (ViewGroup) activity.findViewById(android.R.id.content);
			// Only the view stored by the latest applyStatusBarColor call is removed, and on API
			// 19 to 20 no new colour is applied here.
			decorView.removeView(statusBarView);
		}
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			// 在5.0以及以上，直接改变状态栏的颜色
			Window window = activity.getWindow();
			window.setStatusBarColor(statusColor);
		}
	}


	/**
	 * 使用默认颜色设置状态栏
	 *
	 * @param activity 需要设置的activity
	 */
	public static void setTranslucentStatusBar(Activity activity) {
		// On API 21 and above this changes nothing; on API 19 to 20 it adds a transparent view.
		applyStatusBarColor(activity, NO_COLOR);

	}

	/**
	 * 为状态栏设置颜色
	 *
	 * @param activity
	 * @param statusColor 颜色值
	 */
	public static void applyStatusBarColor(Activity activity, int statusColor) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			// 在5.0以及以上，直接改变状态栏的颜色
			if (statusColor != NO_COLOR) { // 如果设置NO_COLOR，则使用默认颜色
				Window window = activity.getWindow();
				window.setStatusBarColor(statusColor);
			}
		} else if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && android.os.Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
			// 在4.4~5.0时，是在顶部增加一个假的View，高度是状态栏高度，背景色为想要的颜色
			int color = statusColor == NO_COLOR ? TRANSPARENT_COLOR : statusColor;
			ViewGroup decorView = (ViewGroup) activity.findViewById(android.R.id.content);
			ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, getStatusBarHeight(activity));
			// Each call adds another view, and statusBarView then refers only to the newest one.
			statusBarView = new View(activity);
			statusBarView.setBackgroundColor(color);
			decorView.addView(statusBarView, layoutParams);
		}
	}

	/**
	 * 获取状态栏高度
	 */
	public static int getStatusBarHeight(Context activity) {
		int statusBarHeight = 0;
		int resourceId = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
		// getIdentifier returns 0 when the resource is not found, so the height stays 0.
		if (resourceId > 0) {
			statusBarHeight = activity.getResources().getDimensionPixelSize(resourceId);
		}
		return statusBarHeight;
	}


}
