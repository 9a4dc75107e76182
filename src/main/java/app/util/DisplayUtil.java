/*
 * Supplies screen conversion and the device, network and channel facts a request carries. The
 * identifier getters (getImei, getImsi, getMac) each check mayReadDevice first and catch every
 * system-service exception, so they return text and never null or a throw. getUuid, the model, the
 * network type and the channel need no consent. The uuid is persisted through AppPreferences, so
 * every call after the first returns the same value until those preferences are cleared.
 */
package app.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import java.util.UUID;

import app.core2.AppPreferences;

/**
 * Screen sizes and the device facts sent with requests. Device identifiers are read only after the
 * user accepted the privacy dialog (pref PERMISSION_DIALOG_FLAG); before that they are "".
 */
public class DisplayUtil {

    public static int dip2px(Context context, float dpValue) {
        return CommonUtils.dpToPx(context, dpValue);
    }

    public static String getAppModel() {
        return Build.MODEL;
    }

    public static String getModelType() {
        return "android";
    }

    /**
     * A fresh number for each request (the current time in milliseconds).
     */
    public static String getValiNo() {
        return String.valueOf(System.currentTimeMillis());
    }

    public static String getDeviceInfo(Context context) {
        return Build.MANUFACTURER + " " + Build.MODEL + " Android " + Build.VERSION.RELEASE;
    }

    /**
     * Reads the consent flag on every call, so consent given mid-session takes effect at the next
     * getter call without a restart.
     */
    private static boolean mayReadDevice() {
        return AppPreferences.getInstance().getBoolean("PERMISSION_DIALOG_FLAG");
    }

    /**
     * The device id, or the Android id where the system withholds it.
     */
    @SuppressLint({"MissingPermission", "HardwareIds"})
    public static String getImei(Context context) {
        if (!mayReadDevice()) {
            return "";
        }
        // Starts null so that a throwing getDeviceId leaves it empty and sends the flow to the
        // Android id fallback below.
        String imei = null;
        try {
            imei = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
        } catch (Exception e) {
            // withheld on Android 10 and later
        }
        if (StringUtils.isEmpty(imei)) {
            imei = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        }
        return imei == null ? "" : imei;
    }

    @SuppressLint({"MissingPermission", "HardwareIds"})
    public static String getImsi(Context context) {
        if (!mayReadDevice()) {
            return "";
        }
        try {
            String imsi = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getSubscriberId();
            return imsi == null ? "" : imsi;
        } catch (Exception e) {
            return "";
        }
    }

    @SuppressLint("HardwareIds")
    public static String getMac(Context context) {
        if (!mayReadDevice()) {
            return "";
        }
        try {
            // Uses the application context for WifiManager, since obtaining it from an Activity
            // context can keep that Activity alive on older Android versions.
            String mac = ((WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE))
                    .getConnectionInfo().getMacAddress();
            return mac == null ? "" : mac;
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * A random id made on first use and kept in the preferences ("uuid").
     */
    public static String getUuid(Context context) {
        String uuid = AppPreferences.getInstance().getString("uuid");
        // An empty stored value (first run or a cleared preference) creates and stores a new
        // random id; otherwise the stored one is reused.
        if (StringUtils.isEmpty(uuid)) {
            uuid = UUID.randomUUID().toString();
            AppPreferences.getInstance().putString("uuid", uuid);
        }
        return uuid;
    }

    /**
     * "wifi", "mobile" or "none".
     */
    public static String getNetworkType(Context context) {
        try {
            NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
            // A network that exists but is still connecting counts as "none".
            if (info == null || !info.isConnected()) {
                return "none";
            }
            // Any connected type other than Wi-Fi, Ethernet for example, is reported as "mobile".
            return info.getType() == ConnectivityManager.TYPE_WIFI ? "wifi" : "mobile";
        } catch (Exception e) {
            return "none";
        }
    }

    /**
     * The manifest meta-data UMENG_CHANNEL, else "360", the channel MainActivity gives Umeng.
     */
    public static String getChannel(Context context) {
        try {
            Bundle meta = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;
            // Meta-data may be missing entirely or hold an empty value; both fall through to the
            // default.
            String channel = meta == null ? null : meta.getString("UMENG_CHANNEL");
            if (!StringUtils.isEmpty(channel)) {
                return channel;
            }
        } catch (Exception e) {
            // no meta-data
        }
        // Also reached when the package lookup throws.
        return "360";
    }

    /**
     * Signs of the stock emulators and Genymotion in the build properties.
     */
    public static boolean isEmulator() {
        // Any single match is enough, so a real device whose build strings happen to contain one
        // of these markers is reported as an emulator too.
        return Build.FINGERPRINT.startsWith("generic")
                || Build.FINGERPRINT.startsWith("unknown")
                || Build.MODEL.contains("google_sdk")
                || Build.MODEL.contains("Emulator")
                || Build.MODEL.contains("Android SDK built for")
                || Build.MANUFACTURER.contains("Genymotion")
                || Build.HARDWARE.contains("goldfish")
                || Build.HARDWARE.contains("ranchu")
                || (Build.BRAND.startsWith("generic") && Build.DEVICE.startsWith("generic"));
    }
}
