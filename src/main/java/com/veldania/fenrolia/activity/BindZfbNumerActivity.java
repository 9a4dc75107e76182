/*
 * Reuses the parent screen and overrides only getActionType; the route path lets ARouter open this
 * screen.
 */
package com.veldania.fenrolia.activity;

import com.alibaba.android.arouter.facade.annotation.Route;

/**
 * Binds the first Alipay account for withdrawals: the same form and Alipay authorization as
 * FixZfbNumerActivity, sent as a first binding.
 */
@Route(path = "/activity/BindZfbNumerActivity")
public class BindZfbNumerActivity extends FixZfbNumerActivity {

    /** "1": no account is bound yet. */
    @Override
    public String getActionType() {
        return "1";
    }
}
