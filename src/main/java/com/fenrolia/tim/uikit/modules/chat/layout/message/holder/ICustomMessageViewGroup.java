/*
 * Contract for rows whose standard content can be replaced by a caller-supplied view. The two
 * methods differ only in how much of the row the view covers.
 */
package com.fenrolia.tim.uikit.modules.chat.layout.message.holder;

import android.view.View;

/**
 * A message row that can show a view of its own instead of its default content: in the content
 * frame (addMessageContentView) or as the whole row (addMessageItemView).
 */
public interface ICustomMessageViewGroup {

    void addMessageItemView(View view);

    void addMessageContentView(View view);
}
