/*
 * Handles uncaught exceptions for the whole process through one static instance. init stores the
 * context and listener and installs itself as the default handler, keeping the previous one. On a
 * crash, handleException fills deviceInfo with version, Build and user details. saveCrashLog then
 * writes those pairs and the stack traces to a timestamped file. Control finally passes to the
 * listener, else the previous handler, else process termination.
 */
package com.veldania.common.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;
import android.util.Log;

import app.core.user.UserManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.Thread.UncaughtExceptionHandler;
import java.lang.reflect.Field;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class CrashHandler implements UncaughtExceptionHandler {
	public static final String TAG = CrashHandler.class.getSimpleName();
	public static CrashHandler INSTANCE = new CrashHandler();
	public UncaughtExceptionHandler defaultHandler;
	public Context context;
	public SimpleDateFormat timeFormat = new SimpleDateFormat(
			"yyyy-MM-dd hh:mm:ss");
	/**
	 * Uses 24-hour HH, so a crash at 14:05:09 gives a name ending -14-05-09.txt. Two crashes in
	 * the same second reuse the name, and the later write replaces the file.
	 */
	public DateFormat fileNameFormat = new SimpleDateFormat(
			"yyyy-MM-dd-HH-mm-ss");

	public static CrashHandler getInstance() {
		return INSTANCE;
	}

	public Map<String, String> deviceInfo = new HashMap<String, String>();

	/**
	 * 收集设备信息并把错误信息保存到文件
	 * 
	 * @return true：如果处理了该异常信息 否则返回false
	 */
	private boolean handleException(Thread thread, Throwable throwable) {
		Log.v(TAG, "CrashHandler 处理异常");
		if (throwable == null) {
			return false;
		}
		// Must run before saveCrashLog, which serialises whatever deviceInfo holds at that moment.
		// init must already have set context.
		collectDeviceInfo(context);
		saveCrashLog(throwable);
		return true;
	}

	private String saveCrashLog(Throwable throwable) {
		StringBuffer buffer = new StringBuffer();
		for (Map.Entry<String, String> entry : deviceInfo.entrySet()) {
			String key = entry.getKey();
			String value = entry.getValue();
			buffer.append(key + "=" + value + "\n");
		}
		StringWriter writer = new StringWriter();
		PrintWriter printWriter = new PrintWriter(writer);
		throwable.printStackTrace(printWriter);
		// The top-level trace already contains its Caused by sections, so each cause is printed
		// again after it.
		Throwable cause = throwable.getCause();
		while (cause != null) {
			cause.printStackTrace(printWriter);
			cause = cause.getCause();
		}
		printWriter.close();
		String result = writer.toString();
		buffer.append(result);

		try {
			String fileName = fileNameFormat.format(new Date()) + ".txt";

			// When storage is not mounted nothing is written, yet fileName is still returned. null
			// comes back only when writing throws.
			if (Environment.getExternalStorageState().equals(
					Environment.MEDIA_MOUNTED)) {
				File dir = new File("/sdcard/log/crash/");
				if (!dir.exists()) {
					dir.mkdirs();
				}
				FileOutputStream fos = new FileOutputStream("/sdcard/log/crash/"
						+ fileName);
				// getBytes uses the platform default charset.
				fos.write(buffer.toString().getBytes());
				fos.close();
			}
			return fileName;
		} catch (Exception e) {
		}
		return null;
	}

	/**
	 * 收集设备信息
	 */
	public void collectDeviceInfo(Context ctx) {
		try {
			PackageManager pm = ctx.getPackageManager();
			PackageInfo pi = pm.getPackageInfo(ctx.getPackageName(),
					PackageManager.GET_ACTIVITIES);
			if (pi != null) {
				// A missing versionName is stored as the literal text "null".
				String versionName = pi.versionName == null ? "null"
						: pi.versionName;
				String versionCode = pi.versionCode + "";
				deviceInfo.put("versionName", versionName);
				deviceInfo.put("versionCode", versionCode);
			}
		} catch (PackageManager.NameNotFoundException e) {
		}
		// field.get(null) reads static Build fields. Any field that throws, including a null
		// value, is skipped by the catch.
		Field[] fields = Build.class.getDeclaredFields();
		for (Field field : fields) {
			try {
				field.setAccessible(true);
				// Rewritten on every pass. It shares the try with the field put, so a failing user
				// lookup also drops that Build field.
				deviceInfo.put("USE_ID", UserManager.getInstance().getMainUserOrNew().getUserId());
				deviceInfo.put(field.getName(), field.get(null).toString());
			} catch (Exception e) {
			}
		}
	}

	/**
	 * 初始化
	 */
	public void init(Context context, CrashListener crashListener) {
		this.context = context;
		// The previous handler is read before this one replaces it, so it can be delegated to
		// later.
		defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
		Thread.setDefaultUncaughtExceptionHandler(this);
		this.crashListener = crashListener;
	}

	public CrashListener crashListener;

	@Override
	public void uncaughtException(Thread thread, Throwable throwable) {
		Log.i(TAG, "uncaughtException--->");
		throwable.printStackTrace();

		// A handled crash reaches defaultHandler only when no onCrash listener is set.
		if (handleException(thread, throwable)) {
			if (crashListener != null) {
				crashListener.onCrash();
			} else if (defaultHandler != null) {
				defaultHandler.uncaughtException(thread, throwable);
			} else {
				// Reached with no listener and no previous handler, so the process ends itself
				// with exit code 10.
				android.os.Process.killProcess(android.os.Process.myPid());
				System.exit(10);
			}
		} else {
			// Reached only for a null throwable, since handleException returns false in no other
			// case.
			defaultHandler.uncaughtException(thread, throwable);
		}
	}

	public interface CrashListener {

		public void onCrash();
	}
}
