/*
 * Callbacks the subscription screen implements to show saving, loading and network-error states.
 */
package com.veldania.subscribe;

/**
 * 频道订阅页面
 */
public interface UserSubscribeView {

    /**
     * 频道顺序已保存
     */
    void saveFinish(boolean save);

    void showLoading();

    void GoneLoading();

    void netError();
}
