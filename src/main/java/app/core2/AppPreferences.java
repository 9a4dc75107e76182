/*
 * Keeps app settings and cached values in one private SharedPreferences file named
 * "SharedPreferences", opened through CommonAppContext.sInstance when getInstance first builds the
 * singleton. Getters read with fixed defaults (false, 0, 0L, "", and -1 for brightness), so a
 * missing key never yields null. Every setter opens its own editor and calls apply, which updates
 * memory at once and writes to disk in the background. The batch methods read or write several
 * keys through one editor. addSerialNumber keeps two comma-separated lists under SN_KEY and
 * SN_TIME_KEY whose entries line up by position.
 */
package app.core2;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.veldania.CommonAppContext;

import app.time.TimeUtils;

import java.util.Map;

/**
 * 应用Preferenec管理
 */

public class AppPreferences {

    public static AppPreferences instance;
    /**
     * These strings are the stored key names; renaming one leaves values saved under the old name
     * out of reach of the new constant.
     */
    public final static String UID_KEY = "uid";
    public final static String TOKEN_KEY = "token";
    public final static String UPDATE_KEY = "update";
    public final static String USERNAME_KEY = "username";
    public final static String USER_INFO_KEY = "userInfo";
    public final static String CONFIG_KEY = "config";
    public final static String JIM_LOGIN_KEY = "jimLogin";
    public final static String HAS_SYSTEM_MSG_KEY = "hasSystemMsg";
    public final static String LOCATION_LNG_KEY = "locationLng";
    public final static String LOCATION_LAT_KEY = "locationLat";
    public final static String LOCATION_PROVINCE_KEY = "locationProvince";
    public final static String LOCATION_CITY_KEY = "locationCity";
    public final static String LOCATION_DISTRICT_KEY = "locationDistrict";
    public final static String TI_BEAUTY_ENABLE_KEY = "tiBeautyEnable";
    public final static String BEAUTY_KEY = "beautyKey";
    public final static String BRIGHTNESS_KEY = "brightness";
    public final static String LIVE_BLACK_KEY = "live_black";
    public final static String SHOW_LIVE_KEY = "show_live";
    public final static String YZD_MOBILE_KEY = "yzd_mobile";
    public final static String YZD_USER_SYNC_KEY = "yzd_user_sync";
    public final static String YZD_AREAS_KEY = "yzd_areas";

    public final static String MALL_KEY = "YDYPT_MALL";
    public final static String MALL_ORDER_KEY = "YDYPT_MALL_ORDER";
    public final static String RETURN_MAIL_KEY = "YDYPT_RETURN_MAIL";
    public final static String SN_KEY = "PARAM_SN";
    public final static String SN_TIME_KEY = "PARAM_SN_TIME";
    public final static String LOCATION_SEARCH_HISTORY_KEY = "KEY_LOCATION_SEARCH_HISTROY";
    public final static String LOCATION_SEARCH_HISTORY_COMMUNITY_KEY = "KEY_LOCATION_SEARCH_HISTROY_COOMUNITY";

    //homeInfo
    public final static String HOME_INFO_KEY = "KEY_HOME_INFO";
    public final static String HOME_INFO_TIME_KEY = "KEY_HOME_INFO_TIME";

    public final static String TAO_BAO_LOGIN_KEY = "KEY_TAO_BAO_LOGIN";

    public final static String USER_SIG_KEY = "KEY_USER_SIG";

    //房间号
    public final static String ROOM_USER_ID_KEY = "KEY_ROOM_USERID";
    public final static String ROOM_LIVE_ID_KEY = "KEY_ROOM_LIVEID";
    public final static String ROOM_ID_KEY = "KEY_ROOM_ROOMID";

    //money show
    public final static String MONEY_SHOW_KEY = "KEY_MONEY_SHOW";

    /**
     * Opened once in the constructor, so CommonAppContext.sInstance has to be set before the first
     * getInstance call.
     */
    public SharedPreferences preferences;

    public AppPreferences() {
        preferences = CommonAppContext.sInstance.getSharedPreferences("SharedPreferences", Context.MODE_PRIVATE);
    }

    /**
     * Checks the field once without the lock and again inside it, and builds the instance only
     * when both checks find it null.
     */
    public static AppPreferences getInstance() {
        if (instance == null) {
            synchronized (AppPreferences.class) {
                if (instance == null) {
                    instance = new AppPreferences();
                }
            }
        }
        return instance;
    }

    public boolean getBoolean(String key) {
        return preferences.getBoolean(key, false);
    }

