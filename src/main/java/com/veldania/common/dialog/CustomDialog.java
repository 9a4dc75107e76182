/*
 * Dialog subclass that sizes its window from dp values and the screen size. Most constructors set
 * a layout resource, convert dp to pixels with the display density and set the window's width,
 * height and gravity. The constructor that takes only a layout instead inflates the view with 20dp
 * side margins and wires optional cancel and confirm buttons; confirm dismisses the dialog and
 * then calls the listener.
 */
package com.veldania.common.dialog;

import android.app.Dialog;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;

import com.veldania.common.R;

public class CustomDialog extends Dialog {

	/**
	 * Both defaults are WRAP_CONTENT (-2) and are public and mutable, so changing them affects
	 * every dialog built afterwards.
	 */
	public static int default_width = WindowManager.LayoutParams.WRAP_CONTENT;

	public static int default_height = WindowManager.LayoutParams.WRAP_CONTENT;

	public CustomDialog(Context context, int width, int height, int layout, int style, boolean fillBoth, int gravity) {
		super(context, style);
		setContentView(layout);
		Window window = getWindow();
		WindowManager.LayoutParams params = window.getAttributes();

		float density = getDensity(context);
		// Any negative width, including the default -2, means screen-based: full screen width with
		// fillBoth, otherwise screen width minus 20dp, for example 1080 − 20 × 3.0 = 1020 px. A
		// positive width is in dp: 300 at density 2.0 gives 600 px.
		if (width < 0) {
			int[] wh = getScreenSize(context);
			if (fillBoth) {
				params.width = wh[0];
			} else {
				float margin = 20 * density;
				params.width = (int) (wh[0] - margin);
			}
		} else {
			params.width = (int) (width * density);
		}
		if (height < 0) {
			params.height = default_height;
		} else {
			params.height = (int) (height * density);
		}

		params.gravity = gravity;
		window.setAttributes(params);
	}

	public CustomDialog(Context context, int layout, int style, int gravity) {
		this(context, default_width, default_height, layout, style, false, gravity);
	}

	/**
	 * Here width is in dp; a negative value gives the screen width minus 20dp.
	 */
	public CustomDialog(Context context, int layout, int width, int style, int gravity) {
		this(context, width, default_height, layout, style, false, gravity);
	}

	public interface CustomDialogListener {
		void onConfirm();
	}

	/**
	 * Only the confirm button wired by the layout-only constructor calls this listener.
	 */
	public CustomDialogListener listener;

	public void setListener(CustomDialogListener listener) {
		this.listener = listener;
	}

	public CustomDialog(Context context, int layout) {
		super(context, R.style.live_dialog_style);
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View dialogView = inflater.inflate(layout, null); //获得dialog的view

		FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

		lp.setMargins(dpToPx(context, 20), 0, dpToPx(context, 20), 0);
		setContentView(dialogView, lp);

		// Either button may be missing from the layout; a missing one is simply not wired.
		Button cancelButton = (Button) dialogView.findViewById(R.id.dialog_cancel);
		Button confirmButton = (Button) dialogView.findViewById(R.id.dialog_confirm);
		// 取消按钮
		if (cancelButton != null) {
			cancelButton.setOnClickListener(new android.view.View.OnClickListener() {
				@Override
				public void onClick(View view) {
					dismiss();
				}
			});
		}

		// 确认按钮
		if (confirmButton != null) {
			confirmButton.setOnClickListener(new android.view.View.OnClickListener() {
				@Override
				public void onClick(View view) {
					dismiss();
					if (listener != null) {
						listener.onConfirm();
					}
				}
			});
		}
	}

	private int dpToPx(Context context, float dp) {
		float scale = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 rounds to the nearest pixel: 20dp at density 2.625 is 52.5, which becomes 53.
		return (int) (dp * scale + 0.5f);
	}

	/**
	 * Here width is the total dp removed from the screen width: 40 at density 3.0 on a 1080 px
	 * screen gives 960 px; fillBoth overrides this with the full width, and the window is centred.
	 */
	public CustomDialog(Context context, int width, int layout, int style, boolean fillBoth) {
		super(context, style);
		setContentView(layout);
		Window window = getWindow();
		WindowManager.LayoutParams params = window.getAttributes();

		float density = getDensity(context);
		int[] wh = getScreenSize(context);
		float margin = width * density;
		params.width = (int) (wh[0] - margin);
		params.height = default_height;
		if (fillBoth) {
			params.width = wh[0];
			params.height = default_height;
		}

		params.gravity = Gravity.CENTER;
		window.setAttributes(params);
	}

	private float getDensity(Context context) {
		return context.getResources().getDisplayMetrics().density;
	}

	/**
	 * Returns {widthPixels, heightPixels} of the default display.
	 */
	private int[] getScreenSize(Context context) {
		DisplayMetrics dm = new DisplayMetrics();
		WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		wm.getDefaultDisplay().getMetrics(dm);
		int[] wh = new int[] { dm.widthPixels, dm.heightPixels };
		return wh;
	}
}
