/*
 * Wraps one shared Toast with a custom layout, created lazily from the first context passed in and
 * reused for every later message. Each make method rewrites that toast's text, gravity, color and
 * duration, then returns a new ToastHelper whose show methods display the shared toast. A second
 * make call before show therefore replaces the first message. The static show helpers chain these
 * two steps for the common cases.
 */
package ui.notice;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.veldania.common.R;

public class ToastHelper {
	public static Toast toast;
	public static Toast backupToast;
	/**
	 * The values 0 and 1 match Toast.LENGTH_SHORT and Toast.LENGTH_LONG, so they pass straight to
	 * setDuration.
	 */
	public static final int DURATION_LONG = 1;
	public static final int DURATION_SHORT = 0;

	private static boolean canShow() {
		return false;
	}

	public static ToastHelper makeText(final Context context, CharSequence text, int duration) {
		return makeTextWithGravity(context, text, duration, Gravity.CENTER, 0, 0);
	}

	public static ToastHelper makeTextFromResource(Context context, int resId, int duration) {
		return makeText(context, context.getResources().getString(resId), duration);
	}

	public static ToastHelper makeStyledText(Context context, CharSequence text, int duration, int gravity, int xOffset, int yOffset, int backgroundId, int textColorId) {
		if (toast == null) {
			toast = new Toast(context);
			View toastView = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.sxb_toast, null);
			toast.setView(toastView);
		}
		toast.setGravity(gravity, xOffset, yOffset);
		View toastView = toast.getView();
		// This background stays on the shared view afterwards, because makeTextWithGravity resets
		// only the text color to white and leaves the background unchanged.
		toastView.setBackgroundResource(backgroundId);
		TextView tv = (TextView) toastView.findViewById(R.id.toast_tv);
		tv.setText(text);
		// The argument goes to setTextColor as a color value itself; unlike makeTextWithGravity,
		// it is not looked up in resources.
		tv.setTextColor(textColorId);
		toast.setDuration(duration);
		return new ToastHelper();
	}

	public static ToastHelper makeTextWithGravity(Context context, CharSequence text, int duration, int gravity, int xOffset, int yOffset) {
		if (toast == null) {
			toast = new Toast(context);
			View toastView = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.sxb_toast, null);
			toast.setView(toastView);
		}
		toast.setGravity(gravity, xOffset, yOffset);
		TextView tv = (TextView) toast.getView().findViewById(R.id.toast_tv);
		tv.setText(text);
		tv.setTextColor(context.getResources().getColor(R.color.white));
		toast.setDuration(duration);
		return new ToastHelper();
	}

	public static void showShortToast(final Context context, CharSequence msg) {
		makeText(context, msg, DURATION_SHORT).show();
	}

	public static void show(final Context context, String msg) {
		showShortToast(context, msg);
	}

	public static void showToast(final Context context, CharSequence msg) {
		makeText(context, msg, DURATION_SHORT).show();
	}

	public static void showToastFromResource(final Context context, int resourseId) {
		makeTextFromResource(context, resourseId, DURATION_SHORT).show();
	}

	public static void showToastIfEnabled(final Context context, CharSequence msg) {
		makeText(context, msg, DURATION_SHORT).showIfEnabled();
	}

	public static void showTopToast(final Context context, CharSequence msg) {
		makeTextWithGravity(context, msg, DURATION_SHORT, Gravity.TOP, 0, 0).show();
	}

	/**
	 * Shows whatever the last make call configured, since the instance holds no state of its own.
	 */
	public void show() {
		if (ToastHelper.toast != null)
			ToastHelper.toast.show();

	}

	public void showIfEnabled() {
		if (canShow() && ToastHelper.toast != null)
			ToastHelper.toast.show();

	}
}
