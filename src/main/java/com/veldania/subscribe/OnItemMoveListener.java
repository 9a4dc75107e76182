package com.veldania.subscribe;

/**
 * 自定义的Adapter移动接口
 */
public interface OnItemMoveListener {

    //条目从fromPosition移动到toPosition
    void onItemMove(int fromPosition, int toPosition);
}
