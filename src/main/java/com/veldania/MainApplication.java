package com.veldania;

import android.app.Application;
import android.content.pm.PackageInfo;
import android.util.Log;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.android.arouter.utils.Consts;
import com.veldania.common.db.SYUserManager;

import java.util.HashSet;
import java.util.Set;

/**
 * The app's Application: runs the start-up inits that the rest of the code relies on.
 */
public class MainApplication extends CommonAppContext {

    /**
     * The generated ARouter tables: the app's own two roots and the ones arouter-api ships.
     */
    public static final String[] ROUTE_TABLES = {
            "com.alibaba.android.arouter.routes.ARouter$$Root$$app",
            "com.alibaba.android.arouter.routes.ARouter$$Root$$im",
            "com.alibaba.android.arouter.routes.ARouter$$Root$$arouterapi",
            "com.alibaba.android.arouter.routes.ARouter$$Providers$$arouterapi"};

    public static Application getInstance() {
        return sInstance;
    }

    /**
     * Meant to register the uni mini-program listeners before a wgt is released. No uni-MP SDK is
     * in the build yet, so there is nothing to register.
     */
    public static void initXiaoAPPListener() {
    }

    @Override
    public void onCreate() {
        super.onCreate();
        initRouter();
        SYUserManager.init(this);
    }

    /**
     * ARouter normally finds its tables by scanning the APK's dex files, which a JVM run does not
     * have. Its cache is seeded with the table classes instead, under the current version, so
     * ARouter loads them from there. A table that is not on the class path is left out, since
     * ARouter stops its whole init on a class it cannot load.
     */
    public void initRouter() {
        Set<String> tables = new HashSet<>();
        for (String table : ROUTE_TABLES) {
            try {
                Class.forName(table);
                tables.add(table);
            } catch (ClassNotFoundException e) {
                Log.w("MainApplication", "route table missing: " + table);
            }
        }
        try {
            PackageInfo info = getPackageManager().getPackageInfo(getPackageName(), 0);
            getSharedPreferences(Consts.AROUTER_SP_CACHE_KEY, MODE_PRIVATE).edit()
                    .putStringSet(Consts.AROUTER_SP_KEY_MAP, tables)
                    .putString(Consts.LAST_VERSION_NAME, info.versionName)
                    .putInt(Consts.LAST_VERSION_CODE, info.versionCode)
                    .commit();
        } catch (Exception e) {
            Log.w("MainApplication", "route cache not seeded: " + e);
        }
        ARouter.init(this);
    }
}
