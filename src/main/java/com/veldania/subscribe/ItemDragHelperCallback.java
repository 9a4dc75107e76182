/*
 * Drives drag-to-reorder for a RecyclerView through ItemTouchHelper, with swiping turned off.
 * getMovementFlags picks the allowed drag directions from the layout manager. onMove forwards each
 * position change to an adapter that implements OnItemMoveListener. onSelectedChanged and
 * clearView tell a view holder that implements OnDragVHListener when a drag starts and ends.
 * Long-press drag is disabled, so another part of the program must start each drag through
 * ItemTouchHelper.startDrag.
 */
package com.veldania.subscribe;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

/**
 * 列表拖动排序回调，只支持拖动，不支持滑动删除
 */
public class ItemDragHelperCallback extends ItemTouchHelper.Callback {

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        int dragFlags;
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        // Grid and staggered-grid layouts allow all four directions. Any other layout, such as a
        // LinearLayoutManager, gets only UP and DOWN.
        dragFlags = manager instanceof GridLayoutManager ? (ItemTouchHelper.UP | ItemTouchHelper.DOWN |
                ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT) : (manager instanceof StaggeredGridLayoutManager
                ? (ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT |
                ItemTouchHelper.RIGHT) : (ItemTouchHelper.UP | ItemTouchHelper.DOWN));
        // Swipe flags are 0, so no swipe direction is ever enabled.
        return ItemTouchHelper.Callback.makeMovementFlags(dragFlags, 0);
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder source, RecyclerView.ViewHolder target) {
        // Refusing here stops an item from being dropped onto a holder of a different view type.
        if(source.getItemViewType() != target.getItemViewType()){
            return false;
        }
        // If the adapter does not implement OnItemMoveListener, no data moves, yet true is still
        // returned below.
        if(recyclerView.getAdapter() instanceof OnItemMoveListener){
            OnItemMoveListener moveListener = (OnItemMoveListener) recyclerView.getAdapter();
            // Adapter positions are read at move time. A drag from 2 to 5 arrives as consecutive
            // calls, one per neighbor passed, for example 2 to 3, then 3 to 4.
            int fromPosition = source.getAdapterPosition();
            int toPosition = target.getAdapterPosition();
            moveListener.onItemMove(fromPosition, toPosition);
        }
        return true;
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {

    }

    @Override
    public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
        // Any non-idle state counts as a drag start; since swiping is disabled, in practice this
        // is a drag.
        if (actionState != ItemTouchHelper.ACTION_STATE_IDLE) {
            if (viewHolder instanceof OnDragVHListener) {
                OnDragVHListener itemViewHolder = (OnDragVHListener) viewHolder;
                itemViewHolder.onDragStart();
            }
        }
        super.onSelectedChanged(viewHolder, actionState);
    }

    @Override
    public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        // Called when the interaction ends, so the holder can undo whatever onDragStart changed.
        if (viewHolder instanceof OnDragVHListener) {
            OnDragVHListener itemViewHolder = (OnDragVHListener) viewHolder;
            itemViewHolder.onDragFinish();
        }
        super.clearView(recyclerView, viewHolder);
    }

    @Override
    public boolean isLongPressDragEnabled() {
        // With this off, drags begin only when code calls startDrag on the ItemTouchHelper.
        return false;
    }

    @Override
    public boolean isItemViewSwipeEnabled() {
        // Together with the zero swipe flags, this keeps onSwiped from being reached.
        return false;
    }
}
