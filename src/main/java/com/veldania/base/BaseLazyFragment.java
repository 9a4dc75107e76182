/*
 * Loads a fragment's data lazily and at most once: fetchData runs only after onActivityCreated has
 * marked the view ready and setUserVisibleHint has marked the fragment visible. Both callbacks
 * call prepareFetchData, so the fetch happens in whichever of the two comes second. The
 * forceUpdate overload lets a subclass fetch again later.
 */
package com.veldania.base;

import android.os.Bundle;
import android.util.Log;

public abstract class BaseLazyFragment extends BaseFragment {


    /**
     * Set after the first fetch, and never reset here, so a subclass must pass forceUpdate to
     * fetch again.
     */
    public boolean isDataInitiated;
    public boolean isViewInitiated;
    public boolean isVisibleToUser;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        isViewInitiated = true;
        Log.i("tmy", "onActivityCreated");
        prepareFetchData();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        Log.i("tmy", hidden + "onHiddenChanged");
    }


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Pagers may call this before the view exists. Example: true arrives first and
        // prepareFetchData returns false, then onActivityCreated makes the same check succeed.
        this.isVisibleToUser = isVisibleToUser;
        prepareFetchData();
        Log.i("tmy", isVisibleToUser + "setUserVisibleHint");
    }

    public boolean prepareFetchData() {
        return prepareFetchData(false);
    }

    public boolean prepareFetchData(boolean forceUpdate) {
        // All three flags are needed. forceUpdate only bypasses the once-only rule, not the
        // visibility and view checks.
        if (isVisibleToUser && isViewInitiated && (!isDataInitiated || forceUpdate)) {
            fetchData();
            // Set after fetchData returns, so if fetchData throws the flag stays false and a later
            // call tries again.
            isDataInitiated = true;
            return true;
        }
        return false;
    }

    public abstract void fetchData();

}
