// Stand-in for Alibaba Baichuan's AlibcShowParams (SDK not on the registry).
package com.alibaba.alibcprotocol.param;

/** How a trade page is shown: the open type, and the URL the page returns to. */
public class AlibcShowParams {
    private OpenType openType = OpenType.Auto;
    private String backUrl;

    public void setOpenType(OpenType openType) {
        this.openType = openType;
    }

    public OpenType getOpenType() {
        return openType;
    }

    public void setBackUrl(String backUrl) {
        this.backUrl = backUrl;
    }
}
