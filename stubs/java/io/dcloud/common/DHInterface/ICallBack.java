// Stand-in for DCloud uni-MP SDK ICallBack: the result of an SDK task (code, data).
package io.dcloud.common.DHInterface;

public interface ICallBack {
    Object onCallBack(int code, Object data);
}
