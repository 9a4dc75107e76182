/*
 * Lets a member screen hand out its title bar, take a group to show, and be given the parent it
 * closes through; the parent is typed as Object.
 */
package com.fenrolia.tim.uikit.modules.group.interfaces;

import com.fenrolia.tim.uikit.component.TitleBarLayout;
import com.fenrolia.tim.uikit.modules.group.info.GroupInfo;

/**
 * A member screen of a group: it shows the group's members and is closed through its parent (an
 * Activity or a BaseImFragment).
 */
public interface IGroupMemberLayout {

    TitleBarLayout getTitleBar();

    void setDataSource(GroupInfo groupInfo);

    void setParentLayout(Object parent);
}
