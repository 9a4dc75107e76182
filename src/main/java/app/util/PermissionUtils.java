/*
 * Checks and requests Android runtime permissions, and turns display names into permission
 * strings. A request is sent only when at least one listed permission is missing, and it then
 * covers the whole array. Below API 23 every check counts as granted, so no request is made.
 */
package app.util;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 权限申请
 */
public class PermissionUtils {
	public static final String TAG = "PermissionUtils";

	/**
	 * 判定是否有权限，API 23以下直接返回true
	 *
	 * @param contx contx
	 * @param permission permission
	 * @return boolean
	 */
	public static boolean hasPermission(Context contx, String permission) {
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
			return true;
		}

		return ContextCompat.checkSelfPermission(contx, permission) ==
				PackageManager.PERMISSION_GRANTED;
	}

	/**
	 * 判定是否有所有权限
	 *
	 * @param context context
	 * @param permissions permissions
	 * @return boolean
	 */
	public static boolean hasAllPermissions(Context context, String[] permissions) {
		boolean flag = true;
		// Every entry is checked without stopping early; an empty array yields true.
		for (String permission : permissions) {
			if (!hasPermission(context, permission)) {
				flag = false;
			}
		}
		return flag;
	}

	/**
	 * 把权限名称转换成权限
	 * @param fquancName names
	 * @return string[]
	 */
	public static String[] mapPermissionNames(String[] fquancName) {
		List<String> nfquancName = new ArrayList<String>();
		// Output follows input order. Unknown names add nothing, "存储" adds two permissions, and
		// "设备信息" and "电话状态" both add READ_PHONE_STATE, so it can appear twice. For {"定位","未知"} the
		// result is {ACCESS_FINE_LOCATION}.
		for (String name : fquancName) {
			switch (name) {
				case "存储":
					nfquancName.add(Manifest.permission.READ_EXTERNAL_STORAGE);
					nfquancName.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
					break;
				case "定位":
					nfquancName.add(Manifest.permission.ACCESS_FINE_LOCATION);
					break;
				case "摄像头":
					nfquancName.add(Manifest.permission.CAMERA);
					break;
				case "录音":
					nfquancName.add(Manifest.permission.RECORD_AUDIO);
					break;
				case "设备信息":
					nfquancName.add(Manifest.permission.READ_PHONE_STATE);
					break;
				case "电话状态":
					nfquancName.add(Manifest.permission.READ_PHONE_STATE);
					break;
				case "不锁屏":
					nfquancName.add(Manifest.permission.WAKE_LOCK);
					break;
				case "全局音频":
					nfquancName.add(Manifest.permission.MODIFY_AUDIO_SETTINGS);
					break;
				case "联系人":
					nfquancName.add(Manifest.permission.READ_CONTACTS);
					break;
			}

		}
		return nfquancName.toArray(new String[0]);
	}

	/**
	 * 请求授权
	 * @param activity activity
	 * @param permissions permission
	 * @param requestCode requestCode
	 */
	public static void requestPermissions(Activity activity ,Fragment fragment,String[] permissions,int requestCode){
		// Granted state is checked through the activity, but the request goes through the
		// fragment, so the result is delivered to that fragment's permission callback.
		if (!hasAllPermissions(activity,permissions)){
			fragment.requestPermissions(permissions,requestCode);
		}
	}

	/**
	 * 请求授权
	 * @param activity activity
	 * @param permissions permission
	 * @param requestCode requestCode
	 */
	public static void requestPermissions(Activity activity,String[] permissions,int requestCode){
		if (!hasAllPermissions(activity,permissions)){
			// The result arrives in the activity's permission callback under requestCode.
			ActivityCompat.requestPermissions(activity,permissions,requestCode);
		}
	}

	/**
	 * This is an instance method, so a PermissionUtils object is needed to call it.
	 */
	public String getBrand() {
		return Build.BRAND;
	}
}
