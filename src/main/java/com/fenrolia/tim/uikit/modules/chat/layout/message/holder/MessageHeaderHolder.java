/*
 * Shows or collapses the loading header at the top of the chat list. setLoadingStatus sets a flag
 * that only takes effect at the next layoutViews call.
 */
package com.fenrolia.tim.uikit.modules.chat.layout.message.holder;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.fenrolia.tim.uikit.modules.message.MessageInfo;

/**
 * 头部加载提示
 */
public class MessageHeaderHolder extends MessageBaseHolder {

    public boolean mLoading;

    public MessageHeaderHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void layoutViews(MessageInfo msg, final int position) {
        // When not loading, the item is given zero size and GONE so it takes no space in the list.
        // The cast assumes RecyclerView layout params.
        RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) rootView.getLayoutParams();
        if (mLoading) {
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            rootView.setVisibility(View.VISIBLE);
        } else {
            params.height = 0;
            params.width = 0;
            rootView.setVisibility(View.GONE);
        }
        rootView.setLayoutParams(params);
    }

    public void setLoadingStatus(boolean status) {
        mLoading = status;
    }
}
