/*
 * Plain data holder for one menu entry, read by PopMenuAdapter. The name becomes the row label, a
 * nonzero iconResId is shown when icons are on, and the listener is stored for whatever handles
 * taps.
 */
package com.fenrolia.tim.uikit.component.action;

/**
 * One entry of a pop-up menu: its text, its icon and what a tap on it does.
 */
public class PopMenuAction {
    public String actionName;
    /**
     * 0 means no icon, and the adapter hides the icon view for it.
     */
    public int iconResId;
    public PopActionClickListener actionClickListener;

    public String getActionName() {
        return actionName;
    }

    public void setActionName(String actionName) {
        this.actionName = actionName;
    }

    public int getIconResId() {
        return iconResId;
    }

    public void setIconResId(int iconResId) {
        this.iconResId = iconResId;
    }

    public PopActionClickListener getActionClickListener() {
        return actionClickListener;
    }

    public void setActionClickListener(PopActionClickListener actionClickListener) {
        this.actionClickListener = actionClickListener;
    }
}
