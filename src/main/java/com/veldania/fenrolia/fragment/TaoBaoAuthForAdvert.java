/*
 * Final step of the login chain for types 1 and 6: it takes the session returned from
 * utils.showAuthDialog and binds it for the type stored in the originating AuthStateListener.
 */
package com.veldania.fenrolia.fragment;

import com.alibaba.android.arouter.utils.TextUtils;
import com.valtetor.shop.utils;

import ui.notice.DialogHelper;
import ui.notice.ToastHelper;

public class TaoBaoAuthForAdvert implements utils.TaoBaoCallback {
        public final TaoBaoLoginForAdvert loginForAdvert;

        public TaoBaoAuthForAdvert(TaoBaoLoginForAdvert loginForAdvert) {
            this.loginForAdvert = loginForAdvert;
        }

        @Override
        public void onResult(String session) {
            if (!TextUtils.isEmpty(session)) {
                // Passes useNineNine on, so a type 1 bind started from icon 6 opens the nine-nine
                // list; an empty session only dismisses the dialog and shows a toast.
                loginForAdvert.authListener.fragment.bindToken(loginForAdvert.authListener.type, session, loginForAdvert.authListener.useNineNine);
            } else {
                DialogHelper.dismissLoadingDialog();
                ToastHelper.showShortToast(loginForAdvert.authListener.fragment.context, "淘宝授权失败");
            }
        }
    }
