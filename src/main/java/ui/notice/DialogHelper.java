/*
 * Builds full-screen, title-less dialogs from a given view and keeps the current loading dialog in
 * a static field. Because of that field, a show call and a later dismiss call, even from different
 * places, act on the same instance. The show methods return early when the global loading switch
 * is off or a loading dialog is already visible, and dismissLoadingDialog closes whichever dialog
 * was stored last.
 */
package ui.notice;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;

import com.veldania.common.R;

import app.util.LoadingDialogSwitch;

public class DialogHelper {

	public static Dialog dialog;
	public static Dialog loadingDialog;

	public static Dialog createDialog(Context context, View mainView, boolean isTransparent, boolean cancelable, int width) {
		Dialog dialog = new Dialog(context, R.style.dialog_fullscreen); // 创建自定义样式dialog
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(mainView);
		dialog.setCancelable(cancelable); // 可以用“返回键”取消
		dialog.setCanceledOnTouchOutside(isTransparent);
		// A non-cancelable dialog ignores the framework's back handling, but this listener still
		// dismisses it when the back key is released; returning false lets the key event continue
		// on.
		if (!cancelable) {
			dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
				public boolean onKey(DialogInterface d, int arg1, KeyEvent arg2) {
					// 松开返回键时关闭对话框
					if (arg2.getAction() == KeyEvent.ACTION_UP && arg1 == KeyEvent.KEYCODE_BACK) {
						d.dismiss();
					}
					return false;
				}
			});
		}
		return dialog;
	}

	public static Dialog createLoadingDialog(Context context) {
		View mainView = LayoutInflater.from(context).inflate(R.layout.loading_dialog, null); // 得到加载view
		return createDialog(context, mainView, false, false, -1);
	}

	/**
	 * 透明对话框
	 */
	public static Dialog createTransparentLoadingDialog(Context context) {
		View mainView = LayoutInflater.from(context).inflate(R.layout.loading_dialog, null); // 得到加载view
		Dialog dialog = createDialog(context, mainView, true, false, -1);
		Window window = dialog.getWindow();
		// Zero dim leaves the screen behind fully visible, and with touch-outside cancel set
		// above, tapping outside the dialog closes it.
		window.setDimAmount(0f);
		return dialog;
	}

	public static void dismissLoadingDialog() {
		try {
			if (loadingDialog != null)
				loadingDialog.dismiss();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void showLoadingDialog(Context context) {
		if (LoadingDialogSwitch.isDisabled()) {
			return;
		}
		if (loadingDialog != null && loadingDialog.isShowing()) {
			return;
		}
		// The loading dialog also stays hidden while the separate shared dialog field is showing,
		// a check the transparent variant does not make.
		if (dialog != null && dialog.isShowing()) {
			return;
		}
		if (context == null) {
			return;
		}
		try {
			loadingDialog = createLoadingDialog(context);
			loadingDialog.show();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 点击屏幕会消失的透明对话框
	 */
	public static void showTransparentLoadingDialog(Context context) {
		if (LoadingDialogSwitch.isDisabled()) {
			return;
		}
		if (loadingDialog != null && loadingDialog.isShowing()) {
			return;
		}
		loadingDialog = createTransparentLoadingDialog(context);
		loadingDialog.show();
	}

}
