/*
 * Static helpers that style views from one switch, enabled, which is fixed at FALSE; every flag
 * field copies it. The three background methods skip null views, then either set a background
 * resource or a background colour, always passing COLOR_NORMAL. applyBackgroundWithLayout also
 * resizes the view to full width first when enabled.
 */
package com.veldania.common.utils;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.util.CommonUtils;
import app.util.PaletteUtils;

public class ColorConfigureUtils {


	/**
	 * COLOR_NORMAL, COLOR_PRESSED, COLOR_SELECTED and COLOR_DISABLED all hold 1. The methods below
	 * pass COLOR_NORMAL both as a colour int and as a resource id.
	 */
	public final static int COLOR_NORMAL = 1;

	public final static int COLOR_PRESSED = 1;
	public final static int COLOR_SELECTED = 1;

	public final static int COLOR_DISABLED = 1;

	public static int currentColor = COLOR_NORMAL;

	public final static Boolean enabled = Boolean.FALSE;

	public static Boolean getEnabled() {
		return enabled;
	}

	/**
	 * 是否使用resource作为背景
	 */
	public final static Boolean resourceBackgroundFlag = enabled;

	/**
	 * resourceBackgroundFlag, backgroundFlag and textFlag are all initialised in a chain from
	 * enabled, so each is FALSE.
	 */
	public final static Boolean backgroundFlag = resourceBackgroundFlag;

	public final static Boolean textFlag = backgroundFlag;

	public static int getThemeColor() {
		try {
			// With enabled FALSE the palette lookup is never called and COLOR_NORMAL (1) is
			// returned. Color.WHITE is the fallback only when the lookup throws.
			return enabled ? PaletteUtils.getDrawableMainColor(null) : COLOR_NORMAL;
		} catch (Exception e) {
		}
		return Color.WHITE;
	}

	/**
	 * 根据是否使用resource作为背景来设置背景
	 */
	public static void applyBackground(View view) {
		if (view != null) {
			if (resourceBackgroundFlag) {
				view.setBackgroundResource(COLOR_NORMAL);
			} else {
				view.setBackgroundColor(COLOR_NORMAL);
			}

		}
	}

	public static void applyBackgroundWithLayout(View view, Context context) {
		if (view != null) {
			// When enabled, the layout is changed before the background is set. Otherwise only the
			// colour is applied, which is the same as applyBackgroundOnly.
			if (enabled) {
				setFullWidthLayout(context, view);
				view.setBackgroundResource(COLOR_NORMAL);
			} else {
				view.setBackgroundColor(COLOR_NORMAL);
			}
		}
	}

	public static void applyBackgroundOnly(View view) {
		if (view != null) {
			if (enabled) {
				view.setBackgroundResource(COLOR_NORMAL);
			} else {
				view.setBackgroundColor(COLOR_NORMAL);
			}
		}
	}

	public static void applyTextColor(View view) {
		if (view != null) {
			// Views that are not TextViews keep their text colour unchanged.
			if (view instanceof TextView) {
				((TextView) view).setTextColor(COLOR_NORMAL);
			} else if (view instanceof Button) {
				((Button) view).setTextColor(COLOR_NORMAL);
			}
		}
	}

	public static void setFullWidthLayout(Context mContext, View v) {
		// v must be non-null, since getParent is called without a check. The view gets fresh
		// params of its parent's type, with MATCH_PARENT width and 48dp height converted to
		// pixels. Margins and weights from the old params are not carried over, and views under
		// other parent types are left as they are.
		View parentView = (View) v.getParent();
		if (parentView != null) {
			if (parentView instanceof RelativeLayout) {
				v.setLayoutParams(new RelativeLayout.LayoutParams(
						LayoutParams.MATCH_PARENT, CommonUtils.dpToPx(mContext, 48.0F)));
			} else if (parentView instanceof LinearLayout) {
				v.setLayoutParams(new LinearLayout.LayoutParams(
						LayoutParams.MATCH_PARENT, CommonUtils.dpToPx(mContext, 48.0F)));
			} else if (parentView instanceof FrameLayout) {
				v.setLayoutParams(new FrameLayout.LayoutParams(
						LayoutParams.MATCH_PARENT, CommonUtils.dpToPx(mContext, 48.0F)));
			}
		}
	}

	public interface CallBack {
		public void onCallback();
	}
}
