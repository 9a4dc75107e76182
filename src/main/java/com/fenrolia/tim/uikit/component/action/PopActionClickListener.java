/*
 * Stored on each PopMenuAction as what a tap does; it receives a position and a data object.
 */
package com.fenrolia.tim.uikit.component.action;

/**
 * Told which entry of a pop-up menu was tapped.
 */
public interface PopActionClickListener {

    void onActionClick(int position, Object data);
}
