/*
 * Implemented by callers that follow one request through its start, response and error.
 */
package com.veldania.common.volley.base;

/**
 * Callbacks of a volley request: started, answered, failed.
 */
public interface IVolleyResponse {

    void onHttpStart(IRequest request);

    void onHttpResponse(IRequest request);

    void onHttpError(IRequest request);
}
