/*
 * Single-method callback whose result is an untyped Object, so the receiver must know its real
 * type and cast it.
 */
package com.veldania.common.interBean;

/**
 * One-method callback handing a result back to the caller.
 */
public interface CallBackInterface {

    void callBack(Object result);
}
