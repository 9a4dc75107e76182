/*
 * Final step of the type 13 chain: it binds the session returned from utils.showAuthDialog, after
 * which the bindToken reply calls getMeiTuan with type 13.
 */
package com.veldania.fenrolia.fragment;

import com.alibaba.android.arouter.utils.TextUtils;
import com.valtetor.shop.utils;

import ui.notice.DialogHelper;
import ui.notice.ToastHelper;

public class TaoBaoAuthForMeiTuan implements utils.TaoBaoCallback {
        public final TaoBaoLoginForMeiTuan loginForMeiTuan;

        public TaoBaoAuthForMeiTuan(TaoBaoLoginForMeiTuan loginForMeiTuan) {
            this.loginForMeiTuan = loginForMeiTuan;
        }

        @Override
        public void onResult(String session) {
            if (!TextUtils.isEmpty(session)) {
                // Uses the two-argument bindToken, so nineNine is false; an empty session
                // dismisses the loading dialog and shows a failure toast.
                loginForMeiTuan.authListener.fragment.bindToken(loginForMeiTuan.authListener.type, session);
            } else {
                DialogHelper.dismissLoadingDialog();
                ToastHelper.showShortToast(loginForMeiTuan.authListener.fragment.context, "淘宝授权失败");
            }
        }
    }
