package com.veldania.subscribe;

/**
 * ViewHolder的拖动状态回调接口
 */
public interface OnDragVHListener {

    //开始拖动
    void onDragStart();

    //完成拖动
    void onDragFinish();
}
