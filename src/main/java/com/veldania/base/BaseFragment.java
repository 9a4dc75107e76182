/*
 * Abstract fragment base that registers with EventBus and styles the status bar with ImmersionBar
 * when its view is created, and unregisters in onDestroy. onAttach stores the host activity in
 * context, which the bar setup and title-bar padding need, so none of it works before attach.
 * ListItem events are delivered to overridable mainEven and backgroundEven hooks, and the network
 * callbacks default to no-ops.
 */
package com.veldania.base;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.veldania.common.volley.base.IRequest;
import com.veldania.common.volley.base.IVolleyResponse;
import com.veldania.okHttp.BaseRequst;
import com.veldania.okHttp.IRequst;

import app.emoji.ListItem;
import com.gyf.immersionbar.ImmersionBar;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class BaseFragment extends Fragment implements IVolleyResponse, IRequst {

    public EventBus mEventBus;
    /**
     * Set in onAttach and never cleared, so it refers to the last host activity.
     */
    public Activity context;
    public ImmersionBar mImmersionBar;


    /**
     * Needs context, so it only works once the fragment is attached. onCreateView is its only
     * caller.
     */
    private ImmersionBar statusBarConfig() {
        mImmersionBar = ImmersionBar.with(context)
                .statusBarDarkFont(statusBarDarkFont())
                .keyboardEnable(false);
        return mImmersionBar;
    }

    /**
     * 获取当前状态栏配置
     */
    public ImmersionBar getStatusBarConfig() {
        // Null until onCreateView has run statusBarConfig.
        return mImmersionBar;
    }

    public boolean statusBarDarkFont() {
        return true;
    }


    /**
     * Delivered on the main thread. The same ListItem is also delivered to baEven on a background
     * thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void maEven(ListItem bean) {
        Log.i("tmy", "messageBeanBaseFragment");
        mainEven(bean);
    }

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void baEven(ListItem bean) {
        backgroundEven(bean);
    }


    /**
     * Empty by default, so subclasses override only the thread they care about.
     */
    public void mainEven(ListItem bean) {
    }

    public void backgroundEven(ListItem bean) {
    }

    public void setEnterButtonAphla(float aphla) {
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.context = activity;
    }


    public abstract int getTitleBarId();

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mEventBus = EventBus.getDefault();
        // Guarded because onCreateView can run several times for one fragment instance, while
        // unregistering happens only once in onDestroy.
        if (!mEventBus.isRegistered(this))
            mEventBus.register(this);
        statusBarConfig().init();
        // Title-bar padding is applied only for a positive id. That view id is looked up in the
        // activity, not in this fragment's view.
        if (getTitleBarId() > 0)
            ImmersionBar.setTitleBar(context, getTitleBarId());
        // Subclasses are expected to return their own view. The default Fragment implementation
        // returns null unless a layout id was given to the constructor.
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mEventBus != null) {
            if (mEventBus.isRegistered(this)) {
                Log.i("tmy", "messageBeanonDestroy");
                mEventBus.unregister(this);
            }
        }
    }


    /**
     * Unchecked cast, as in the activity version, but searches the given view rather than the
     * whole window.
     */
    public <T extends View> T findView(View v, int resId) {
        return (T) v.findViewById(resId);
    }


    @Override
    public void onHttpStart(IRequest result) {

    }

    @Override
    public void onHttpResponse(IRequest result) {

    }

    @Override
    public void onHttpError(IRequest result) {

    }

    @Override
    public void onHttpResponse(BaseRequst result) {

    }

    @Override
    public void onHttpError(BaseRequst result) {

    }

    public void showToast(int msgId) {

    }
}
