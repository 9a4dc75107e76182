/*
 * Abstract base whose one method, init, hands an implementation the Application object.
 */
package com.veldania.common;

import android.app.Application;

import com.veldania.common.interBean.DontObfuscateInterface;

public abstract class AppInitListener implements DontObfuscateInterface {
    public abstract void init(Application application);
}
