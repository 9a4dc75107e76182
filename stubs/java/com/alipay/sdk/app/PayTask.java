// Stand-in for the Alipay SDK's PayTask (SDK not on the registry): every payment comes back unpaid.
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {
    /** The activity would host the SDK's payment page; the stand-in shows none. */
    public PayTask(Activity activity) {
    }

    /**
     * Runs on a worker thread in the SDK's result format; with no Alipay app to pay in, the order
     * stays unpaid: status 6001, the user left the payment.
     */
    public String pay(String orderInfo, boolean isShowPayLoading) {
        // Returns at once without reading orderInfo, while the real call blocks until payment
        // ends.
        return "resultStatus={6001};memo={支付未完成};result={}";
    }
}
