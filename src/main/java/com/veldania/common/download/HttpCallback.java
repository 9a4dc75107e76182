/*
 * Callers put the work common to success and failure in onFinish; onError carries no detail about
 * what failed.
 */
package com.veldania.common.download;

import app.net.ApiResponse;

/**
 * Outcome of an ApiClient request: onSuccess with the parsed reply or onError, then onFinish.
 */
public interface HttpCallback {
    void onSuccess(ApiResponse response);

    void onError();

    void onFinish();
}
