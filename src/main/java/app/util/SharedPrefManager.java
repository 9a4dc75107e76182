/*
 * Wraps SharedPreferences behind a lazily created singleton that stores primitives in named files
 * and whole objects as Gson JSON. initContext must run before any get or put, or the file lookup
 * throws IllegalStateException. Each call reopens its file and stores it in the shared prefs
 * field; the object methods always use the file for id 0. Writes use commit, so they complete on
 * the calling thread.
 */
package app.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.veldania.common.R;

import com.google.gson.Gson;

import java.lang.reflect.Type;

/**
 * SharedPrefences管理类<br/>
 * Object以json形式进行序列化和反序列化<br/>
 */
public class SharedPrefManager {

    public static final String defaultKey = "0";

    public Context context;

    public Gson gson = new Gson();

    public SharedPreferences prefs;

    public static SharedPrefManager instance;

    /**
     * Returns the same instance after the first call, and the context set by initContext lives on
     * that instance.
     */
    public static SharedPrefManager getInstance() {
        if (instance == null) {
            instance = new SharedPrefManager();
        }
        return instance;
    }

    private SharedPreferences getPrefsById(long id){
        if (context != null) {
            String appname = context.getResources().getString(R.string.app_name);
            // The file name is the app_name string followed by the id, e.g. id 0 with app name
            // "App" opens "App0".
            prefs = context.getSharedPreferences(appname + id, Context.MODE_PRIVATE);
        } else {
            throw new IllegalStateException("Must call "+SharedPrefManager.class.getName()+".initContext befor this!!!");
        }
        return prefs;
    }

    private SharedPreferences getPrefsByName(String name){
        if (context != null) {
            String appname = context.getResources().getString(R.string.app_name);
            // Same naming as getPrefsById with a string suffix, so a name of "0" opens the same
            // file that the object methods use.
            prefs = context.getSharedPreferences(appname + name, Context.MODE_PRIVATE);
        } else {
            throw new IllegalStateException("Must call "+SharedPrefManager.class.getName()+".initContext befor this!!!");
        }
        return prefs;
    }

    /**
     * 获得Object对象
     */
    public Object getObject(String key, Type type) {
        SharedPreferences prefs = getPrefsById(0);
        // A missing key passes "" on to gson.fromJson.
        String json = prefs.getString(key, "");
        // Gson returns null for an empty string, so a missing key gives null; stored JSON that
        // does not fit type throws JsonSyntaxException.
        Object obj = gson.fromJson(json, type);
        return obj;
    }

    /**
     * In the name-based readers, name picks the file and key the entry. A missing key returns
     * defValue, and a key stored with another type throws ClassCastException.
     */
    public float getFloat2(String name, String key, float defValue){
        return getPrefsByName(name).getFloat(key,defValue);
    }

    public int getInt2(String name, String key, int defValue){
        return getPrefsByName(name).getInt(key, defValue);
    }

    public long getLong2(String name, String key, long defValue){
        return getPrefsByName(name).getLong(key, defValue);
    }

    public String getString2(String name, String key, String defValue){
        return getPrefsByName(name).getString(key, defValue);
    }

    public boolean getBoolean2(String name, String key, boolean defValue){
        return getPrefsByName(name).getBoolean(key, defValue);
    }

    /**
     * Initialize context,
     * you must call this method before call any other method of this class.
     */
    public void initContext(Context context){
        // Can be called again to replace the context; later lookups use whichever context was set
        // last.
        this.context = context;
    }

    /**
     * 存放Object对象
     */
    public void putObject(String key, Object obj){
        prefs = getPrefsById(0);
        // commit blocks until the value is written, unlike apply.
        prefs.edit().putString(key, gson.toJson(obj)).commit();
    }

    public void putFloat(String name, String key, float value){
        // Each put opens its own editor and commits one value, so several puts mean several
        // separate writes.
        SharedPreferences.Editor editor = getPrefsByName(name).edit();
        editor.putFloat(key,value);
        editor.commit();
    }

    public void putInt(String name, String key, int value){
        SharedPreferences.Editor editor = getPrefsByName(name).edit();
        editor.putInt(key,value);
        editor.commit();
    }

    public void putLong(String name, String key, long value){
        SharedPreferences.Editor editor = getPrefsByName(name).edit();
        editor.putLong(key,value);
        editor.commit();
    }

    public void putString2(String name, String key, String value){
        SharedPreferences.Editor editor = getPrefsByName(name).edit();
        editor.putString(key,value);
        editor.commit();
    }

    public void putBoolean(String name, String key, boolean value){
        SharedPreferences.Editor editor = getPrefsByName(name).edit();
        editor.putBoolean(key,value);
        editor.commit();
    }
}
