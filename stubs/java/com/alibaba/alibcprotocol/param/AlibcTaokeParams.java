// Stand-in for Alibaba Baichuan's AlibcTaokeParams (SDK not on the registry).
package com.alibaba.alibcprotocol.param;

/** The affiliate (taoke) id a trade page is credited to. */
public class AlibcTaokeParams {
    public String pid;

    public AlibcTaokeParams(String pid) {
        this.pid = pid;
    }
}
