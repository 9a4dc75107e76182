/*
 * obj is typed as Object, so an implementation must cast it to reach the application.
 */
package com.veldania;

/**
 * Implemented by classes that CommonAppContext.classForNameToMethon creates by name; call receives
 * the application context.
 */
public interface ReflectInterface {
    void call(Object obj);
}
