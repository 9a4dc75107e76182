/*
 * Holder of the loaded conversation list. ConversationManagerKit fills it in order, top
 * conversations first, and UI code reads it through getDataSource.
 */
package com.fenrolia.tim.uikit.modules.conversation;

import com.fenrolia.tim.uikit.modules.conversation.base.ConversationInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * The loaded conversation list, top conversations first.
 */
public class ConversationProvider {
    public final List<ConversationInfo> mDataSource = new ArrayList<>();

    public List<ConversationInfo> getDataSource() {
        return mDataSource;
    }

    public void setDataSource(List<ConversationInfo> list) {
        mDataSource.clear();
        // The entries are copied into the held list, so later changes to the list passed in do not
        // show here. The list returned by getDataSource is the held list itself.
        mDataSource.addAll(list);
    }
}
