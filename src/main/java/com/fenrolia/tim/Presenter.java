/*
 * Declares onDestory, the teardown hook each concrete presenter implements.
 */
package com.fenrolia.tim;

public abstract class Presenter {

    /**
     * destroy
     */
    public abstract void onDestory();
}
