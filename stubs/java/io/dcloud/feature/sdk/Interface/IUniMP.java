// Stand-in for DCloud uni-MP SDK IUniMP: the handle of an opened mini-program.
package io.dcloud.feature.sdk.Interface;

public interface IUniMP {
    /** Sends an event to the running mini-program; true when it was delivered. */
    boolean sendUniMPEvent(String event, Object data);
}
