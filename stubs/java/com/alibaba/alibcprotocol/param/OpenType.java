// Stand-in for Alibaba Baichuan's OpenType (SDK not on the registry).
package com.alibaba.alibcprotocol.param;

/** Native: open the page in the Taobao app when it is installed. */
public enum OpenType {
    Auto, Native
}
