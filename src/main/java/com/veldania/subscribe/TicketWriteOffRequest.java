/*
 * Request that asks the server to write off tickets of one order. getUrl returns the fixed
 * ticketWriteOff endpoint, and setParams adds the order number, the comma-joined ticket ids and
 * the current user's token.
 */
package com.veldania.subscribe;

import com.veldania.okHttp.BaseRequst;
import com.veldania.okHttp.IRequst;

import app.network.ServerUrls;

public class TicketWriteOffRequest extends BaseRequst {

    /**
     * Built once per instance from the base URL when the request object is created.
     */
    public String url = ServerUrls.getYdyBaseUrl() + "ActivityApi/ticketWriteOff";

    public TicketWriteOffRequest(int requestId, IRequst requst) {
        super(requestId, requst);
    }

    @Override
    public String getUrl() {
        return url;
    }

    public void setParams(String orderNo, String ids) {
        addParams("order_id", orderNo);
        addParams("ticket_ids", ids);
        addParams("token", com.veldania.common.db.SYUserManager.getInstance().getUserToken());
    }
}
