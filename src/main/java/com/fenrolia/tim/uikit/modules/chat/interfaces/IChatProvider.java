/*
 * Contract for a message data source bound to a MessageListAdapter: it exposes the current
 * messages and lets callers delete, update or add message batches, each call returning a boolean.
 */
package com.fenrolia.tim.uikit.modules.chat.interfaces;

import com.fenrolia.tim.uikit.modules.chat.layout.message.MessageListAdapter;
import com.fenrolia.tim.uikit.modules.message.MessageInfo;

import java.util.List;

public interface IChatProvider {
    void setAdapter(MessageListAdapter adapter);
    List<MessageInfo> getDataSource();
    boolean deleteMessageList(List<MessageInfo> list);
    boolean updateMessageList(List<MessageInfo> list);
    boolean addMessageList(List<MessageInfo> list, boolean isFromApp);
}
