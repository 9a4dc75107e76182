/*
 * Exception that carries the parsed BaseResponse whose status was not 200, so a handler can still
 * read its head and body.
 */
package com.veldania.okHttp;

public class BaseError extends Exception {

    public BaseResponse mBaseResponse;

    public BaseError(BaseResponse baseResponse) {
        mBaseResponse = baseResponse;
    }

    public BaseResponse getBaseResponse() {
        return mBaseResponse;
    }

    public void setBaseResponse(BaseResponse baseResponse) {
        mBaseResponse = baseResponse;
    }
}
