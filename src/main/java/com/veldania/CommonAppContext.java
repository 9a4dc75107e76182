/*
 * Base Application class. It offers two static hooks: sInstance, the running application, and
 * callBack, the host's share and IM entry points. classForNameToMethon builds an object from a
 * class name by reflection and, if that object implements ReflectInterface, passes it this
 * application.
 */
package com.veldania;

import android.app.Application;
import android.content.Context;
import android.util.Log;

import com.veldania.common.module.UniAppMessage;

/**
 * Base application. sInstance is set in attachBaseContext, before any other app code runs, because
 * ServerUrls, AppPreferences, AppConfig and ResourceUtils read it while they load.
 */
public class CommonAppContext extends Application {

    public static CommonAppContext sInstance;

    /**
     * Share and IM hooks of the host app; null until the host sets them.
     */
    public static CallBack callBack;

    public interface CallBack {
        void invokeDrag(Context context, String groupId, String orgAlias);

        void invokeToShare(Context context, UniAppMessage message);
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Assigned after super.attachBaseContext, so readers of sInstance get an instance whose
        // base context is already attached.
        sInstance = this;
    }

    /**
     * Creates className with its no-arg constructor and, when it is a ReflectInterface, hands it
     * this context. A missing class or any failure is only logged: callers have no try block.
     */
    public void classForNameToMethon(String className, String action) {
        try {
            // getDeclaredConstructor finds a no-arg constructor of any visibility. newInstance
            // still fails on one it may not access, and that failure only ends up in the log
            // below.
            Object target = Class.forName(className).getDeclaredConstructor().newInstance();
            if (target instanceof ReflectInterface) {
                ((ReflectInterface) target).call(this);
            }
        } catch (Throwable e) {
            // action only labels the log line; it plays no part in choosing what is created or
            // run.
            Log.w("CommonAppContext", action + ": " + className + " not run: " + e);
        }
    }
}
