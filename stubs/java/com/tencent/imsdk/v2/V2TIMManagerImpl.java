// Stand-in for the Tencent IM SDK (com.tencent.imsdk.v2): in-memory replacement, see V2TIMManager.
package com.tencent.imsdk.v2;

/** The one V2TIMManager (the code calls setSelfInfo through this class). */
public class V2TIMManagerImpl extends V2TIMManager {
    private static final V2TIMManagerImpl INSTANCE = new V2TIMManagerImpl();

    protected V2TIMManagerImpl() {
    }

    public static V2TIMManagerImpl getInstance() {
        return INSTANCE;
    }
}
