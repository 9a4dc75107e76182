/*
 * Runs on a background thread to add an image, given by its first string argument, to the device
 * media store, then shows a toast with the outcome. saveImage turns the argument into a File by
 * downloading http addresses, stripping a file URI prefix, or taking it as a plain path. It then
 * inserts that file through MediaStoreHelper and broadcasts the new picture's URI. onPostExecute
 * picks the toast from the returned code.
 */
package image.save;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;

import com.veldania.MainApplication;
import com.veldania.common.image.ZSAsyncTask;

import app.util.BitmapUtil;
import ui.notice.ToastHelper;

import java.io.File;

public class SaveImageTask extends ZSAsyncTask<String, Void, Integer> {

	public Context context;
	public static final int RESULT_SUCCESS = 0;
	public static final int RESULT_FAILURE = 1;

	public Bitmap bitmap;

	public SaveImageTask(Context context) {
		this.context = context;
	}

	public SaveImageTask(Context context, Bitmap bitmap) {
		this.context = context;
		this.bitmap = bitmap;
	}

	private String createFileName(String url) {
		return "" + System.currentTimeMillis();
	}

	private boolean isBlank(String str) {
		return null == str || "".equals(str.trim());
	}

	private int saveImage(String url) {
		System.out.println("url=" + url);
		int result = RESULT_FAILURE;
		try {
			File file = null;
			if (url.startsWith("http")) {
				file = BitmapUtil.downloadFile(context, url);
			} else {
				if (url.startsWith("file://")) {
					String[] split = url.split("file:/");
					if (split != null && split.length == 2)
						file = new File(split[1]);
				} else {
					file = new File(url);
				}
			}
			if (file != null && file.canRead()) {
				Uri uri = MediaStoreHelper.insertImage(context.getContentResolver(), "gongfu", System.currentTimeMillis(), "gongfu", createFileName(url),
						null, file);
				if (uri == null) {
					return RESULT_FAILURE;
				}
				context.sendBroadcast(new Intent("com.android.camera.NEW_PICTURE", uri));
				result = RESULT_SUCCESS;
			}
		} catch (Exception e) {
			// Any exception ends here as RESULT_FAILURE, including a null url, which throws at
			// startsWith.
			result = RESULT_FAILURE;
		}
		return result;
	}

	@Override
	public void onPreExecute() {
		super.onPreExecute();
	}

	@Override
	public Integer doInBackground(String... params) {
		return saveImage(params[0]);
	}

	@Override
	public void onPostExecute(Integer result) {
		// Any code other than RESULT_FAILURE counts as success, and both toasts use the
		// application instance rather than the task's context.
		if (result != RESULT_FAILURE) {
			ToastHelper.makeText(MainApplication.getInstance(), "图片已经存到相册", ToastHelper.DURATION_SHORT).show();
		} else {
			ToastHelper.makeText(MainApplication.getInstance(), "下载失败", ToastHelper.DURATION_SHORT).show();
		}
	}
}
