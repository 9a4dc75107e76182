/*
 * Lets listeners read a request's result, error, cache key and priority and attach tags and named
 * attributes. The three default methods do nothing unless a request overrides them.
 */
package com.veldania.common.volley.base;

/**
 * A request of the volley stack as its listeners see it.
 */
public interface IRequest {

    Object getError();

    boolean shouldCompress();

    void setAttribute(String key, Object value);

    Object getAttribute(String key);

    void setTag(Object tag);

    Object getTag();

    int getPriority();

    <T> T getResult();

    String getCacheKey();

    /** Callers on the volley path ask the request to finish its work; no request of the live path has any. */
    default void handleError() {
    }

    default void complete() {
    }

    default void processResponse() {
    }
}