    /**
     * Returns -1 until setBrightness has stored a value.
     */
    public float getBrightness() {
        return preferences.getFloat(BRIGHTNESS_KEY, -1);
    }

    public int getInt(String key) {
        return preferences.getInt(key, 0);
    }

    public long getLong(String key) {
        return preferences.getLong(key, 0L);
    }

    /**
     * Null or zero-length input gives null rather than an empty array; a null or empty key gives
     * false at its position, and results keep the order of the keys.
     */
    public boolean[] getBooleans(String[] key) {
        if (key == null || key.length == 0) {
            return null;
        }
        int size = key.length;
        boolean[] result = new boolean[size];
        for (int i = 0; i < size; i++) {
            if (!TextUtils.isEmpty(key[i])) {
                result[i] = preferences.getBoolean(key[i], false);
            } else {
                result[i] = false;
            }
        }
        return result;
    }

    /**
     * Same rules as getBooleans for strings: null or no keys gives null, and a null or empty key,
     * like a missing one, gives "" at its position.
     */
    public String[] getStrings(String... key) {
        if (key == null || key.length == 0) {
            return null;
        }
        int size = key.length;
        String[] result = new String[size];
        for (int i = 0; i < size; i++) {
            if (!TextUtils.isEmpty(key[i])) {
                result[i] = preferences.getString(key[i], "");
            } else {
                result[i] = "";
            }
        }
        return result;
    }

    /**
     * Reads exactly as getStringValue does; both return "" for a missing key.
     */
    public String getString(String key) {
        return preferences.getString(key, "");
    }

    public String getStringValue(String key) {
        return preferences.getString(key, "");
    }

    public void putString(String key, String value) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(key, value);
        editor.apply();
    }

    /**
     * All removals go through one editor and a single apply, so they are applied together.
     */
    public void removeKeys(String... key) {
        SharedPreferences.Editor editor = preferences.edit();
        for (String k : key) {
            editor.remove(k);
        }
        editor.apply();
    }

    public void putBoolean(String key, boolean value) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean(key, value);
        editor.apply();
    }

    public void setBrightness(float brightness) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putFloat(BRIGHTNESS_KEY, brightness);
        editor.apply();
    }

    public void putInt(String key, int value) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt(key, value);
        editor.apply();
    }

    public void putLong(String key, long value) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putLong(key, value);
        editor.apply();
    }

    /**
     * A null or empty map writes nothing; entries with a null or empty key are skipped, and the
     * rest are written through one editor and a single apply.
     */
    public void putBooleans(Map<String, Boolean> map) {
        if (map == null || map.size() == 0) {
            return;
        }
        SharedPreferences.Editor editor = preferences.edit();
        for (Map.Entry<String, Boolean> entry : map.entrySet()) {
            String key = entry.getKey();
            Boolean value = entry.getValue();
            if (!TextUtils.isEmpty(key)) {
                editor.putBoolean(key, value);
            }
        }
        editor.apply();
    }

    /**
     * Skips an entry when either its key or its value is null or empty, so an empty value here
     * never overwrites or clears a stored string; putString or removeKeys does that.
     */
    public void putStrings(Map<String, String> map) {
        if (map == null || map.size() == 0) {
            return;
        }
        SharedPreferences.Editor editor = preferences.edit();
        for (Map.Entry<String, String> entry : map.entrySet()) {
            String key = entry.getKey();
            String value = entry.getValue();
            if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
                editor.putString(key, value);
            }
        }
        editor.apply();
    }

    /**
     * 追加序列号，同时追加对应的时间，两者均以逗号分隔
     */
    public void addSerialNumber(String serialNumber) {
        // The stored serial list picks the branch: when it is empty this is the first entry, so
        // both lists are started fresh with one item each.
        String total = getStringValue(SN_KEY);
        String times = "";
        if (TextUtils.isEmpty(total)) {
            putStringEntry(SN_KEY, serialNumber);
            putStringEntry(SN_TIME_KEY, TimeUtils.getCurrentTime());
        } else {
            // Otherwise both lists get a comma and the new item; for example stored "A" and "t1"
            // plus serial "B" at time "t2" become "A,B" and "t1,t2". The two keys are saved by
            // separate apply calls.
            total += ",";
            total += serialNumber;
            putStringEntry(SN_KEY, total);

            times = getStringValue(SN_TIME_KEY);
            times += ",";
            times += TimeUtils.getCurrentTime();
            putStringEntry(SN_TIME_KEY, times);
        }
    }

    /**
     * Writes like putString: one editor and an asynchronous apply.
     */
    public void putStringEntry(String key, String value) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(key, value);
        editor.apply();
    }
}
